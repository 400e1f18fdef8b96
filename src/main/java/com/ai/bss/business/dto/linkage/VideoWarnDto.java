/*
 * Video warn as listed and submitted; beside the stored fields it carries resourceName,
 * videoResourceName and stateName, which the VideoWarn entity has no columns for.
 */
package com.ai.bss.business.dto.linkage;

import java.util.Date;

import lombok.Data;

/**
 * 视频告警
 */
@Data
public class VideoWarnDto {

	private Long warnId;

	private Long ruleId;

	private String resourceId;

	private String resourceName;

	private String videoResourceId;

	private String videoResourceName;

	private String warnName;

	private String description;

	private String state;

	private String stateName;

	private String warnDetail;

	private Date warnTime;

	private String handlePerson;

	private Date handleTime;

	private Date createDate;
}
