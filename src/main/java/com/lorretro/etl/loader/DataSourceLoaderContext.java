/*
 * Carries the running counts and identifying details of one data source load, for the loader to
 * fill in and for reporting afterwards. Processed and successful counts are set outright, while
 * failed and empty counts only grow by one per call. The exception flag can be read either as a
 * boolean or as a status sentence.
 */
package com.lorretro.etl.loader;

public class DataSourceLoaderContext {
	private long numberOfRecordProcessed;
	private long numberofRecordSuccessful;
	private long numberOfRecordFailed;
	private long numberOfRecordEmpty;
	private boolean isExeption;
	private String fileName;
	private String filePathForFailedRecords;
	private String accountId;
	private String accountName;
	private String datasourceId;
	private String datasourceName;
	/**
	 * Separate from isExeption: the two flags are set through different setters and neither
	 * changes the other.
	 */
	private boolean isFailed;
	
	public long getNumberOfRecordProcessed() {
		return numberOfRecordProcessed;
	}
	public void setNumberOfRecordProcessed(long numberOfRecordProcessed) {
		this.numberOfRecordProcessed = numberOfRecordProcessed;
	}
	public long getNumberofRecordSuccessful() {
		return numberofRecordSuccessful;
	}
	public void setNumberofRecordSuccessful(long numberofRecordSuccessful) {
		this.numberofRecordSuccessful = numberofRecordSuccessful;
	}
	public long getNumberOfRecordFailed() {
		return numberOfRecordFailed;
	}
	/**
	 * Counts one more failed record; there is no setter, so the count starts at zero for each new
	 * context.
	 */
	public void incrementNumberOfRecordFailed() {
		this.numberOfRecordFailed++;
	}
	public String getExeption() {
		// Returns a sentence, not an exception: true gives "ended with Exception!", false gives
		// "ended Successfully".
		return this.isExeption?"ended with Exception!":"ended Successfully";
	}
	public boolean isException() {
		return this.isExeption;
	}
	public void setExeption(boolean isExeption) {
			this.isExeption = isExeption;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFilePathForFailedRecords() {
		return filePathForFailedRecords;
	}
	public void setFilePathForFailedRecords(String filePathForFailedRecords) {
		this.filePathForFailedRecords = filePathForFailedRecords;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getDatasourceName() {
		return datasourceName;
	}
	public void setDatasourceName(String datasourceName) {
		this.datasourceName = datasourceName;
	}
	public boolean isFailed() {
		return isFailed;
	}
	public void setFailed(boolean isFailed) {
		this.isFailed = isFailed;
	}
	public long getNumberOfRecordEmpty() {
		
		return this.numberOfRecordEmpty;
	}
	public void incrementNumberOfRecordEmpty() {
		this.numberOfRecordEmpty++;
		
	}
	public String getDatasourceId() {
		return datasourceId;
	}
	public void setDatasourceId(String datasourceId) {
		this.datasourceId = datasourceId;
	}
	
}
