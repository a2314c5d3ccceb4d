package com.lorretro.elasticsearch.index;

public class BulkIndexResponse {

	private int totalRecordCount;
	private int insertRecordCount;
	private int updatedRecordCount;
	
	/**
	 * @return the totalRecordCount
	 */
	public int getTotalRecordCount() {
		return totalRecordCount;
	}
	/**
	 * @param totalRecordCount the totalRecordCount to set
	 */
	public void setTotalRecordCount(int totalRecordCount) {
		this.totalRecordCount = totalRecordCount;
	}
	
	/**
	 * @return the insertRecordCount
	 */
	public int getInsertRecordCount() {
		return insertRecordCount;
	}
	
	/**
	 * @param insertRecordCount the insertRecordCount to set
	 */
	public void setInsertRecordCount(int insertRecordCount) {
		this.insertRecordCount = insertRecordCount;
	}
	
	/**
	 * @return the updatedRecordCount
	 */
	public int getUpdatedRecordCount() {
		return updatedRecordCount;
	}
	/**
	 * @param updatedRecordCount the updatedRecordCount to set
	 */
	public void setUpdatedRecordCount(int updatedRecordCount) {
		this.updatedRecordCount = updatedRecordCount;
	}
	
	
}
