/*
 * Emptiness checks delegated to Hutool's ObjectUtil; isNotEmpty is simply the negation of isEmpty.
 */
package com.lc.ibps.base.core.util;

import cn.hutool.core.util.ObjectUtil;

public class BeanUtils {
	/**
	 * null、空字符串、空数组、空集合或空Map
	 */
	public static boolean isEmpty(Object o) {
		return ObjectUtil.isEmpty(o);
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}
}
