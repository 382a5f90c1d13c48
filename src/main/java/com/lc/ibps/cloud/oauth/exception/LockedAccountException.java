/*
 * Signals a login refused because the account is locked; UserLimitConfig.verifyNoLogin throws it
 * with a localized message.
 */
package com.lc.ibps.cloud.oauth.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class LockedAccountException extends BaseException {
	public LockedAccountException(String message) {
		super(message);
	}
}
