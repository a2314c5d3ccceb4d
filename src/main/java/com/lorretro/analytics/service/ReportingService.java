/*
 * Builds a JSON table for one dataset. The dataset record is found by id, then the first ten
 * documents of its active search index are fetched. Each document's source becomes a row, and the
 * first document's keys become the columns. The result has an "aaData" array of row objects and an
 * "aoColumns" array, where each entry sets both "mData" and "sTitle" to the field name.
 */
package com.lorretro.analytics.service;

import com.lorretro.elasticsearch.client.factory.LorretroSearchClientFactory;
import com.lorretro.model.accessor.DataMartAccessor;
import com.lorretro.model.accessor.exception.DBQueryExecuteException;
import com.lorretro.model.collections.DataMart;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.Client;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;

public class ReportingService {
	
	public static String getDataTableData(String datasetId) throws DBQueryExecuteException {
		DataMartAccessor dmAccessor = new DataMartAccessor();
		
		Map<String, Object> query = new HashMap<String, Object>();
		query.put("id", datasetId);
		
		DataMart dataMart = (DataMart) dmAccessor.findOne(query);
		
		Client client = LorretroSearchClientFactory.getInstance().getClient();
		
		// No query is set, so every document in the index is a candidate and only the paging below
		// limits the result.
		SearchRequestBuilder builder = client.prepareSearch(dataMart.getActiveIndex());
		
		builder.setFrom(0);
		builder.setSize(10);
		
		SearchResponse response = builder.execute().actionGet();
		
		SearchHits results = response.getHits();

		// totalHits counts all matches, which can be more than the ten hits returned.
		System.out.println("Current results: " + results.totalHits());
	
		JsonArray aaData = new JsonArray();
		
		List<Object> data = new ArrayList<Object>();
		JsonArray colls =new JsonArray();
		
		boolean initializedColumnHeaders = false;
		
		for (SearchHit hit : results) {
			Map<String, Object> resultFormatted = new HashMap<String, Object>();
			
			System.out.println("------------------------------");
			Map<String, Object> result = hit.getSource();
			
			Set<String> keySet = result.keySet();
			
			for (String key : keySet) {
				
				// internal fields are not shown in the table
				if(key.contains("__a")) {
					continue;
				}
				
				// column headers are taken from the first hit only
				if(!initializedColumnHeaders) {
					// Keys that first appear in a later hit get no column, but their values still
					// go into that hit's row.
					JsonObject column_JObj=new JsonObject();
					column_JObj.addProperty("mData", key);
					column_JObj.addProperty("sTitle", key);
					colls.add(column_JObj);
				}
				
				resultFormatted.put(key, result.get(key));
			}
			
			// Set after the first hit even if all its keys were skipped; in that case the table
			// has no columns.
			initializedColumnHeaders = true;
			
			data.add(resultFormatted);
		}
		
		Gson gson = new Gson();
		
		
		JsonElement je = gson.toJsonTree(data);
		
		
		JsonObject uiJson = new JsonObject();
		uiJson.add("aaData", je);
		
		System.out.println("columns size ###############"+ colls.size());
		
		uiJson.add("aoColumns", colls);
		
		
		
		
		System.out.println("data array ----- ######"+ uiJson.toString());
		
		// With no hits both arrays are empty: {"aaData":[],"aoColumns":[]}.
		String jsonString =uiJson.toString();
		
		return jsonString;
	}

}
