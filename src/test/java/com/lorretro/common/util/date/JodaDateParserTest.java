/*
 * Pins JodaDateParser's pattern detection and parsing: the order in which month-first and
 * day-first patterns are tried, the "numeric" mode that reads plain digits as epoch seconds or
 * milliseconds, and the variants that drop the zone but keep the wall-clock time. Expected dates
 * are built with utc(), so each assert also fixes that values without a zone are read as UTC.
 */
package com.lorretro.common.util.date;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.elasticsearch.common.joda.time.DateTime;
import org.elasticsearch.common.joda.time.DateTimeZone;
import org.junit.Test;

public class JodaDateParserTest {

	/**
	 * Builds the expected instant from UTC fields; the month is 1-based, as in Joda's DateTime.
	 */
	private static Date utc(int year, int month, int day, int hour, int minute, int second) {
		return new DateTime(year, month, day, hour, minute, second, DateTimeZone.UTC).toDate();
	}

	@Test
	public void monthFirstPatternsComeFirst() {
		// 03/04/12 fits both orders and resolves month-first to 4 March 2012; 25/04/12 cannot be
		// month-first, so detection falls through to the day-first pattern.
		assertEquals("MM/dd/yy", JodaDateParser.getDatePattern("03/04/12"));
		assertEquals(utc(2012, 3, 4, 0, 0, 0), JodaDateParser.parse("03/04/12"));
		assertEquals("dd/MM/yy", JodaDateParser.getDatePattern("25/04/12"));
		assertEquals(utc(2012, 4, 25, 0, 0, 0), JodaDateParser.parse("25/04/12"));
	}

	@Test
	public void numericValuesAreEpochSecondsOrMilliseconds() {
		// Here 1400000000 is read as seconds and multiplied by 1000, and the thirteen-digit value
		// as milliseconds; a value that is not all digits is still parsed by its detected pattern.
		assertEquals(new Date(1400000000000L), JodaDateParser.parse("1400000000", "numeric"));
		assertEquals(new Date(1400000000123L), JodaDateParser.parse("1400000000123", "numeric"));
		assertEquals(utc(2012, 3, 4, 0, 0, 0), JodaDateParser.parse("03/04/12", "numeric"));
	}

	@Test
	public void zoneIsStrippedKeepingTheWallClock() {
		String value = "01/02/03 10:11:12 +0500";
		assertEquals("MM/dd/yy HH:mm:ss Z", JodaDateParser.getDatePattern(value));
		assertEquals("MM/dd/yy HH:mm:ss", JodaDateParser.getDatePatternWithoutZone(value));
		// With the zone, 10:11 at +0500 becomes 05:11 UTC; parseWithoutZone drops +0500 and keeps
		// 10:11 as UTC, for the ISO form with T too.
		assertEquals(utc(2003, 1, 2, 5, 11, 12), JodaDateParser.parse(value));
		assertEquals(utc(2003, 1, 2, 10, 11, 12), JodaDateParser.parseWithoutZone(value));
		assertEquals(utc(2014, 1, 2, 10, 11, 12), JodaDateParser.parseWithoutZone("2014-01-02T10:11:12+0500"));
	}

	@Test
	public void fractionOfASecondFollowsTheSeconds() {
		// The .345 fraction adds 345 ms to the whole-second instant.
		assertEquals(new Date(utc(2003, 1, 2, 10, 11, 12).getTime() + 345),
				JodaDateParser.parse("01/02/03 10:11:12.345"));
	}
}
