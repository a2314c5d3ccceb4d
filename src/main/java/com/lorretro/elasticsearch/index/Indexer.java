/*
 * Writes data-mart rows into Elasticsearch through a client taken from
 * LorretroSearchClientFactory, using a DataMart loaded by IndexManager. createIndexWithMapping
 * goes first: it resolves the active index through refreshActiveIndexForMapping, which can have
 * IndexManager name and register a new index and then save the data mart. It then puts an index
 * template for a new index, or a mapping update for an existing one. The indexDocument methods
 * write to the name and type held in indexDoc, so indexDoc must be resolved before they run. close
 * flushes, refreshes and then commits.
 */
package com.lorretro.elasticsearch.index;

import com.lorretro.elasticsearch.client.factory.LorretroSearchClientFactory;
import com.lorretro.elasticsearch.models.Account;
import com.lorretro.elasticsearch.models.DataRow;
import com.lorretro.elasticsearch.models.IndexInfoDoc;
import com.lorretro.etl.exception.ETLException;
import com.lorretro.model.accessor.DataMartAccessor;
import com.lorretro.model.collections.DataMart;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.elasticsearch.action.admin.indices.create.CreateIndexRequest;
import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.index.IndexRequestBuilder;
import org.elasticsearch.client.Client;
import org.elasticsearch.common.xcontent.XContentBuilder;

public class Indexer {
	public static enum UpdateTypes {
		META_ONLY_UPDATE, COMMIT_UPDATE,INDEX_CREATION_UPDATE
	}

	private Client client = null;
	private String dataMartName;
	private String dataMartId;
	private Account account;
	private DataMart dataMart;
	
	private String activeIndex;
	private IndexInfoDoc indexDoc;
	private boolean newIndex;
	
	private IndexManager im;
	
	private static Logger logger = Logger.getLogger(Indexer.class);

	/**
	 * When any argument is null the constructor returns before initialize, leaving the client and
	 * data mart null.
	 */
	public Indexer(String token, String secret, String dataMartName) {
		//check arguments
		if(token==null || secret==null || dataMartName == null) return;
		this.dataMartName = dataMartName;
		initialize();
	}

	
	/**
	 * accountId is only logged; a null dataMartId leaves the indexer uninitialized.
	 */
	public Indexer(String accountId, String dataMartId) {
		logger.debug("Indexer----accountId--"+accountId+"---dataMartName--"+dataMartName);
		if(dataMartId==null) return;
		this.dataMartId =dataMartId;
		initialize();
	}

	public String getActiveIndex()
	{
		return activeIndex;
	}
	
	public boolean isNewIndex()
	{
		return newIndex;
	}
	public Account getAccount()
	{
		return account;
	}
	
	public IndexInfoDoc getIndexDoc()
	{
		return indexDoc; 
	}
	
	public IndexManager getIm()
	{
		return im;
	}
	
	/**
	 * IndexManager loads the data mart by id and rethrows a failed lookup unchecked; dataMart is
	 * the same object im holds, so an index that im.getActiveIndex registers shows up here too.
	 */
	private void initialize()
	{
		client = LorretroSearchClientFactory.getInstance().getClient();
		if(im ==null ) im =  new IndexManager(dataMartId);
		dataMart = im.getDataMart();
	}

