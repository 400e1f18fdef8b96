/*
 * One member of a push group; groupId ties it to its PushGroupDto.
 */
package com.ai.bss.business.dto.linkage;

import lombok.Data;

/**
 * 推送组成员
 */
@Data
public class PushGroupObjDto {

	private Long pushObjId;

	private Long groupId;

	private String objectId;

	private String objectName;

	private String objectType;

	private String description;
}
