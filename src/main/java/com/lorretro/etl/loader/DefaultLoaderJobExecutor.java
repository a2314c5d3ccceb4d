/*
 * Writes rows of text cells into a search index for one account and dataset, in bulk requests of
 * at most 10000 rows. execute first maps each header position to its data type name, then walks
 * the rows in order. Each row becomes a DataRow whose cells land among date dimensions, measures
 * or dimensions according to that type. Each filled batch is sent through a fresh bulk builder.
 */
package com.lorretro.etl.loader;

import com.lorretro.common.util.date.JodaDateParser;
import com.lorretro.elasticsearch.index.BulkIndexRequestBuilder;
import com.lorretro.elasticsearch.index.Indexer;
import com.lorretro.elasticsearch.models.DataRow;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DefaultLoaderJobExecutor implements LoaderJobExecutor {
    
    private static final long BATCH_COMMIT_MAX_ROW_COUNT = 10000;
    
    private Map<Integer,String> headerIndexToColumnType;
    private Indexer indexer;
    private BulkIndexRequestBuilder indexBuilder;
    private LoaderJobExecutionRequest request;
    
    public DefaultLoaderJobExecutor(LoaderJobExecutionRequest request) {
        this.request=request;
    }



    /**
     * Works on the request given to the constructor; the argument passed here is not read.
     */
    @Override
    public void execute(LoaderJobExecutionRequest _request) throws Exception{
        //hold on batches of 10000 for commit. 
        List<List<String>> masterData = request.getMasterData();
        List<DataResultColumnInfo> headerMetaList = request.getHeaderMetaList();
        
        //write all valid rows into index in batches of 10000
        getHeaderIndexToColumnTypeMap(headerMetaList);
        
        int dataSize = masterData.size();
        if(dataSize <=0){
            return;
        }
        int batches = (int) (dataSize/BATCH_COMMIT_MAX_ROW_COUNT) + 1;
        int rowCount=0;
        boolean indexerEmpty = true;
        for(int i=0;i<=batches;i++){
            initializeIndexer();
            // Trace for 25000 rows: batches is 3 and the loop runs i = 0 to 3; i = 0 caps at 0
            // rows and is skipped, i = 1 sends rows 0-9999, i = 2 sends 10000-19999, and i = 3
            // caps at dataSize and sends 20000-24999.
            int maxCount = (int) (dataSize > i * BATCH_COMMIT_MAX_ROW_COUNT ? i*BATCH_COMMIT_MAX_ROW_COUNT: dataSize);
            // rowCount is not reset between batches, so each batch picks up where the last
            // stopped; the row's position in masterData becomes its document id.
            for(;rowCount<maxCount;rowCount++){
                List<String> rowData = masterData.get(rowCount);
                DataRow indexDataRow = createIndexWriteRow(rowData,rowCount);
                indexBuilder.add(indexDataRow);
                indexerEmpty = false;
            }
            
            if(indexerEmpty){
                continue;
            }
            indexBuilder.execute();
            indexBuilder.close();
        }
        
    }
    
    private void initializeIndexer() {
        // A new indexer and builder on every pass, since each builder is closed after it is
        // executed.
        indexer = new Indexer(request.getAccountId(),request.getDatasetId());
        indexBuilder = new BulkIndexRequestBuilder(indexer,false,true);
    }

    private void prepareBatchIndexData(List<String> rowData) {
    }

    private void getHeaderIndexToColumnTypeMap(List<DataResultColumnInfo> headerMetaList) {
        headerIndexToColumnType = new HashMap<Integer, String>();
        int indexCounter = 0;
        for(DataResultColumnInfo dataResultColumnInfo : headerMetaList){
            // Stores the enum name, such as "DATE" or "NUMBER", keyed by header position.
            headerIndexToColumnType.put(indexCounter, dataResultColumnInfo.getType().name());
        	indexCounter++;
        }
    }

    @Override
    public void terminate(long timeOut, TimeUnit unit) {
    }

    @Override
    public boolean isComplete() {
        return false;
    }
    /**
     * Precondition: a row has no more cells than the header list, as each cell's column name is
     * read from the header entry at the same position.
     */
    private DataRow createIndexWriteRow(List<String> rowData,int id) {
        DataRow dataRow = new DataRow();
        dataRow.setId(String.valueOf(id));            
        boolean hasDateDimension = false;
        boolean emptyRow = true;
        for (int i = 0; i < rowData.size(); i++ ) {
            String columnValue = rowData.get(i);
            // Any cell at all marks the row non-empty, even a blank one; only a row with no cells
            // is flagged empty.
            emptyRow = false;
            String columnType = headerIndexToColumnType.get(i);
            if(columnType !=null && columnType.equalsIgnoreCase("date")){
                hasDateDimension = true;
                // Parsed with the patterns that typed the column; a blank or unreadable cell gives
                // null.
                Date date = JodaDateParser.parse(columnValue);
                dataRow.addToDateDimensions(request.getHeaderMetaList().get(i).getColumnId().getColumnName(),date);
            }else if(columnType !=null && columnType.equalsIgnoreCase("NUMBER")){
                dataRow.addToMeasures(request.getHeaderMetaList().get(i).getColumnId().getColumnName(), columnValue);
            }else{
                // STRING, UNKNOWN and cells without a header type all become dimensions.
                dataRow.addToDimensions(request.getHeaderMetaList().get(i).getColumnId().getColumnName(), columnValue);
            }
        }
        
        dataRow.setEmptyRow(emptyRow);
        return dataRow;
    }

}
