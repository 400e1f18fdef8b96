/*
 * Day-by-day chart data; addValue and delValue hold counts as strings, index-aligned with keys.
 */
package com.ai.bss.linkage.vo;

import java.util.List;

import lombok.Data;

/**
 * 折线图：横轴keys，与之一一对应的新增数addValue和处理数delValue
 */
@Data
public class LineVO {

	private List<String> keys;

	private List<String> addValue;

	private List<String> delValue;
}
