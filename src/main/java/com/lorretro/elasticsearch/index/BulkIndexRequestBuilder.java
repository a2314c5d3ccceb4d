/*
 * Collects DataRows into a batch, turns each into an Elasticsearch XContentBuilder on a fixed
 * thread pool, and writes the batch on execute. The caller adds rows and then calls execute.
 * execute waits for every conversion, runs prepare to search existing indices for the batch ids
 * and split them into inserts and per-index updates, sends inserts through the Indexer and updates
 * as one bulk request, and clears the batch. Commit counters persist across batches, and close
 * runs the key-value chart if one is set, closes the indexer and stops the pool.
 */
package com.lorretro.elasticsearch.index;

import com.lorretro.elasticsearch.client.factory.LorretroSearchClientFactory;
import com.lorretro.elasticsearch.config.LorretroESSearchConfig;
import com.lorretro.elasticsearch.exceptions.BulkIndexException;
import com.lorretro.elasticsearch.exceptions.InvalidDocumentException;
import com.lorretro.elasticsearch.exceptions.NoIndexFoundException;
import com.lorretro.elasticsearch.exceptions.TableWriteFailureException;
import com.lorretro.elasticsearch.models.DataRow;
import com.lorretro.elasticsearch.models.IndexInfoDoc;
import com.lorretro.etl.exception.ETLException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.Client;
import org.elasticsearch.common.collect.Sets;
import org.elasticsearch.common.xcontent.XContentBuilder;
import org.elasticsearch.index.query.FilterBuilders;
import org.elasticsearch.index.query.IdsFilterBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;

/**
 * Bulk insert or update request builder.
 * This can accept documents and process them. This has multi-threaded inbuilt.
 * 
 *
 */

public class BulkIndexRequestBuilder {
  private static Logger logger = LogManager.getLogger(BulkIndexRequestBuilder.class);
  private static final int ROW_PROCESS_THREADS_COUNT = LorretroESSearchConfig.getInstance().getAddDocPoolSize();
  private static final int COMMIT_BATCH_COUNT = LorretroESSearchConfig.getInstance().getCommitBatchCount();
  private static final int UNIQUE_CHECK_BATCH_COUNT = LorretroESSearchConfig.getInstance().getUniqueCheckBatchCount();
  private static final Boolean SUCCESS = true;
  private static final boolean FORCE = true;
  private static final boolean UPDATE = false;
  private static final boolean INSERT = true;
  private Indexer indexer;
  /**
   * Row id to built content; concurrent because pool threads write it and the caller thread reads
   * it later. A repeated id keeps only one row's content.
   */
  private Map<String, XContentBuilder> dataRowContentMap = new ConcurrentHashMap<String, XContentBuilder>();
	private Map<String, XContentBuilder> dataRowIAContentMap = new ConcurrentHashMap<String, XContentBuilder>();
	private Map<String, Boolean> iaKeyLookupTable = new ConcurrentHashMap<String, Boolean>();
  private ArrayList<FutureTask<Boolean>> contentBuilderTaskList = new ArrayList<FutureTask<Boolean>>();
  private List<String> ids=new ArrayList<String>();
  private List<String> dataRowIdsforInsert;
  private Map<String,List<String>> updateDataRowIdsByIndex;
  private Client client=LorretroSearchClientFactory.getInstance().getClient();
  /**
   * Document id to the index it was found in, taken from the __ipointer__ field of each search
   * hit.
   */
  private Map<String,String> indexById;
  
  
  /**
   * Not cleared by reset, so both counters span batches until a commit zeroes them.
   */
  private int commitCounter;
  private int uniqueCheckCounter;
  private ExecutorService threadpool;

  /**
   * Set by the first add and never cleared, so the index creation check in add runs once per
   * builder.
   */
  private DataRow firstDataRow=null;
  private boolean prepareDone=false;
  
  private boolean indexIAWhileDataLoadingEnabled = true;
  private boolean insertOnlyMode=false;

  private KeyValueChart kvc;
  /**
   * Fields requested from the search; the second holds the name of the index a document lives in.
   */
  private String[] indexPointerFields = {"_id","__ipointer__"};

