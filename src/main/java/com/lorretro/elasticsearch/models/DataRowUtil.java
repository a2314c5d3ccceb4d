/*
 * Writes the __ipointer__ field naming a row's index, as a value in documents and as a
 * not_analyzed string in mappings, so both use one key.
 */
package com.lorretro.elasticsearch.models;

import java.io.IOException;

import org.elasticsearch.common.xcontent.XContentBuilder;

public class DataRowUtil {

	public static void populateIndexPointer(XContentBuilder b,
			IndexInfoDoc indexInfoDoc) throws IOException {

		// Nothing is written when the builder, document or index name is null.
		if(b==null || indexInfoDoc==null || indexInfoDoc.getIndexName()==null){
			return;
		}
		
	b
	.field("__ipointer__", indexInfoDoc.getIndexName());
		
		}
	
	public static void populateMappingForIndexPointer(XContentBuilder b,IndexInfoDoc indexInfoDoc) throws IOException{
		String internalKey = "__ipointer__";
	b
	.startObject(internalKey)
	.field("type", "string")
	.field("store","no")
	.field("index", "not_analyzed")
	.endObject();
	}
	
	
}
