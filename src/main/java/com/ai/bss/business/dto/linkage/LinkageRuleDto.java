package com.ai.bss.business.dto.linkage;

/**
 * 联动规则
 */
public class LinkageRuleDto {
}
