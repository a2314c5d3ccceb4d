/*
 * Guesses and parses date strings by trying each candidate pattern in order with a UTC Joda
 * formatter, stopping at the first that parses the whole string. Variants return either that
 * pattern or the parsed Date, search the base or the extended list, or drop a trailing zone offset
 * so the wall-clock time is kept. parse with a given pattern falls back to guessing when that
 * pattern fails, while the strict forms give up. A null input, or a string no pattern fits, yields
 * null.
 */
package com.lorretro.common.util.date;

import com.lorretro.common.constants.FrameworkConstants;

import java.util.Date;

import org.apache.log4j.Logger;
import org.elasticsearch.common.joda.time.DateTime;
import org.elasticsearch.common.joda.time.format.DateTimeFormat;
import org.elasticsearch.common.joda.time.format.DateTimeFormatter;

public class JodaDateParser {

	private static Logger logger = Logger.getLogger(JodaDateParser.class);
	/**
	 * Tested with contains, so any pattern holding an uppercase Z anywhere counts as zoned.
	 */
	private static String ZONE="Z";
	
	public static String getDatePattern(String dateStr) {
		
		if(dateStr == null) return  null;
		
		for(String pattern: DatePatterns.patterns) {
			
			try {
					// A mismatch, including an out-of-range field such as month 13, surfaces as
					// IllegalArgumentException and is ignored so the next pattern is tried. Other
					// exceptions are printed and the loop goes on.
					DateTimeFormatter fmt = DateTimeFormat.forPattern(pattern);
					DateTime dt=	fmt.withZoneUTC().parseDateTime(dateStr);
					logger.debug("getDatePattern----date--"+dt.toDate());
					return pattern;
			}catch (IllegalArgumentException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Example: "01/02/03 10:11:12 +0500" matches "MM/dd/yy HH:mm:ss Z" and is returned as
	 * "MM/dd/yy HH:mm:ss", which no longer parses the original string.
	 */
	public static String getDatePatternWithoutZone(String dateStr) {
		
		if(dateStr == null) return  null;
		
		for(String pattern: DatePatterns.patterns) {
			
			try {
					DateTimeFormatter fmt = DateTimeFormat.forPattern(pattern);
					fmt.withZoneUTC().parseDateTime(dateStr);
					if(!pattern.contains(ZONE)){
					return pattern;
					} else {
						return stripZoneFromDatePattern(pattern);
					}
			}catch (IllegalArgumentException e) { } 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Same search over the extended list, so "2014" yields "yyyy" here but null from
	 * getDatePattern.
	 */
	public static String getDatePattern_extended(String dateStr) {
		
		if(dateStr == null) return  null;
		
		for(String pattern: DatePatterns.extended_patterns) {
			
			try {
					DateTimeFormatter fmt = DateTimeFormat.forPattern(pattern);
					DateTime dt=	fmt.withZoneUTC().parseDateTime(dateStr);
					logger.debug("getDatePattern----date--"+dt.toDate());
					return pattern;
			}catch (IllegalArgumentException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * A parsed offset moves the instant: "01/02/03 10:11:12 +0500" gives 05:11:12 UTC.
	 */
	public static Date parse(String dateStr) {
		
		if(dateStr == null) return null;
		
		logger.debug("Supported Date patterns------"+DatePatterns.patterns);
		for(String pattern: DatePatterns.patterns) {
			
			try {
				DateTimeFormatter fmt = DateTimeFormat.forPattern(pattern);
				DateTime dt=fmt.withZoneUTC().parseDateTime(dateStr);
				return dt.toDate();
			}catch (IllegalArgumentException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		return null;
	}
	
	
	/**
	 * If the reparse of the stripped value fails, its null is returned at once and later patterns
	 * are not tried.
	 */
	public static Date parseWithoutZone(String dateStr) {
		
		if(dateStr == null) return null;
		
		logger.debug("Supported Date patterns------"+DatePatterns.patterns);
		for(String pattern: DatePatterns.patterns) {
			
			try {
				DateTimeFormatter fmt = DateTimeFormat.forPattern(pattern);
				DateTime dt= fmt.withZoneUTC().parseDateTime(dateStr);

				// The value's trailing zone is cut off, then the rest is reparsed without the zone so
				// the wall-clock time is kept in UTC.
				if(pattern.contains(ZONE)){
					return  parseStrict(stripZoneFromDateValue(dateStr, pattern), stripZoneFromDatePattern(pattern));
				} else {
					return dt.toDate();
				}
			}catch (IllegalArgumentException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		return null;
	}
	
	private static String stripZoneFromDateValue(String dateStr, String pattern) {
		// The zone is the value's own trailing offset ("Z", "+05", "+0500" or "+05:00"), not the text
		// at the pattern's "Z" index, which quoted literals such as 'T' shift. Example:
		// "01/02/03 10:11:12 +0500" becomes "01/02/03 10:11:12".
		return pattern.indexOf(ZONE)!=-1 ?   dateStr.trim().replaceAll("\\s*(Z|[+-]\\d\\d(:?\\d\\d)?)$", "")  : dateStr;
	}

	/**
	 * Callers pass only patterns containing Z. The part before it is kept and trimmed, so
	 * "yyyy-MM-dd'T'HH:mm:ssZ" becomes "yyyy-MM-dd'T'HH:mm:ss".
	 */
	private static String stripZoneFromDatePattern(String pattern) {
		return pattern.substring(0, pattern.indexOf(ZONE)).trim();
	}
	public static Date parse_extended(String dateStr) {
		
		if(dateStr == null) return null;
		
		logger.debug("Supported Date patterns------"+DatePatterns.patterns);
		for(String pattern: DatePatterns.extended_patterns) {
			
			try {
				DateTimeFormatter fmt = DateTimeFormat.forPattern(pattern);
				DateTime dt=fmt.withZoneUTC().parseDateTime(dateStr);
				return dt.toDate();
			}catch (IllegalArgumentException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		return null;
	}
	
	/**
	 * Parses with the given pattern, or as epoch time when the pattern is the numeric marker. When
	 * either fails with IllegalArgumentException, the value is guessed from the base list instead.
	 */
	public static Date parse(String dateStr, String pattern) {
		
		logger.debug("parse-----dateStr---"+dateStr+"-------pattern----"+pattern);
		
		if(dateStr == null) return null;
		
		if(pattern == null) {
			return parse(dateStr);
		}
		
		
		try {
			
			Date date=null;
			if(pattern.equals(FrameworkConstants.NUMERIC_DATE_TIME)) {
				
				logger.debug("parse----numeric--STEP1---dateStr--"+dateStr);
				// Ten digits are taken as epoch seconds and turned into milliseconds: "1400000000"
				// becomes 1400000000000. Other lengths are used as milliseconds as given.
				if(dateStr.length() == 10) {
					dateStr = dateStr + "000";  //convert date to miliseconds
				}
				
				logger.debug("parse----numeric---dateStr--"+dateStr);
				// Non-digit text throws NumberFormatException, which is an
				// IllegalArgumentException, so it reaches the guessing fallback below.
				long date_long = new Long(dateStr);
				logger.debug("parse----numeric---date_long--"+date_long);
				date= new Date(date_long);
				
				logger.debug("parse----numeric---date--"+date);
				
				
			}else {
			
			
			DateTimeFormatter fmt = DateTimeFormat.forPattern(pattern);
			DateTime dt=fmt.withZoneUTC().parseDateTime(dateStr);
			date = dt.toDate();	
		    }
			return date;
		
			
		}catch (IllegalArgumentException e) {
			logger.debug("parse ----provided pattern is not valid now trying for other patters -- pattern --"+pattern);
			return parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception other than IllegalArgumentException.
		return null;
	}
	
	/**
	 * Unlike parse with a pattern, a failure here never falls back to guessing; null is returned.
	 */
	public static Date parseStrict(String dateStr, String pattern) {
		
		
		if(dateStr == null) return null;
		
		if(pattern == null) {
			return null;
		}
		
		try {
			DateTimeFormatter fmt = DateTimeFormat.forPattern(pattern);
			DateTime dt=fmt.withZoneUTC().parseDateTime(dateStr);
			return dt.toDate();
			
		}catch (IllegalArgumentException e) {
			logger.debug("parse ----provided pattern is not valid --"+pattern);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Date parseStrictWithoutZone(String dateStr, String pattern) {


		if(dateStr == null) return null;

		if(pattern == null) {
			return null;
		}

		try {
			DateTimeFormatter fmt = DateTimeFormat.forPattern(pattern);
			// The full value, offset included, must fit the pattern before the zone is cut off.
			DateTime dt=fmt.withZoneUTC().parseDateTime(dateStr);

			if(pattern.contains(ZONE)){
				// For example, "2014-01-02T10:11:12+0500" with "yyyy-MM-dd'T'HH:mm:ssZ" gives
				// 2014-01-02 10:11:12 UTC instead of 05:11:12.
				return  parseStrict(stripZoneFromDateValue(dateStr, pattern), stripZoneFromDatePattern(pattern));
			} else {
				return dt.toDate();
			}

		}catch (IllegalArgumentException e) {
			logger.debug("parse ----provided pattern is not valid --"+pattern);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
}
