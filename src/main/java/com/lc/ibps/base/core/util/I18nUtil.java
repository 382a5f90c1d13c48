/*
 * Looks up localized messages from static code through Spring's MessageSource, using the current
 * thread's locale.
 */
package com.lc.ibps.base.core.util;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

/**
 * 国际化资源，读取messages.properties
 */
@Component
public class I18nUtil {
	/**
	 * The constructor sets this static field, so getMessage works only after the bean has been
	 * created.
	 */
	private static MessageSource messageSource;

	public I18nUtil(MessageSource messageSource) {
		I18nUtil.messageSource = messageSource;
	}

	public static String getMessage(String key) {
		return getMessage(key, null);
	}

	public static String getMessage(String key, Object[] args) {
		// The locale comes from LocaleContextHolder for the current thread, and null args fills no
		// placeholders. A missing key makes MessageSource throw NoSuchMessageException.
		return messageSource.getMessage(key, args, LocaleContextHolder.getLocale());
	}
}
