/*
 * Message-only BaseException the login tests expect for expired or disabled user accounts.
 */
package com.lc.ibps.cloud.oauth.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class ExpiredAccountException extends BaseException {
	public ExpiredAccountException(String message) {
		super(message);
	}
}
