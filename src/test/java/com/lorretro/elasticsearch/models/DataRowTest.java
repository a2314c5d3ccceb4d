/*
 * Pins the JSON that DataRow builds: the document body from toContentBuilder and the type mappings
 * from putNewMappingContentBuilder and toMappingContentBuilder. The body is read back into a map
 * with XContentHelper so each field can be checked by name, and the mapping's field names are
 * taken from the properties of type1.
 */
package com.lorretro.elasticsearch.models;

import static org.junit.Assert.assertEquals;

import com.lorretro.elasticsearch.constants.ETLConstants;
import com.lorretro.model.collections.DataMart;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.elasticsearch.common.xcontent.XContentBuilder;
import org.elasticsearch.common.xcontent.XContentHelper;
import org.junit.Test;

public class DataRowTest {

	@Test
	public void documentHoldsMeasuresDimensionsCountAndIndexPointer() throws Exception {
		DataRow row = new DataRow();
		// Measures are parsed as doubles with the grouping comma dropped; text that is not a
		// number and the empty string both become 0.0.
		row.addToMeasures("Amount", "1,234.5");
		row.addToMeasures("Bad", "abc");
		row.addToMeasures("Empty", "");
		row.addToDimensions("Region", "North");
		// The blank dimension value comes out as na, the same value ETLHelper.enrichValue gives
		// for blank text.
		row.addToDimensions("Blank", " ");
		// Missing values are keyed by the ETLConstants kind: the DIMENSION entry is written as
		// text and the MEASURE entry as a double.
		Map<String, Map<String, Object>> missing = new HashMap<String, Map<String, Object>>();
		missing.put(ETLConstants.DIMENSION.name(), Collections.<String, Object>singletonMap("Zone", "East"));
		missing.put(ETLConstants.MEASURE.name(), Collections.<String, Object>singletonMap("Extra", "2"));
		row.setMissingValues(missing);
		IndexInfoDoc indexDoc = new IndexInfoDoc();
		indexDoc.setIndexName("i~~1");

		Map<String, Object> doc = XContentHelper.convertToMap(
				row.toContentBuilder(new DataMart(), null, indexDoc, null).bytes(), false).v2();
		assertEquals(1234.5, doc.get("Amount"));
		assertEquals(0.0, doc.get("Bad"));
		assertEquals(0.0, doc.get("Empty"));
		// Each row carries __count__ 1 and __ipointer__ with the name of its index, and each
		// dimension gets a second __a field holding the same value.
		assertEquals(1, doc.get("__count__"));
		assertEquals("North", doc.get("Region"));
		assertEquals("North", doc.get("Region__a"));
		assertEquals("na", doc.get("Blank"));
		assertEquals("na", doc.get("Blank__a"));
		assertEquals("i~~1", doc.get("__ipointer__"));
		assertEquals("East", doc.get("Zone"));
		assertEquals(2.0, doc.get("Extra"));
		assertEquals(12, doc.size());
	}

	@Test
	public void mappingNamesFieldsByInternalId() throws Exception {
		// The mapping names properties by internal id, not by column name: dimension a gets a and
		// a__a, and date dimension b gets b, b__a and b__l; the padded " When " header still maps
		// to the When date dimension.
		DataMart dm = new DataMart();
		dm.addUniqueToSuperSetOfDimensions("Region", "a", "string");
		dm.addUniqueToSuperSetOfDateDimensions("When", "b", "date");
		DataRow row = new DataRow();
		row.addToDimensions("Region", "North");
		row.addToDateDimensions(" When ", new Date(0));
		Set<String> fields = new HashSet<String>(Arrays.asList("a", "a__a", "b__l", "b", "b__a"));

		assertEquals(fields, properties(row.putNewMappingContentBuilder(dm, null, row.prepareAttributeMaps())));
		// Only the full mapping from toMappingContentBuilder adds the __count__ field.
		fields.add("__count__");
		assertEquals(fields, properties(row.toMappingContentBuilder(dm, null)));
	}

	@SuppressWarnings("unchecked")
	private static Set<String> properties(XContentBuilder mapping) {
		// The mappings are built under the type name type1; the casts are unchecked because
		// convertToMap returns nested values as plain Object.
		Map<String, Object> type = (Map<String, Object>) XContentHelper.convertToMap(mapping.bytes(), false).v2().get("type1");
		return ((Map<String, Object>) type.get("properties")).keySet();
	}
}
