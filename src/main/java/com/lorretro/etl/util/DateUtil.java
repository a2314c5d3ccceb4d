package com.lorretro.etl.util;

import com.lorretro.common.util.date.JodaDateParser;

import java.util.Date;

/**
 * Date format detection and parsing for the ETL helpers, handed on to JodaDateParser's extended
 * patterns.
 */
public class DateUtil {

	/**
	 * Returns the first extended pattern that parses the value, or null.
	 */
	public static String determineDateFormat(String value) {
		return JodaDateParser.getDatePattern_extended(value);
	}

	/**
	 * Returns the date the pattern reads from the value, or null when it does not fit.
	 */
	public static Date parseToDate(String value, String pattern) {
		// Strict: a value in another layout, such as 2014-01-15 for MM/dd/yy, does not parse.
		return JodaDateParser.parseStrict(value, pattern);
	}
}