  public BulkIndexRequestBuilder(Indexer indexer, boolean isIndexIAWhileDataLoadingEnabled, boolean insertOnlyMode) {
      
	  this.insertOnlyMode=insertOnlyMode;
	  this.indexIAWhileDataLoadingEnabled=isIndexIAWhileDataLoadingEnabled;
	  this.indexer = indexer;
      // Pool size comes from the config, 5 by default.
      threadpool=Executors.newFixedThreadPool(ROW_PROCESS_THREADS_COUNT);
    
  }

  public BulkIndexRequestBuilder add(DataRow dr) throws InvalidDocumentException {
    if (dr == null) {
      throw new InvalidDocumentException("Documents cannot be null");
    }
    	  
    	  // The index is created only if prepare(ids) was called before this first row and found
    	  // ids to write; otherwise prepareDone is still false here.
    	  if(firstDataRow==null){
    		  firstDataRow=dr;
    		  
    		  
    		  try {
  				if(isPrepareDone() && ((dataRowIdsforInsert!=null && dataRowIdsforInsert.size()>0)||(updateDataRowIdsByIndex!=null && updateDataRowIdsByIndex.size()>0))){
  					boolean ignoreRefreshIndex=false;
  					if(dataRowIdsforInsert==null ||dataRowIdsforInsert.size()<=0){
  						ignoreRefreshIndex=true;
  					}
  					indexer.createIndexWithMapping(firstDataRow, true, true,ignoreRefreshIndex);
  					
  				}
  			} catch (ETLException e) {
  				throw new InvalidDocumentException(e.getMessage());
  			}
    	  
      }
   
    ids.add(dr.getId());
    FutureTask<Boolean> task = new FutureTask<Boolean>(new DataRowXContextBuilder(dr));
    contentBuilderTaskList.add(task);
    // Conversion runs on the pool; execute blocks on these tasks before reading any content.
    threadpool.execute(task);
    
    return this;
  }

  public BulkIndexResponse execute() throws BulkIndexException {
	  BulkIndexResponse bir = new BulkIndexResponse();
	  // An empty batch returns null instead of a response, and the counters are left as they were.
	  if(ids.size()<=0){
		  return null;
		  
	  }
	  bir.setTotalRecordCount(ids.size());
	  // Waiting first ensures every row's content is in dataRowContentMap before the write reads
	  // it.
	  waitTillAllContentIsPrepared();
	  prepare();
	  try {
		  executeBulkInsert(bir);
      // Example with the defaults 1000000 and 4: the post-increment compares 0, 1, 2, 3, then 4,
      // so every fifth batch commits; once the running row total reaches 1000000, that batch
      // commits instead and both counters restart.
      uniqueCheckCounter += ids.size();
      if (uniqueCheckCounter >= UNIQUE_CHECK_BATCH_COUNT) {
        indexer.commit(); // batch for unique check means commit.
        commitCounter = 0;
        uniqueCheckCounter = 0;
      } else if(commitCounter++ >= COMMIT_BATCH_COUNT ) {
        indexer.commit();
        commitCounter=0;
      }
      // Clears the batch so the next add starts a new one, and sets prepareDone back to false.
      reset();
    } catch (ETLException e) {
      e.printStackTrace();
      throw new BulkIndexException(e.getMessage());
    } catch (Exception e) {
      e.printStackTrace();
      throw new BulkIndexException(e.getMessage());
    } 
    
    return bir;
  }

  private void waitTillAllContentIsPrepared() throws BulkIndexException {
		for (FutureTask<Boolean> eachTask : contentBuilderTaskList) {
			try {
				// Any failing task aborts the wait and drops the batch, so the next one starts clean.
				eachTask.get();
			}
			catch (Exception e) {
				contentBuilderTaskList.clear();
				reset();
				throw new BulkIndexException(e.getMessage(), e);
			}
		}
		contentBuilderTaskList.clear();
	}

	private void reset() {
		dataRowContentMap.clear();
		if(dataRowIAContentMap!=null) {
			dataRowIAContentMap.clear();
			iaKeyLookupTable.clear();
		}
		// In the insert-only path this is the same list object as ids, which is cleared and reused
		// for the next batch.
		dataRowIdsforInsert=null;
		ids.clear();
		indexById=null;
		updateDataRowIdsByIndex=null;
		this.prepareDone=false;
  }

