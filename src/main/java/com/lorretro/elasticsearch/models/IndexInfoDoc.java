package com.lorretro.elasticsearch.models;

import com.google.code.morphia.annotations.Embedded;

import java.io.Serializable;

/**
 * Embedded Morphia document describing one search index of a data mart, kept in the data mart's
 * indexes map under the index name.
 */
@Embedded
public class IndexInfoDoc implements Serializable {

	/**
	 * Fixed at 1 so serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String indexName;

	private String indexType;

	private String templateName;

	/**
	 * Rows inserted into this index so far; each bulk insert adds its count.
	 */
	private long indexedRowCount;

	/**
	 * Marks a local copy of another index; getAllIndexes can leave these out.
	 */
	private boolean localCopy;

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public String getIndexType() {
		return indexType;
	}

	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public long getIndexedRowCount() {
		return indexedRowCount;
	}

	public void setIndexedRowCount(long indexedRowCount) {
		this.indexedRowCount = indexedRowCount;
	}

	/**
	 * No setter exists, so a doc built in code keeps the default false.
	 */
	public boolean isLocalCopy() {
		return localCopy;
	}
}
