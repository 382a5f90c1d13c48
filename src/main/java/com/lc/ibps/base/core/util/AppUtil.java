/*
 * Gives static code access to Spring's Environment, which is stored when Spring builds this
 * component.
 */
package com.lc.ibps.base.core.util;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * 读取应用配置
 */
@Component
public class AppUtil {
	/**
	 * The constructor sets this static field, so a call made before the bean exists meets a null
	 * field.
	 */
	private static Environment environment;

	public AppUtil(Environment environment) {
		AppUtil.environment = environment;
	}

	public static String getProperty(String key) {
		return environment.getProperty(key);
	}

	public static String getProperty(String key, String defaultValue) {
		// Returns defaultValue when the key is absent.
		return environment.getProperty(key, defaultValue);
	}
}
