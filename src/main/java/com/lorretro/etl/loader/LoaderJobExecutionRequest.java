/*
 * Bundles what a loader job needs: the rows as lists of text cells, the header list that describes
 * each cell by position, and the account and dataset ids that pick the target index.
 */
package com.lorretro.etl.loader;

import java.util.List;

public class LoaderJobExecutionRequest {
    /**
     * Cell i of every row belongs to the column described by entry i of headerMetaList.
     */
    private List<List<String>> masterData;
    private List<DataResultColumnInfo> headerMetaList;
    private String accountId;
    private String datasetId;
    public List<List<String>> getMasterData() {
        return masterData;
    }
    public void setMasterData(List<List<String>> masterData) {
        this.masterData = masterData;
    }
    public List<DataResultColumnInfo> getHeaderMetaList() {
        return headerMetaList;
    }
    public void setHeaderMetaList(List<DataResultColumnInfo> headerMetaList) {
        this.headerMetaList = headerMetaList;
    }
    
    public String getAccountId() {
        return accountId;
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public String getDatasetId() {
        return datasetId;
    }
    public void setDatasetId(String datasetId) {
        this.datasetId = datasetId;
    }
    
    
}
