/*
 * Runs one data mart through DataMartAccessor's whole life in MongoDB: save assigns the id,
 * findOne and findList query by a single field, update and findAndUpdate change stored fields, and
 * delete removes the document. Each step reads the data mart back, so it checks what was stored
 * rather than the object in memory.
 */
package com.lorretro.model.accessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorretro.model.collections.DataMart;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Data marts saved, found, listed, updated and deleted through MongoDB.
 */
public class DataMartAccessorTest {

	private final DataMartAccessor accessor = new DataMartAccessor();

	private DataMart find(String key, Object value) throws Exception {
		return (DataMart) accessor.findOne(Collections.<String, Object>singletonMap(key, value));
	}

	@Test
	public void savedDataMartIsFoundUpdatedAndDeleted() throws Exception {
		DataMart dm = new DataMart();
		// nanoTime makes the name unique, so the lookups by name and the one-element list match
		// only this data mart even when earlier runs left others behind.
		String name = "Loan " + System.nanoTime();
		dm.setName(name);
		dm.setCreatedAt(Calendar.getInstance().getTime());
		dm = accessor.save(dm);
		assertNotNull(dm.getId());
		String id = dm.getId().toString();

		assertEquals(name, find("id", id).getName());
		assertEquals(id, find("name", name).getId().toString());
		List<?> byName = (List<?>) accessor.findList(Collections.<String, Object>singletonMap("name", name));
		assertEquals(1, byName.size());

		dm.setName(name + " updated");
		accessor.update(dm);
		assertEquals(name + " updated", find("id", id).getName());

		Map<String, Object> update = new HashMap<String, Object>();
		update.put("name", name + " found");
		update.put("accountId", "acc");
		// findAndUpdate takes a filter map and a map of new field values, and both listed fields
		// change in one call.
		accessor.findAndUpdate(Collections.<String, Object>singletonMap("id", id), update);
		DataMart found = find("id", id);
		assertEquals(name + " found", found.getName());
		assertEquals("acc", found.getAccountId());

		accessor.delete(found);
		// After delete, a lookup by id returns an empty list.
		assertTrue(((List<?>) accessor.findList(Collections.<String, Object>singletonMap("id", id))).isEmpty());
	}
}
