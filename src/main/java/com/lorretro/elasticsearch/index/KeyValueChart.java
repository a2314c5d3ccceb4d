/*
 * Declares key-value writes (insert, add, execute, destroy, where some can fail with
 * TableWriteFailureException) and unique-value queries that take an HBaseSearchQueryRequest;
 * Indexer passes an implementation to DataRow when building each document's content.
 */
package com.lorretro.elasticsearch.index;

import com.lorretro.elasticsearch.exceptions.TableWriteFailureException;

import java.util.Iterator;
import java.util.Map;

public interface KeyValueChart {
	public void insert(String key, String value) throws TableWriteFailureException;
	public void add(String key, String value);
	public void execute() throws TableWriteFailureException;
	public long getUniqueCount(HBaseSearchQueryRequest request) throws Exception;
	public Map<String, Long> getGroupByUniqueCount(HBaseSearchQueryRequest request);
	public Iterator<KeyValuePage> getUniqueValues(HBaseSearchQueryRequest request) throws Exception;
	public void destroy() throws TableWriteFailureException;
}
