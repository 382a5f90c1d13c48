package com.lc.ibps.base.core.util;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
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

	/**
	 * 复制orig中不为null的属性到dest
	 */
	public static void copyNotNullProperties(Object dest, Object orig) {
		BeanUtil.copyProperties(orig, dest, CopyOptions.create().setIgnoreNullValue(true));
	}
}
