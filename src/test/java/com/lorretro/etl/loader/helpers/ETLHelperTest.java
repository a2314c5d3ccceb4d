/*
 * Checks ETLHelper's value helpers: currency stripping driven by the shared ValidValues.currencies
 * list, the measure test, the na value given to missing input, the merging and diffing of row and
 * data mart maps, and date pattern lookups that go through DateUtil.
 */
package com.lorretro.etl.loader.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorretro.etl.constants.ValidValues;
import com.lorretro.etl.exception.NoValueException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class ETLHelperTest {

	/**
	 * ValidValues.currencies is static and shared, so it is emptied after each test to keep one
	 * test's currencies out of the next.
	 */
	@After
	public void clearCurrencies() {
		ValidValues.currencies.clear();
	}

	@Test
	public void currenciesFromTheListAreStrippedFromOneEnd() throws Exception {
		ValidValues.currencies.addAll(Arrays.asList("$", "USD"));
		// A listed currency is cut from either end of the value: the leading space and the $ go
		// while the grouping comma stays, and the space before USD is kept.
		assertEquals("1,234.50", ETLHelper.extractValueFromCurrency(" $1,234.50"));
		assertEquals("100 ", ETLHelper.extractValueFromCurrency("100 USD"));
		assertEquals("USD", ETLHelper.extractCurrencyFromValue("100 USD"));
		// A currency that is not in the list is not extracted, and a value that carries one is not
		// a measure.
		assertEquals("", ETLHelper.extractCurrencyFromValue("100 EUR"));
		assertTrue(ETLHelper.isMeasure("$12.5"));
		assertFalse(ETLHelper.isMeasure("12.5 EUR"));
	}

	@Test
	public void emptyValueIsNoMeasure() throws Exception {
		try {
			// Empty input throws NoValueException instead of returning false.
			ETLHelper.isMeasure("");
			fail();
		} catch (NoValueException expected) {
		}
	}

	@Test
	public void missingValuesAreEnriched() {
		// null, the text null and blank text all become na; other text keeps its spaces, and
		// non-strings come back unchanged.
		assertEquals("na", ETLHelper.enrichValue(null));
		assertEquals("na", ETLHelper.enrichValue("null"));
		assertEquals("na", ETLHelper.enrichValue("  "));
		assertEquals(" x ", ETLHelper.enrichValue(" x "));
		assertEquals(5, ETLHelper.enrichValue(5));
	}

	@Test
	public void mergeKeepsDataMartValuesAndDiffListsMissingKeys() {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("region", "North");
		row.put("amount", "1");
		Map<String, Object> fromDM = new HashMap<String, Object>();
		fromDM.put("region", "South");
		Map<String, Object> merged = ETLHelper.merge(row, fromDM);
		// merge copies the row's keys into the data mart map and returns that same map, keeping
		// the data mart's value when a key is in both; with no data mart map it returns the row
		// map itself.
		assertSame(fromDM, merged);
		assertEquals("South", merged.get("region"));
		assertEquals("1", merged.get("amount"));
		assertSame(row, ETLHelper.merge(row, null));

		// diff returns the listed names the row lacks, each mapped to null; names are trimmed
		// first, so " region" matches. When nothing is missing it returns null, not an empty map.
		Map<String, Object> diff = ETLHelper.diff(row, Arrays.asList(" region", "date"));
		assertEquals(1, diff.size());
		assertTrue(diff.containsKey("date"));
		assertNull(diff.get("date"));
		assertNull(ETLHelper.diff(row, Arrays.asList("region")));
	}

	@Test
	public void extendedPatternsAndConfirmationGoThroughDateUtil() throws Exception {
		// The plain lookup finds no pattern for a bare year, while the extended one, which
		// DateUtil.determineDateFormat also uses, gives yyyy.
		assertNull(ETLHelper.getPatternIfTimeDimension("2014"));
		assertEquals("yyyy", ETLHelper.getPatternIfTimeDimension_extended("2014"));
		// confirmPattern is true when the value parses strictly with the pattern, and false for a
		// value in another format or for a null pattern.
		assertTrue(ETLHelper.confirmPattern("01/15/14", "MM/dd/yy"));
		assertFalse(ETLHelper.confirmPattern("2014-01-15", "MM/dd/yy"));
		assertFalse(ETLHelper.confirmPattern("01/15/14", null));
	}
}
