/*
 * Its all-arguments (String, Long) constructor is what WarnRepository.levelPie calls.
 */
package com.ai.bss.linkage.vo;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 饼图项：名称与数量
 */
@Data
@AllArgsConstructor
public class PieVO {

	private String name;

	private Long value;
}
