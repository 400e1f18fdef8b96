/*
 * Push group filters; includePushObj decides whether listed groups carry their members.
 */
package com.ai.bss.business.dto.linkage;

import java.util.List;

import lombok.Data;

/**
 * 推送组查询条件
 */
@Data
public class QueryPushGroupDto {

	private String groupName;

	private List<Long> groupIds;

	private String pushType;

	private boolean includePushObj;
}
