/*
 * Stand-in for the platform's request envelope: paging and the business parameters of a query.
 */
package com.ai.bss.infrastructure.protocol;

import lombok.Data;

@Data
public class RequestParams<T> {

	private int pageNumber;

	private int pageSize;

	private T businessParams;
}
