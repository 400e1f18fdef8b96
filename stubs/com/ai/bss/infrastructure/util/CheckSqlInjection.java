/*
 * Stand-in for the platform's SQL-injection guard: refuses an object one of whose String
 * properties holds a quote, a comment mark, a statement separator or an SQL keyword.
 */
package com.ai.bss.infrastructure.util;

import com.ai.abc.exception.BaseException;

import java.util.regex.Pattern;

import org.springframework.util.ReflectionUtils;

public class CheckSqlInjection {

	private static final Pattern INJECTION = Pattern.compile(
			"'|\"|--|/\\*|#|;|\\b(select|insert|update|delete|drop|alter|truncate|union|exec|execute)\\b",
			Pattern.CASE_INSENSITIVE);

	public static void checkObject(Object object) {
		if (object == null) {
			return;
		}
		ReflectionUtils.doWithFields(object.getClass(), field -> {
			ReflectionUtils.makeAccessible(field);
			Object value = field.get(object);
			if (value != null && INJECTION.matcher((String) value).find()) {
				throw new BaseException("10013", "请求参数" + field.getName() + "含有非法字符");
			}
		}, field -> field.getType() == String.class);
	}
}