	public void createIndexWithMapping(DataRow dr, boolean force, boolean insert, boolean ignoreRefreshIndex) throws ETLException {
		// Runs only when forced or while the data mart's superset of dimensions is still null.
		if (force || isIndexMappingRequired(dr)) {
			//this is to find out newly added diamensions exist in the active index or not
			Map<String , Map<String, Object>> attributesToUpdate = prepareBeforeIndexTemplateUpdation(dr);
			
			if(insert)
			{
				// Every branch of refreshActiveIndexForMapping returns true, so this block runs
				// whenever insert is set; ignoreRefreshIndex only skips resolving the active
				// index.
				if(ignoreRefreshIndex || refreshActiveIndexForMapping(dr))
				{
					//create/update the template(mapping details) with newly added dimensions
					if(newIndex){
						//first time template creation
						createIndexTemplate(dr, true);
						//save the active index in the dataMart
						markMetaUpdateForIndex(activeIndex);
						newIndex = false;
					}
					else
					{
						updateIndexMapping(activeIndex,dr,attributesToUpdate);
					}
				}
				
			}
			else
			{
				updateIndexMapping(activeIndex,dr,attributesToUpdate);
			}
			// The active index is captured so the loop below does not update it a second time;
			// after markMetaUpdateForIndex the map holds only that index, so the loop then does
			// nothing.
			String indexProcessed  = activeIndex;
			//update the mapping for all other available indexes
			for(String indexName: dataMart.getIndexes().keySet())
			{
				if(indexName.equals(indexProcessed)){
					continue;
				}
				updateIndexMapping(indexName,dr,attributesToUpdate);
			}
			logger.debug("createIndexWithMapping--created..");
		}
	}
	public DataMart getDM()
	{
		return dataMart;
	}
	
	private void updateIndexMapping(String indexName, DataRow dr, Map<String, Map<String, Object>> attributesToUpdate) throws ETLException {
		// Sends no request when the map is null or when every inner map is empty.
		if(attributesToUpdate==null || isEmptyEntries(attributesToUpdate)) return;//no updates required
		
		try{
				client.admin().indices().preparePutMapping(new String[]{indexName}).setType(indexDoc.getIndexType()).setSource(dr.putNewMappingContentBuilder(dataMart, indexDoc, attributesToUpdate)).execute().actionGet();
			}catch(ETLException e)
			{
				throw e;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw new ETLException(e.getMessage());
			}
	}

	/**
	 * Returns true for an empty outer map as well as for one whose inner maps are all empty.
	 */
	private boolean isEmptyEntries(Map<String, Map<String, Object>> attributesToUpdate) {
		for(String key: attributesToUpdate.keySet())
		{
			if(!attributesToUpdate.get(key).isEmpty()) return false;
		}
		return true;
	}

	private void updateIndexMapping(XContentBuilder mappingContentBuilder) throws ETLException {
		try{
			client.admin().indices().preparePutMapping(new String[]{activeIndex}).setType(indexDoc.getIndexType()).setSource(mappingContentBuilder).execute().actionGet();
		}catch(Exception e)
		{
			e.printStackTrace();
			throw new ETLException(e.getMessage());
		}
	}

	private void createIndexTemplate(DataRow dr, boolean firstTime) throws ETLException {
		try{
		// The template is named by indexDoc (IndexManager sets "template1") and matches only the
		// active index name itself, with order 0 and the row's mapping under the index type.
		client.admin().indices().preparePutTemplate(indexDoc.getTemplateName()).setTemplate(activeIndex).setOrder(0)
				.addMapping(indexDoc.getIndexType(), dr.toMappingContentBuilder(dataMart, indexDoc)).execute().actionGet();
		}catch(Exception e)
		{
			e.printStackTrace();
			throw new ETLException(e.getMessage());
		}
	}

