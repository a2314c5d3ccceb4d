/*
 * Implements KeyValueChart with no storage: insert, add, execute and destroy do nothing, and
 * getUniqueCount returns 0. getGroupByUniqueCount returns a new empty map and getUniqueValues a
 * new empty iterator. It can be passed wherever a chart is required but nothing should be
 * recorded.
 */
package com.lorretro.elasticsearch.index;

import com.lorretro.elasticsearch.exceptions.TableWriteFailureException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DummyKeyValueChart implements KeyValueChart {

	@Override
	public void insert(String key, String value)
			throws TableWriteFailureException {
		//do nothing
		
	}

	@Override
	public void add(String key, String value) {
		// do nothing		
	}

	@Override
	public void execute() throws TableWriteFailureException {
		// do nothing
	}

	@Override
	public long getUniqueCount(HBaseSearchQueryRequest searchQueryRequest)
			throws Exception {
		return 0;
	}

	@Override
	public Map<String, Long> getGroupByUniqueCount(
			HBaseSearchQueryRequest searchQueryRequest) {
		return new HashMap<String, Long>();
	}

	@Override
	public Iterator<KeyValuePage> getUniqueValues(
			HBaseSearchQueryRequest searchQueryRequest) throws Exception {
		return new EmptyIterator<KeyValuePage>();
	}

	@Override
	public void destroy() throws TableWriteFailureException {
		
	}

}
