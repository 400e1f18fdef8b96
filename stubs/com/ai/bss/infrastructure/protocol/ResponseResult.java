/*
 * Stand-in for the platform's response envelope: the JSON body that every endpoint answers, saying
 * whether it succeeded, the message, the total and the data.
 */
package com.ai.bss.infrastructure.protocol;

import lombok.Getter;

@Getter
public class ResponseResult {

	private boolean success;

	private String message;

	private Long total;

	private Object data;

	public static ResponseResult sucess() {
		return sucess(null);
	}

	public static ResponseResult sucess(Object data) {
		return sucess(null, data);
	}

	public static ResponseResult sucess(Long total, Object data) {
		ResponseResult result = new ResponseResult();
		result.success = true;
		result.message = "success";
		result.total = total;
		result.data = data;
		return result;
	}

	public static ResponseResult error(String message) {
		ResponseResult result = new ResponseResult();
		result.message = message;
		return result;
	}
}
