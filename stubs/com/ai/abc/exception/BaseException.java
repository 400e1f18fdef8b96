/*
 * Stand-in for the platform's business exception (com.ai.abc), which can't be had here: an
 * unchecked exception with an error code and a message.
 */
package com.ai.abc.exception;

public class BaseException extends RuntimeException {

	private final String code;

	public BaseException(String code, String message) {
		super(message);
		this.code = code;
	}

	public BaseException(String message) {
		this(null, message);
	}

	public String getCode() {
		return code;
	}
}
