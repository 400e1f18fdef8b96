/*
 * Stand-in for the platform's operation log states.
 */
package com.ai.bss.log.constant;

public enum LogInfoState {
	NORMAL, ERROR
}
