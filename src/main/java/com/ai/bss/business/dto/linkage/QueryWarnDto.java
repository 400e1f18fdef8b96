/*
 * Warn list filters by level, state, resource, name and a warnTime window.
 */
package com.ai.bss.business.dto.linkage;

import java.util.Date;

import lombok.Data;

/**
 * 告警列表查询条件
 */
@Data
public class QueryWarnDto {

	private String level;

	private String state;

	private String resourceId;

	private String warnName;

	private Date warnStartTime;

	private Date warnEndTime;
}
