/*
 * Wraps commons-lang DateUtils for date comparison, day arithmetic and setting single time fields.
 */
package com.lc.ibps.base.core.util.time;

import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class DateUtil {
	/**
	 * a是否早于b
	 */
	public static boolean compare(Date a, Date b) {
		// The test is strictly earlier, so equal instants give false, and a null a throws.
		return a.before(b);
	}

	public static Date addDays(Date date, int amount) {
		// Returns a new Date and leaves the input unchanged; a negative amount moves back in time.
		return DateUtils.addDays(date, amount);
	}

	public static Date setHours(Date date, int amount) {
		// Each set method returns a new Date with one field replaced. For example, setting the
		// hours, minutes, seconds and milliseconds of d to 0 gives midnight of d's day.
		return DateUtils.setHours(date, amount);
	}

	public static Date setMinutes(Date date, int amount) {
		return DateUtils.setMinutes(date, amount);
	}

	public static Date setSeconds(Date date, int amount) {
		return DateUtils.setSeconds(date, amount);
	}

	public static Date setMilliseconds(Date date, int amount) {
		return DateUtils.setMilliseconds(date, amount);
	}
}
