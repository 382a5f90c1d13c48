/*
 * Reports the message of the deepest cause in an exception chain.
 */
package com.lc.ibps.base.core.util;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class ExceptionUtil {
	/**
	 * 根异常的信息
	 */
	public static String analysisCause(Throwable e) {
		// For example, if e wraps an IOException with the message "disk", this returns "disk".
		return ExceptionUtils.getRootCause(e).getMessage();
	}
}
