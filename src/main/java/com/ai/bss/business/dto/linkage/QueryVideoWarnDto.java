/*
 * Video warn list filter by state and a warnTime window.
 */
package com.ai.bss.business.dto.linkage;

import java.util.Date;

import lombok.Data;

/**
 * 视频告警列表查询条件
 */
@Data
public class QueryVideoWarnDto {

	private String state;

	private Date warnStartTime;

	private Date warnEndTime;
}
