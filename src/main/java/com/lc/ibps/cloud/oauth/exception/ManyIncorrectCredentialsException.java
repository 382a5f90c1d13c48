/*
 * Message-only BaseException the login tests expect for repeated wrong passwords once the captcha
 * flag is set.
 */
package com.lc.ibps.cloud.oauth.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class ManyIncorrectCredentialsException extends BaseException {
	public ManyIncorrectCredentialsException(String message) {
		super(message);
	}
}
