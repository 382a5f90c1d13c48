/*
 * Unchecked error for organisation-level failures, carrying only a message through BaseException.
 */
package com.lc.ibps.api.org.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class OrgException extends BaseException {
	public OrgException(String message) {
		super(message);
	}
}
