/*
 * Checks whether text is a mainland mobile number.
 */
package com.lc.ibps.base.core.util.string;

public class StringValidator {
	/**
	 * 是否手机号码：11位，1[3-9]开头
	 */
	public static boolean isMobile(String text) {
		// matches requires the whole string to fit, so "13800138000" passes and "+8613800138000"
		// fails.
		return text != null && text.matches("1[3-9]\\d{9}");
	}
}
