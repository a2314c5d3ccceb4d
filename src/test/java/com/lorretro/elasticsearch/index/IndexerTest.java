package com.lorretro.elasticsearch.index;

import static org.junit.Assert.fail;

import com.lorretro.elasticsearch.models.DataRow;
import com.lorretro.etl.exception.ETLException;
import com.lorretro.model.accessor.DataMartAccessor;
import com.lorretro.model.collections.DataMart;

import org.junit.Test;

public class IndexerTest {

	@Test
	public void failedTemplateIsReported() throws Exception {
		DataMart dm = new DataMart();
		dm.addUniqueToSuperSetOfDimensions("Region", "a", "string");
		// Saved first so the Indexer can look the data mart up by its id.
		String id = new DataMartAccessor().save(dm).getId().toString();
		DataRow row = new DataRow();
		row.addToDimensions("Region", "North");
		// The row has no date column, and the data mart lacks the default date dimension that the
		// template mapping then needs.
		try {
			new Indexer(null, id).createIndexWithMapping(row, true, true, false);
			// Reaching here means the failed template was not raised as an ETLException.
			fail();
		} catch (ETLException expected) {
		}
	}
}
