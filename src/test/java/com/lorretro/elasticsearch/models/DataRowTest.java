package com.lorretro.elasticsearch.models;

import static org.junit.Assert.assertEquals;

import com.lorretro.model.collections.DataMart;

import java.util.Map;

import org.elasticsearch.common.xcontent.XContentHelper;
import org.junit.Test;

public class DataRowTest {

	@Test
	public void documentHoldsMeasuresDimensionsCountAndIndexPointer() throws Exception {
		DataRow row = new DataRow();
		row.addToMeasures("Amount", "1,234.5");
		row.addToMeasures("Bad", "abc");
		row.addToMeasures("Empty", "");
		row.addToDimensions("Region", "North");
		row.addToDimensions("Blank", " ");
		IndexInfoDoc indexDoc = new IndexInfoDoc();
		indexDoc.setIndexName("i~~1");

		Map<String, Object> doc = XContentHelper.convertToMap(
				row.toContentBuilder(new DataMart(), null, indexDoc, null).bytes(), false).v2();
		assertEquals(1234.5, doc.get("Amount"));
		assertEquals(0.0, doc.get("Bad"));
		assertEquals(0.0, doc.get("Empty"));
		assertEquals(1, doc.get("__count__"));
		assertEquals("North", doc.get("Region"));
		assertEquals("North", doc.get("Region__a"));
		assertEquals("na", doc.get("Blank"));
		assertEquals("na", doc.get("Blank__a"));
		assertEquals("i~~1", doc.get("__ipointer__"));
		assertEquals(9, doc.size());
	}
}
