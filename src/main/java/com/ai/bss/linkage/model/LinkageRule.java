package com.ai.bss.linkage.model;

/**
 * 联动规则
 */
public class LinkageRule {
}
