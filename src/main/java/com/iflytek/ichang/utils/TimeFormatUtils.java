/*
 * Decides whether the server clock has passed a time string, accepting epoch seconds or a date
 * pattern.
 */
package com.iflytek.ichang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Comparisons of server time with times the server sends as text.
 */
public final class TimeFormatUtils {

	/**
	 * Whether serverSeconds (server clock, in seconds) is past time, which is given either as
	 * seconds or as "yyyy-MM-dd HH:mm:ss"; a missing or unreadable time counts as passed.
	 */
	public static boolean isServerTimeAfter(long serverSeconds, String time) {
		if (StringUtils.isAllWhitespace(time)) {
			return true;
		}
		long seconds;
		String t = time.trim();
		// Text made only of digits is taken as epoch seconds; anything else must match the date
		// pattern.
		if (t.matches("\\d+")) {
			seconds = Long.parseLong(t);
		} else {
			try {
				// The pattern is parsed in the device's default time zone, and milliseconds are
				// divided down to whole seconds.
				seconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime() / 1000;
			} catch (ParseException e) {
				return true;
			}
		}
		// Equal times count as not passed.
		return serverSeconds > seconds;
	}
}
