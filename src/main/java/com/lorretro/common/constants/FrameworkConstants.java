package com.lorretro.common.constants;

/**
 * Contains Framework Specific Constants
 */
public class FrameworkConstants {
	/**
	 * Pattern name that makes JodaDateParser.parse(String, String) read the value as epoch seconds
	 * or milliseconds.
	 */
	public static final String NUMERIC_DATE_TIME = "numeric";
}
