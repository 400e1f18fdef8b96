/*
 * Push group as passed to and from the push group service, with its display pushTypeName and its
 * member list.
 */
package com.ai.bss.business.dto.linkage;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 推送组
 */
@Data
public class PushGroupDto {

	private Long groupId;

	private String groupName;

	private String pushType;

	private String pushTypeName;

	private String description;

	private String state;

	private Date createDate;

	private List<PushGroupObjDto> pushObjectList;
}
