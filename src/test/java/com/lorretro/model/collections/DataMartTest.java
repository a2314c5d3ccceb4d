/*
 * Fixes DataMart's attribute catalogue rules for measures, dimensions and date dimensions. Adding
 * a header that is already known returns the existing doc instead of a new one, and later adds can
 * still change a measure's qualifier. A rename through updateOrAddAttributeInfoDoc_dimension
 * re-keys the maps, and removal by internal id drops every key of the doc.
 */
package com.lorretro.model.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The attribute catalogue: each doc is kept once in a list and under its internal id, column
 * identifier and display name in a map.
 */
public class DataMartTest {

	@Test
	public void addUniqueKeepsOneDocPerTrimmedHeader() {
		DataMart dm = new DataMart();
		// Header and internal id are trimmed; a second add of Amount, even with another internal
		// id, returns the first doc and leaves its id as a.
		AttributeInfoDoc amount = dm.addUniqueToSuperSetOfMeasures(" Amount ", " a ", "Total", null, "measure");
		assertSame(amount, dm.addUniqueToSuperSetOfMeasures("Amount", "z", null, "measure"));
		assertEquals(1, dm.getSuperSetOfMeasures().size());
		assertEquals("a", amount.getInternalId());
		assertSame(amount, dm.getSuperSetOfMeasuresMap().get("a"));
		assertSame(amount, dm.getSuperSetOfMeasuresMap().get("Amount"));
		assertSame(amount, dm.getSuperSetOfMeasuresMap().get("Total"));

		AttributeInfoDoc region = dm.addUniqueToSuperSetOfDimensions("Region", "b", "dimension");
		// Dimensions behave the same way, and the repeated add also keeps the first attribute
		// type; a null header adds nothing and returns null.
		assertSame(region, dm.addUniqueToSuperSetOfDimensions("Region", "c", "other"));
		assertEquals("b", region.getInternalId());
		assertEquals("dimension", region.getAttributeType());
		assertNull(dm.addUniqueToSuperSetOfDateDimensions(null, "d", "date"));
	}

	@Test
	public void measureQualifierFollowsTheLatestAdd() {
		DataMart dm = new DataMart();
		// The qualifier stays null while it has never been set, each non-null value replaces it,
		// and a null after a set value clears it to the empty string.
		AttributeInfoDoc amount = dm.addUniqueToSuperSetOfMeasures("Amount", "a", null, "measure");
		dm.addUniqueToSuperSetOfMeasures("Amount", "a", null, "measure");
		assertNull(amount.getQualifier());
		dm.addUniqueToSuperSetOfMeasures("Amount", "a", "USD", "measure");
		assertEquals("USD", amount.getQualifier());
		dm.addUniqueToSuperSetOfMeasures("Amount", "a", "EUR", "measure");
		assertEquals("EUR", amount.getQualifier());
		dm.addUniqueToSuperSetOfMeasures("Amount", "a", null, "measure");
		assertEquals("", amount.getQualifier());
	}

	@Test
	public void renameReKeysTheDisplayNameAndTheSameNamedMeasure() {
		DataMart dm = new DataMart();
		AttributeInfoDoc region = dm.addUniqueToSuperSetOfDimensions("Region", "c", "dimension");
		AttributeInfoDoc measure = dm.addUniqueToSuperSetOfMeasures("Region", "m", null, "measure");
		AttributeInfoDoc renamed = new AttributeInfoDoc();
		renamed.setInternalId("c");
		renamed.setDisplayName("Area");
		// The update finds the dimension by internal id c and copies the new display name onto the
		// stored doc, which keeps its list position and its Region key and gains an Area key; the
		// measure also named Region is renamed to Area too.
		dm.updateOrAddAttributeInfoDoc_dimension(renamed);

		assertEquals("Area", region.getDisplayName());
		assertSame(region, dm.getSuperSetOfDimensionsMap().get("Area"));
		assertSame(region, dm.getSuperSetOfDimensionsMap().get("Region"));
		assertSame(region, dm.getSuperSetOfDimensions().get(0));
		assertEquals("Area", measure.getDisplayName());
		assertSame(measure, dm.getSuperSetOfMeasuresMap().get("Area"));
		assertEquals("c", renamed.getInternalId());
	}

	@Test
	public void removeDropsEveryKeyAndTheListEntry() {
		DataMart dm = new DataMart();
		dm.addUniqueToSuperSetOfDateDimensions("Opened", "a", "Open date", null, "date");
		dm.addUniqueToSuperSetOfDateDimensions("Closed", "b", "date");
		// Removing a leaves only Closed's two keys, b and Closed, so all of a's keys are gone: its
		// internal id, its header and its display name.
		dm.removeAttributeInfoDoc_dateDimension("a");
		assertEquals(2, dm.getSuperSetOfDateDimensionsMap().size());
		assertFalse(dm.getSuperSetOfDateDimensionsMap().containsKey("Opened"));
		assertFalse(dm.getSuperSetOfDateDimensionsMap().containsKey("Open date"));
		assertEquals(1, dm.getSuperSetOfDateDimensions().size());
		assertTrue(dm.getSuperSetOfDateDimensionsMap().containsKey("Closed"));
	}
}
