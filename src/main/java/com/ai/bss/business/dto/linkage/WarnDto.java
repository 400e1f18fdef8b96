/*
 * Warn as listed, with levelName and stateName labels added to the stored fields, such as 三级告警 for
 * level 3 and 未处理 for state 0.
 */
package com.ai.bss.business.dto.linkage;

import java.util.Date;

import lombok.Data;

/**
 * 告警
 */
@Data
public class WarnDto {

	private Long warnId;

	private Long ruleId;

	private String resourceId;

	private String warnName;

	private String description;

	private String level;

	private String levelName;

	private String state;

	private String stateName;

	private String warnDetail;

	private Date warnTime;

	private String handlePerson;

	private Date handleTime;

	private Date createDate;
}
