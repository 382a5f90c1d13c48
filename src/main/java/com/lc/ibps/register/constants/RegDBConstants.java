/*
 * Exposes the register.enabled setting as a static flag.
 */
package com.lc.ibps.register.constants;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 注册模式，启动时取自register.enabled
 */
@Component
public class RegDBConstants {
	/**
	 * Static and written by the constructor, so a read before the bean is built sees false, the
	 * field's default.
	 */
	public static boolean REGISTER_ENABLED;

	public RegDBConstants(@Value("${register.enabled:false}") boolean registerEnabled) {
		REGISTER_ENABLED = registerEnabled;
	}
}
