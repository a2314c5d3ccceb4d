/*
 * Builds the ordered lists of Joda date patterns that the date parser tries one by one, keeping
 * the first that parses a string in full. The order decides how an ambiguous value is read:
 * month-first forms come before day-first ones, and those come before year-first ones. The
 * extended list is the same sequence with three year-led patterns added at the end.
 */
package com.lorretro.common.util.date;

import java.util.ArrayList;
import java.util.List;

public class DatePatterns {

	public static List<String> patterns = fillPaterns();
	/**
	 * fillExtendedPaterns builds its own new list, so adding to it leaves patterns unchanged.
	 */
	public static List<String> extended_patterns = fillExtendedPaterns();
	
	private  static List<String> fillPaterns() {
		List<String> p = new ArrayList<String>();

		// Tried first, so "01/02/03" is read as January 2 rather than February 1.
		p.add("MM/dd/yy");
		p.add("MM/dd/yy HH:mm:ss Z");
		p.add("MM/dd/yy HH:mm:ss");
		p.add("MM/dd/yy HH:mm:ss.SSS");
		// "S" after the seconds is the fraction, e.g. "01/02/03 10:11:12.345".
		p.add("MM/dd/yy HH:mm:ss.SSSSSSSSS");
		p.add("MM/dd/yy HH:mm");
		p.add("MM/dd/yy HH:mm a");

		p.add("MM-dd-yy");
		p.add("MM-dd-yy HH:mm:ss Z");
		p.add("MM-dd-yy HH:mm:ss");
		p.add("MM-dd-yy HH:mm:ss.SSS");
		p.add("MM-dd-yy HH:mm:ss.SSSSSSSSS");
		p.add("MM-dd-yy HH:mm");
		p.add("MM-dd-yy HH:mm a");

		// MMM is the month as text in the formatter's locale, as in "Jan-02-03".
		p.add("MMM-dd-yy");
		p.add("MMM-dd-yy HH:mm:ss Z");
		p.add("MMM-dd-yy HH:mm:ss");
		p.add("MMM-dd-yy HH:mm:ss.SSS");
		p.add("MMM-dd-yy HH:mm:ss.SSSSSSSSS");
		p.add("MMM-dd-yy HH:mm");
		p.add("MMM-dd-yy HH:mm a");

		p.add("MMM/dd/yy");
		p.add("MMM/dd/yy HH:mm:ss Z");
		p.add("MMM/dd/yy HH:mm:ss");
		p.add("MMM/dd/yy HH:mm:ss.SSS");
		p.add("MMM/dd/yy HH:mm:ss.SSSSSSSSS");
		p.add("MMM/dd/yy HH:mm");
		p.add("MMM/dd/yy HH:mm a");

		p.add("MMM dd yy");
		p.add("MMM dd yy HH:mm:ss Z");
		p.add("MMM dd yy HH:mm:ss");
		p.add("MMM dd yy HH:mm:ss.SSS");
		p.add("MMM dd yy HH:mm:ss.SSSSSSSSS");
		p.add("MMM dd yy HH:mm");
		p.add("MMM dd yy HH:mm a");

		// No separators at all, as in "Jan0203".
		p.add("MMMddyy");
		p.add("MMMddyy HH:mm:ss Z");
		p.add("MMMddyy HH:mm:ss");
		p.add("MMMddyy HH:mm:ss.SSS");
		p.add("MMMddyy HH:mm:ss.SSSSSSSSS");
		p.add("MMMddyy HH:mm");
		p.add("MMMddyy HH:mm a");

		// Reached only when the month-first forms fail. For example, "13/02/03" is rejected as
		// month 13, so it parses here as February 13.
		p.add("dd/MM/yy");
		p.add("dd/MM/yy HH:mm:ss Z");
		p.add("dd/MM/yy HH:mm:ss");
		p.add("dd/MM/yy HH:mm:ss.SSS");
		p.add("dd/MM/yy HH:mm:ss.SSSSSSSSS");
		p.add("dd/MM/yy HH:mm");
		p.add("dd/MM/yy HH:mm a");

		p.add("dd-MM-yy");
		p.add("dd-MM-yy HH:mm:ss Z");
		p.add("dd-MM-yy HH:mm:ss");
		p.add("dd-MM-yy HH:mm:ss.SSS");
		p.add("dd-MM-yy HH:mm:ss.SSSSSSSSS");
		p.add("dd-MM-yy HH:mm");
		p.add("dd-MM-yy HH:mm a");

		p.add("dd-MMM-yy");
		p.add("dd-MMM-yy HH:mm:ss Z");
		p.add("dd-MMM-yy HH:mm:ss");
		p.add("dd-MMM-yy HH:mm:ss.SSS");
		p.add("dd-MMM-yy HH:mm:ss.SSSSSSSSS");
		p.add("dd-MMM-yy HH:mm");
		p.add("dd-MMM-yy HH:mm a");

		p.add("dd/MMM/yy");
		p.add("dd/MMM/yy HH:mm:ss Z");
		p.add("dd/MMM/yy HH:mm:ss");
		p.add("dd/MMM/yy HH:mm:ss.SSS");
		p.add("dd/MMM/yy HH:mm:ss.SSSSSSSSS");
		p.add("dd/MMM/yy HH:mm");
		p.add("dd/MMM/yy HH:mm a");

		p.add("dd MMM yy");
		p.add("ddMMMyy");

		// Year-first forms are reached only when neither month nor day can lead. For example,
		// "99/12/31" fails as month 99 and as day 99, then parses here as December 31.
		p.add("yy/MM/dd");
		p.add("yy/MM/dd HH:mm:ss Z");
		p.add("yy/MM/dd HH:mm:ss");
		p.add("yy/MM/dd HH:mm:ss.SSS");
		p.add("yy/MM/dd HH:mm:ss.SSSSSSSSS");
		p.add("yy/MM/dd HH:mm");
		p.add("yy/MM/dd HH:mm a");

		p.add("yy-MM-dd");
		p.add("yy-MM-dd HH:mm:ss Z");
		p.add("yy-MM-dd HH:mm:ss");
		p.add("yy-MM-dd HH:mm:ss.SSS");
		p.add("yy-MM-dd HH:mm:ss.SSSSSSSSS");
		p.add("yy-MM-dd HH:mm");
		p.add("yy-MM-dd HH:mm a");

		p.add("yy-MMM-dd");
		p.add("yy-MMM-dd HH:mm:ss Z");
		p.add("yy-MMM-dd HH:mm:ss");
		p.add("yy-MMM-dd HH:mm:ss.SSS");
		p.add("yy-MMM-dd HH:mm:ss.SSSSSSSSS");
		p.add("yy-MMM-dd HH:mm");
		p.add("yy-MMM-dd HH:mm a");

		p.add("yy/MMM/dd");
		p.add("yy/MMM/dd HH:mm:ss Z");
		p.add("yy/MMM/dd HH:mm:ss");
		p.add("yy/MMM/dd HH:mm:ss.SSS");
		p.add("yy/MMM/dd HH:mm:ss.SSSSSSSSS");
		p.add("yy/MMM/dd HH:mm");
		p.add("yy/MMM/dd HH:mm a");

		p.add("yy MMM dd");

		// Year, day, month: "99/13/12" fails as yy/MM/dd because of month 13 and parses here as
		// December 13.
		p.add("yy/dd/MM");
		p.add("yy/dd/MM HH:mm:ss Z");
		p.add("yy/dd/MM HH:mm:ss");
		p.add("yy/dd/MM HH:mm:ss.SSS");
		p.add("yy/dd/MM HH:mm:ss.SSSSSSSSS");
		p.add("yy/dd/MM HH:mm");
		p.add("yy/dd/MM HH:mm a");

		p.add("yy-dd-MM");
		p.add("yy-dd-MM HH:mm:ss Z");
		p.add("yy-dd-MM HH:mm:ss");
		p.add("yy-dd-MM HH:mm:ss.SSS");
		p.add("yy-dd-MM HH:mm:ss.SSSSSSSSS");
		p.add("yy-dd-MM HH:mm");
		p.add("yy-dd-MM HH:mm a");

		p.add("yy-dd-MMM");
		p.add("yy-dd-MMM HH:mm:ss Z");
		p.add("yy-dd-MMM HH:mm:ss");
		p.add("yy-dd-MMM HH:mm:ss.SSS");
		p.add("yy-dd-MMM HH:mm:ss.SSSSSSSSS");
		p.add("yy-dd-MMM HH:mm");
		p.add("yy-dd-MMM HH:mm a");

		p.add("yy/dd/MMM");
		p.add("yy/dd/MMM HH:mm:ss Z");
		p.add("yy/dd/MMM HH:mm:ss");
		p.add("yy/dd/MMM HH:mm:ss.SSS");
		p.add("yy/dd/MMM HH:mm");
		p.add("yy/dd/MMM HH:mm a");

		p.add("yy dd MMM");

		p.add("yyyy-MM-dd'T'HH:mm:ssZ");
		p.add("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

		p.add("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSSSZ");
		p.add("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSSS");
		// Missing fields take Joda's defaults, so "Jan 2014" becomes January 1, 2014 at midnight
		// UTC.
		p.add("MMM yyyy");
		p.add("yyyyMMddHHmmss.sZ");

		return p;
	}
	
	/**
	 * The three additions are tried only after every base pattern fails. For example, "20140102"
	 * parses as January 2, 2014 with yyyyMMdd, and "2014" parses with yyyy.
	 */
	private static List<String> fillExtendedPaterns() {
		List<String> p = fillPaterns();
		
		p.add("yyyyMMdd");
		p.add("yyyy MMM");
		p.add("yyyy");
		
		return p;
	}

}