	public void createIndex(String indexName) {
		try {
			// Any failure, such as an index that already exists, is printed and not rethrown.
			client.admin().indices().create(new CreateIndexRequest(indexName))
					.actionGet();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	public BulkResponse indexDocument(List<DataRow> drList, KeyValueChart kvc) throws ETLException {
		if(drList==null) return null;
		
		// Every row is indexed under its own id into indexDoc's index and type; the bulk request
		// runs synchronously, and the returned response carries the per-item failures.
		BulkRequestBuilder bulkRequest = client.prepareBulk();
		for(DataRow dr: drList)
		{
			IndexRequestBuilder irb = client.prepareIndex(indexDoc.getIndexName(), indexDoc.getIndexType(),
					dr.getId()).setSource(dr.toContentBuilder(dataMart,account, indexDoc, kvc));
			bulkRequest.add(irb);
		}
		//execute the bulk request
		BulkResponse bulkResponse = bulkRequest.execute().actionGet();
		System.out.println(bulkResponse.hasFailures());
		return bulkResponse;
	}
	
	public BulkResponse indexDocumentWithContextBuilder(List<IndexRowContentHolder> drList) throws ETLException {
		if(drList==null) return null;
		
		BulkRequestBuilder bulkRequest = client.prepareBulk();
		// When no index has been resolved yet, the active index is resolved first; the null row is
		// accepted because refreshActiveIndexForMapping does not read it.
		if(indexDoc==null)
		{
			refreshActiveIndexForMapping(null);
		}
		for(IndexRowContentHolder dr: drList)
		{
			IndexRequestBuilder irb = client.prepareIndex(indexDoc.getIndexName(), indexDoc.getIndexType(),
					dr.getId()).setSource(dr.getContentBuilder());
			bulkRequest.add(irb);
		}
		//execute the bulk request
		BulkResponse bulkResponse = bulkRequest.execute().actionGet();
		System.out.println(bulkResponse.hasFailures());
		return bulkResponse;
	}
	
	public void indexDocument(DataRow dr, KeyValueChart kvc) throws ETLException {
		if(dr==null) return;
		
		IndexRequestBuilder irb = client.prepareIndex(indexDoc.getIndexName(), indexDoc.getIndexType(),
				dr.getId()).setSource(dr.toContentBuilder(dataMart,account, indexDoc, kvc));
		
		logger.debug("indexDocument---before execute....");
		irb.execute().actionGet();
		
		logger.debug("indexDocument---document indexed....");
	}

	public void close() {
		//flush the indices
		flushIndices();
		
		//refresh
		refreshIndices();
		
		commit();
		
	}
	
	private void flushIndices()
	{
		try{
		String[] indices = null;
		client.admin().indices().prepareFlush(indices).execute().actionGet();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void refreshIndices()
	{
		try{
		String[] indices = null;
		client.admin().indices().prepareRefresh(indices).execute().actionGet();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private boolean isIndexMappingRequired(DataRow dr) {
			// A mapping is needed only until the data mart records its superset of dimensions.
			if(dataMart.getSuperSetOfDimensions_all()==null) return true;
		return false;
	}

	public void commit() {
	}
	
	private boolean refreshActiveIndexForMapping(DataRow dr) throws ETLException {
		
		DataMartAccessor dmAccessor =  new DataMartAccessor();
		// First call: IndexManager returns the data mart's stored active index or creates and
		// registers a new one, which is saved to the store; a failed save is only printed.
		if(activeIndex == null)
		{
			newIndex = true;
			activeIndex = im.getActiveIndex(dataMart);
			logger.debug("refreshActiveIndexForMapping---activeIndex-->"+activeIndex);
			indexDoc = dataMart.getIndexes().get(activeIndex);
			
			//also save the modification
			dataMart.setActiveIndex(activeIndex);
			try {
				dmAccessor.save(dataMart);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			return true;
		}
		// IndexManager keeps its own active index, so a different name there replaces the one
		// cached here and marks it as new, so the template is created again.
		if(! im.getActiveIndex(dataMart).equals(activeIndex))
		{
			//refresh the active index
			activeIndex = im.getActiveIndex(dataMart);
			logger.debug("refreshActiveIndexForMapping---activeIndex-->"+activeIndex);
			indexDoc = dataMart.getIndexes().get(activeIndex);
			newIndex = true;
			return true;
		}
		else if(indexDoc.getIndexedRowCount()<=0)
		{
			newIndex = true;
			return true;
		}
		else
		{
			return true;
		}
		
	}
	
	private Map<String, Map<String, Object>> prepareBeforeIndexTemplateUpdation(DataRow dr)
	{
		Map<String, Map<String, Object>> attributesToUpdate = new HashMap<>();
		
		return attributesToUpdate;
	}

	//store the given index as active and keep only the current index doc in the data mart
	private void markMetaUpdateForIndex(String indexName)
	{
		// Replacing the map drops every other index entry from the data mart before it is saved; a
		// save failure is printed and not rethrown.
		try{
		DataMartAccessor dmAccessor =  new DataMartAccessor();
			dataMart.setActiveIndex(indexName);
			Map<String, IndexInfoDoc> indexes = new HashMap<>();
			indexes.put(indexDoc.getIndexName(), indexDoc);
			dataMart.setIndexes(indexes);
			dmAccessor.save(dataMart);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
