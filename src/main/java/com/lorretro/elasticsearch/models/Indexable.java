/*
 * Declares the one operation an indexable model offers: rendering itself as an Elasticsearch
 * document builder, failing with ETLException.
 */
package com.lorretro.elasticsearch.models;

import com.lorretro.elasticsearch.index.KeyValueChart;
import com.lorretro.etl.exception.ETLException;
import com.lorretro.model.collections.DataMart;

import org.elasticsearch.common.xcontent.XContentBuilder;

public interface Indexable {
	XContentBuilder toContentBuilder(DataMart dm, Account account,IndexInfoDoc indexInfoDoc,KeyValueChart kvc) throws ETLException;
}
