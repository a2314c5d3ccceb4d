/*
 * Pairs a document id with a ready-built XContentBuilder source, so
 * Indexer.indexDocumentWithContextBuilder can bulk-index rows whose content was built elsewhere;
 * both values are fixed by the constructor.
 */
package com.lorretro.elasticsearch.index;

import java.io.Serializable;

import org.elasticsearch.common.xcontent.XContentBuilder;

public class IndexRowContentHolder implements Serializable
{
	private static final long serialVersionUID = 1L;
	private XContentBuilder contentBuilder;
	private String id;
	public IndexRowContentHolder(String id, XContentBuilder contentBuilder)
	{
		this.id = id;
		this.contentBuilder = contentBuilder;
	}
	
	public XContentBuilder getContentBuilder()
	{
		return contentBuilder;
	}
	
	public String getId()
	{
		return id;
	}
}
