package com.ai.bss.business.dto.linkage;

/**
 * 按终端查询联动规则条件
 */
public class QueryLinkageRuleByTerminalDto {
}