  public void close() {
		try {
			if(this.kvc!=null) {
				// Runs pending key-value writes before the indexer closes; a write failure is
				// printed and closing continues.
				this.kvc.execute();
			}
		} catch (TableWriteFailureException e) {
			e.printStackTrace();
		}
	  indexer.close();
	  System.out.println("check if threadpool is shutdown");
	  // After shutdown the pool rejects new tasks, so add must not be called after close.
	  if(!threadpool.isShutdown()) {
	  	threadpool.shutdown();
	  	System.out.println("shutdown done : "+threadpool.toString());
	  }
  }

 
  private long getUniqueCount(Map<String,Long> result,String key){
	
	  if(result.get(key)==null){
		  
		  System.out.println("Key '"+key+"'"+"count is null");
		  return 0;
		}
	  return result.get(key);
}


	private void executeBulkInsert(BulkIndexResponse bir) throws ETLException, IOException {
		// Inserts go to the Indexer as one list of id and content pairs; the counts are filled in
		// before the write is sent.
		if (dataRowIdsforInsert != null && dataRowIdsforInsert.size() > 0) {
			List<IndexRowContentHolder> rowContents = new ArrayList<IndexRowContentHolder>();
			for (String eachUpdateId : dataRowIdsforInsert) {
				XContentBuilder contentBuilder = dataRowContentMap.get(eachUpdateId);
				rowContents.add(new IndexRowContentHolder(eachUpdateId, contentBuilder));
			}
			updateResponse(bir);
			indexer.indexDocumentWithContextBuilder(rowContents);
			// The indexed row total grows only by the distinct inserted ids.
			indexer.getIndexDoc().setIndexedRowCount(
			    indexer.getIndexDoc().getIndexedRowCount() + bir.getInsertRecordCount());

		}
		// Rows whose ids already stand in an index are written again into that index.
		if (updateDataRowIdsByIndex != null && updateDataRowIdsByIndex.size() > 0) {
			BulkRequestBuilder bulkRequest = client.prepareBulk();
			for (String indexName : updateDataRowIdsByIndex.keySet()) {
				// The index type comes from the DM entry for that index name.
				String indexType = indexer.getDM().getIndexes().get(indexName).getIndexType();
				for (String eachUpdateId : updateDataRowIdsByIndex.get(indexName)) {
					bulkRequest.add(client.prepareIndex(indexName, indexType, eachUpdateId)
					    .setSource(dataRowContentMap.get(eachUpdateId)));
				}
			}
			// One bulk request carries every update across all indexes and blocks until the
			// cluster answers.
			bulkRequest.execute().actionGet();
			bir.setUpdatedRecordCount(bir.getUpdatedRecordCount() + bulkRequest.numberOfActions());
		}
	}

  /**
   * Example: insert ids [a, b, a] give 2 inserts and add 1 to the updated count, since a repeated
   * id counts as an update.
   */
  private void updateResponse(BulkIndexResponse bir) {
		Set<String> uniqueIds = Sets.newHashSet();
		int inserted = 0;
		int updated = bir.getUpdatedRecordCount();
		for(String eachUpdateId : dataRowIdsforInsert) {
			if(!uniqueIds.contains(eachUpdateId)) {
				uniqueIds.add(eachUpdateId);
				++inserted;
			} else {
				++updated;
			}
		}
		bir.setInsertRecordCount(inserted);
		bir.setUpdatedRecordCount(updated);
	}

