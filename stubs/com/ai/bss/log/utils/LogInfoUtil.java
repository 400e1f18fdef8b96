/*
 * Stand-in for the platform's operation log: writes each entry (state, operation, the data as
 * JSON) to the application log.
 */
package com.ai.bss.log.utils;

import com.ai.bss.log.constant.LogInfoState;
import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class LogInfoUtil {

	private static final Logger log = LoggerFactory.getLogger(LogInfoUtil.class);

	public void insertLog(LogInfoState state, String operation, Object data) {
		log.info("{} {} {}", state, operation, JSON.toJSONString(data));
	}
}
