/*
 * Message-only BaseException the client checks expect for a client whose status is pedding.
 */
package com.lc.ibps.cloud.oauth.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class PenddingException extends BaseException {
	public PenddingException(String message) {
		super(message);
	}
}
