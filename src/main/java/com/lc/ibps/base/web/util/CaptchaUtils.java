/*
 * Generates numeric captcha codes.
 */
package com.lc.ibps.base.web.util;

import cn.hutool.core.util.RandomUtil;

public class CaptchaUtils {
	/**
	 * n位随机数字
	 */
	public static String generateNum(int n) {
		// For n = 6 this gives something like "042917", and leading zeros are kept because the
		// result is a String.
		return RandomUtil.randomNumbers(n);
	}
}
