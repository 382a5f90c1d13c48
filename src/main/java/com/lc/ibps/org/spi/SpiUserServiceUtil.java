/*
 * Gives static code access to the SpiUserService bean.
 */
package com.lc.ibps.org.spi;

import org.springframework.stereotype.Component;

@Component
public class SpiUserServiceUtil {
	/**
	 * Set once by the constructor; load and loadDefault both return this same instance, and both
	 * give null before the bean is created.
	 */
	private static SpiUserService service;

	public SpiUserServiceUtil(SpiUserService service) {
		SpiUserServiceUtil.service = service;
	}

	public static SpiUserService load() {
		return service;
	}

	public static SpiUserService loadDefault() {
		return service;
	}
}
