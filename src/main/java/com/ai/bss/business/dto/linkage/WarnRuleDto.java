package com.ai.bss.business.dto.linkage;

/**
 * 告警规则
 */
public class WarnRuleDto {
}
