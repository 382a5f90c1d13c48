/*
 * Reads whether tenant mode is switched on from configuration.
 */
package com.lc.ibps.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;

public class TenantUtil {
	/**
	 * 是否开启租户模式（tenant.enabled）
	 */
	public static boolean isTenantEnabled() {
		// An absent property counts as false, and parseBoolean accepts only "true" in any case, so
		// "yes" is also false.
		return Boolean.parseBoolean(AppUtil.getProperty("tenant.enabled", "false"));
	}
}