  public void prepare(List<String> ids) throws BulkIndexException {
    if (isPrepareDone()) {
        return;
    }
    String[] indices = null;
    try {
      // A NoIndexFoundException is printed and leaves indices null, so every id is treated as an
      // insert.
      indices = indexer.getIm().getAllIndexes(true, indexer.getIm().getDataMart());
    } catch (NoIndexFoundException e) {
      e.printStackTrace();
    }
    // Insert-only mode skips the search, so ids already stored are still treated as inserts.
    if (!insertOnlyMode && indices != null && indices.length>0) {
      SearchRequestBuilder builder = client.prepareSearch(indices);
      QueryBuilder qb = QueryBuilders.matchAllQuery();
      // The ids filter covers every index type, and the field list brings back only _id and the
      // index pointer instead of the full source.
      IdsFilterBuilder idfb = FilterBuilders.idsFilter(indexer.getIm().getAllIndexTypes(indexer.getDM()));
      idfb.addIds(ids.toArray(new String[0]));
      qb = QueryBuilders.filteredQuery(qb, idfb);
      builder.setQuery(qb);
      builder.addFields(indexPointerFields);
      builder.setSize(ids.size());
      SearchResponse sr = builder.execute().actionGet();
      if (sr == null) {
        return;
      }
      indexById = new HashMap<String, String>();
      SearchHit[] shh = sr.getHits().getHits();
      System.out.println("identifyInsertsAndUpdates----sr.getHits---"+shh.length);
      for (SearchHit sh : sr.getHits()) {
        extractDocument(sh);
      }
    }
    if (indexById == null) {
      dataRowIdsforInsert=ids;
    }else{
        dataRowIdsforInsert = new ArrayList<String>();
        updateDataRowIdsByIndex=new HashMap<String, List<String>>();
        // Example: for ids [x, y] where the search found x in index idx1, updates become {idx1:
        // [x]} and inserts become [y].
        for(String eachDatarowId:ids){
          if (indexById.containsKey(eachDatarowId)) {
            addToUpdateDataRowListByIndex(eachDatarowId, indexById.get(eachDatarowId), updateDataRowIdsByIndex);
          }else{
            dataRowIdsforInsert.add(eachDatarowId);
          }
        }
      }
    this.setPrepareDone(true);
  }

  private boolean isPrepareDone() {
    return prepareDone;
  }

  private void prepare() throws BulkIndexException {
	  prepare(ids);
}

  private void addToUpdateDataRowListByIndex(String _id, String indexName,
      Map<String, List<String>> updateDataRowListByIndex) {
    if (!updateDataRowListByIndex.containsKey(indexName)) {
      updateDataRowListByIndex.put(indexName, new ArrayList<String>());
    }
    List<String> drList = updateDataRowListByIndex.get(indexName);
    drList.add(_id);

  }

  private void extractDocument(SearchHit sh) {
	  
	  if(sh==null){
		  return;
	  }
	
	  // The pointer field's value is taken as the index name; a later hit for the same id replaces
	  // an earlier one.
	  String indexName=(String)sh.field(indexPointerFields[1]).getValue();
	  String _id = sh.getId();
	  indexById.put(_id, indexName);
}

  /**
   * Runs on the pool: builds one row's content from the DM, account and index info of the Indexer
   * and stores it under the row id.
   */
  private class DataRowXContextBuilder implements Callable<Boolean> {
    private DataRow datarow;

    public DataRowXContextBuilder(DataRow dr) {
      this.datarow = dr;
    }

    @Override
    public Boolean call() throws Exception {
    	String indexId=null;
    	// Content is built before execute runs prepare, so indexById is normally null here and the
    	// ACTIVE entry is used.
    	if(indexById!=null){
    		indexId=indexById.get(datarow.getId());
    	}
      IndexInfoDoc indexDoc = readIndexDoc(indexId);
      final XContentBuilder contentBuilder = datarow.toContentBuilder(BulkIndexRequestBuilder.this.indexer.getDM(), BulkIndexRequestBuilder.this.indexer.getAccount(), indexDoc, kvc);
      dataRowContentMap.put(datarow.getId(), contentBuilder);
      return SUCCESS;
    }
	
  }
  private Map<String,IndexInfoDoc> indexInfoMap = new HashMap<String,IndexInfoDoc>();
  private IndexInfoDoc readIndexDoc(String indexId) {
	if(indexId==null){
		indexId="ACTIVE";
	}
	  
	IndexInfoDoc infoDoc = indexInfoMap.get(indexId);
	if(infoDoc==null){
		// A miss is read again while holding the map's lock.
		synchronized (indexInfoMap) {
			infoDoc=indexInfoMap.get(indexId);
			
		}
		
	}
	  return infoDoc;
  }

public void setPrepareDone(boolean prepareDone) {
	this.prepareDone = prepareDone;
}

  public boolean isIndexIAWhileDataLoadingEnabled() {
    return this.indexIAWhileDataLoadingEnabled;
  }
}
