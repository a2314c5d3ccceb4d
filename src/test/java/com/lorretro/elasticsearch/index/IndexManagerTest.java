/*
 * Exercises how IndexManager names, registers and lists a data mart's indexes. Index names have
 * the form accountId~~dataMartId~~n and types accountId~~dataMartId~~typen, and getActiveIndex
 * puts a new IndexInfoDoc into the data mart's indexes map when it creates an index.
 */
package com.lorretro.elasticsearch.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lorretro.elasticsearch.models.IndexInfoDoc;
import com.lorretro.model.collections.DataMart;

import java.util.HashMap;
import java.util.Map;

import org.bson.types.ObjectId;
import org.junit.Test;

public class IndexManagerTest {

	private static DataMart dataMart() {
		DataMart dm = new DataMart();
		dm.setId(new ObjectId());
		dm.setAccountId("acc");
		return dm;
	}

	@Test
	public void firstIndexIsNumberedOneAndRegistered() {
		DataMart dm = dataMart();
		String prefix = "acc~~" + dm.getId() + "~~";
		// With no indexes map set, and below with an empty one, the first index is numbered 1 and
		// registered with template1 and a row count of 0.
		assertEquals(prefix + "1", new IndexManager(dm, null).getActiveIndex(dm));
		IndexInfoDoc doc = dm.getIndexes().get(prefix + "1");
		assertEquals(prefix + "1", doc.getIndexName());
		assertEquals(prefix + "type1", doc.getIndexType());
		assertEquals("template1", doc.getTemplateName());
		assertEquals(0, doc.getIndexedRowCount());

		DataMart empty = dataMart();
		empty.setIndexes(new HashMap<String, IndexInfoDoc>());
		assertEquals("acc~~" + empty.getId() + "~~1", new IndexManager(empty, null).getActiveIndex(empty));
	}

	@Test
	public void allIndexesAndTypesOfADataMart() throws Exception {
		DataMart dm = dataMart();
		IndexManager im = new IndexManager(dm, null);
		// Before getActiveIndex the data mart has no indexes, so no types are listed; afterwards
		// the one created index and its type are.
		assertEquals(0, im.getAllIndexTypes(dm).length);
		String prefix = "acc~~" + dm.getId() + "~~";
		im.getActiveIndex(dm);
		assertArrayEquals(new String[] {prefix + "1"}, im.getAllIndexes(true, dm));
		assertArrayEquals(new String[] {prefix + "type1"}, im.getAllIndexTypes(dm));
	}

	@Test
	public void newIndexCountsTheExistingOnes() {
		DataMart dm = dataMart();
		Map<String, IndexInfoDoc> indexes = new HashMap<String, IndexInfoDoc>();
		indexes.put("x~~1", new IndexInfoDoc());
		indexes.put("x~~2", new IndexInfoDoc());
		dm.setIndexes(indexes);
		// n is the number of existing entries plus one: the two entries make the new index ~~3,
		// regardless of their own names.
		assertEquals("acc~~" + dm.getId() + "~~3", new IndexManager(dm, null).getActiveIndex(dm));
		// A name given to the constructor is returned as the active index and no entry is added,
		// so the map still holds three.
		assertEquals("x~~2", new IndexManager(dm, "x~~2").getActiveIndex(dm));
		assertEquals(3, dm.getIndexes().size());
	}
}
