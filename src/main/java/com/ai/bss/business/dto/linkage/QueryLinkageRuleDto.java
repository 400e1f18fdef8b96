package com.ai.bss.business.dto.linkage;

/**
 * 联动规则查询条件
 */
public class QueryLinkageRuleDto {
}
