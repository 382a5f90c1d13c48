/*
 * Message-only BaseException the login tests expect for users whose status is inactive.
 */
package com.lc.ibps.cloud.oauth.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class InactiveException extends BaseException {
	public InactiveException(String message) {
		super(message);
	}
}
