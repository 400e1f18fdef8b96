package com.ai.bss.business.dto.linkage;

/**
 * 告警规则查询条件
 */
public class QueryWarnRuleDto {
}
