/*
 * Message-only BaseException the login tests expect for a wrong or empty password.
 */
package com.lc.ibps.cloud.oauth.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class IncorrectCredentialsException extends BaseException {
	public IncorrectCredentialsException(String message) {
		super(message);
	}
}
