package com.lorretro.elasticsearch.index;

import com.lorretro.elasticsearch.exceptions.NoIndexFoundException;
import com.lorretro.elasticsearch.models.IndexInfoDoc;
import com.lorretro.model.accessor.DataMartAccessor;
import com.lorretro.model.accessor.exception.DBQueryExecuteException;
import com.lorretro.model.collections.DataMart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Resolves and registers the active index of a data mart and builds index and type names as
 * accountId~~dataMartId~~suffix.
 */
public class IndexManager {
	private static String KEY_SEPARATOR = "~~";
	private static Logger logger = Logger.getLogger(IndexManager.class);

	private DataMart dataMart;
	private String activeIndex;
	private IndexInfoDoc indexDoc;
	
	/**
	 * The data mart passed here is not stored, so getDataMart returns null for managers built this
	 * way.
	 */
	public IndexManager(DataMart dataMart, String activeIndex) {
		
		this.activeIndex = activeIndex;
		//get the indexDoc
		if(activeIndex!=null && dataMart.getIndexes()!=null)
		{
			indexDoc = dataMart.getIndexes().get(activeIndex);
		}
		logger.debug("IndexManager-----indexDoc---->"+indexDoc+"---activeIndex--"+activeIndex);
	}
	
	/**
	 * A failed lookup is rethrown unchecked, with its cause.
	 */
	public IndexManager(String dataMartId) {		
		DataMartAccessor dataMartAccessor = new DataMartAccessor();
		Map<String, Object> query = new HashMap<String, Object>();
		query.put( "id", dataMartId);
		try {
			dataMart = (DataMart)dataMartAccessor.findOne(query);
		} catch (DBQueryExecuteException e) {
			throw new RuntimeException(e);
		}
		activeIndex = dataMart.getActiveIndex();
	}
	
	public String[] getAllIndexTypes(DataMart dataMart)
	{
		List<String> indexTypeList = new ArrayList<String>();
		// A data mart with no index map has no types.
		if(dataMart.getIndexes()==null) return new String[0];
		for(String key: dataMart.getIndexes().keySet())
		{
			IndexInfoDoc doc = dataMart.getIndexes().get(key);
			// Keeps first-seen order and drops duplicate types, so three indexes of one type give
			// a one-element array.
			if(!indexTypeList.contains(doc.getIndexType()))
			{
				indexTypeList.add(doc.getIndexType());
			}
		}
		return indexTypeList.toArray(new String[0]);
	}
	
	public String[] getAllIndexes(boolean excludeLocalCopy, DataMart dataMart) throws NoIndexFoundException
	{
		List<String> indexList = new ArrayList<String>();
		
		if(dataMart.getIndexes()==null) throw new NoIndexFoundException("No Data Found!");
		
		for(String key: dataMart.getIndexes().keySet())
		{
			IndexInfoDoc doc = dataMart.getIndexes().get(key);
			// When excludeLocalCopy is true, indexes marked as local copies are skipped.
			if(excludeLocalCopy && doc.isLocalCopy()) continue;
			indexList.add(key);
		}
		logger.debug("getAllIndexes---indexList--->"+indexList);
		return indexList.toArray(new String[0]);
	}
	
	/**
	 * Returns the cached name if set; otherwise creates a new index name and registers a fresh doc
	 * under it in the given data mart's map.
	 */
	public String getActiveIndex(DataMart dataMart) {
		if(activeIndex!=null) return activeIndex;
			logger.debug("getActiveIndex--Not eligible, creating new index--->");
			activeIndex = createNewIndex(dataMart);
			//create the index doc for this index and register it in the data mart
			logger.debug("getActiveIndex--activeIndex--->"+activeIndex);
			
			indexDoc = new IndexInfoDoc();
			indexDoc.setIndexedRowCount(0);
			indexDoc.setIndexName(activeIndex);
			indexDoc.setIndexType(createType(dataMart));
			
			indexDoc.setTemplateName("template1");
			
			if(dataMart.getIndexes()==null)
			{
				dataMart.setIndexes(new HashMap<>());
			}
			// Only the in-memory map changes here; persisting the data mart is left to the caller.
			dataMart.getIndexes().put(activeIndex, indexDoc);
		//return the index name
		return activeIndex;
	}

	/**
	 * The counter is the number of existing indexes, so with two indexes the new name ends in ~~3;
	 * no map or an empty one gives index 1.
	 */
	private String createNewIndex(DataMart dataMart) {
		int indexCounter = 0;
		if(dataMart.getIndexes()!=null)
		{
			indexCounter = dataMart.getIndexes().keySet().size();
		}
		logger.debug("createNewIndex---indexCounter--->"+(indexCounter));
		// With account "a", data mart "d" and no indexes this yields a~~d~~1.
		String index = dataMart.getAccountId()+KEY_SEPARATOR+dataMart.getId().toString()+KEY_SEPARATOR+(indexCounter+1);
		return index;
	}
	
	private String createType(DataMart dataMart) {
		return dataMart.getAccountId()+KEY_SEPARATOR+dataMart.getId().toString()+KEY_SEPARATOR+"type1";
	}

	public DataMart getDataMart() {
		return dataMart;
	}

	public void setDataMart(DataMart dataMart) {
		this.dataMart = dataMart;
	}
	
}
