/*
 * Stand-in for the platform's paging info: the page asked for, and the total the query fills in.
 */
package com.ai.bss.infrastructure.protocol;

import lombok.Data;

@Data
public class PageInfo {

	private int pageNumber;

	private int pageSize;

	private Long totalNumber;
}
