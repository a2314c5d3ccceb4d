package com.lorretro.etl.loader.fs;

import java.io.File;

/**
 * What CsvFSDataLoader needs for one load: the file, its delimiter, whether its first line is a
 * header, and the account and data source it belongs to.
 */
public class CsvFSDataLoadRequest {

	private File csvFile;
	private boolean hasHeader;
	private String delimeter;
	private boolean replace;
	private FSNodeLoadConfig nodeLoadConfig;
	private String accountId;
	private String accoutName;
	private String datasourceName;

	public File getCsvFile() {
		return csvFile;
	}

	public void setCsvFile(File csvFile) {
		this.csvFile = csvFile;
	}

	public boolean isHasHeader() {
		return hasHeader;
	}

	public void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
	}

	public String getDelimeter() {
		return delimeter;
	}

	public void setDelimeter(String delimeter) {
		this.delimeter = delimeter;
	}

	public boolean isReplace() {
		return replace;
	}

	public void setReplace(boolean replace) {
		this.replace = replace;
	}

	/**
	 * nodeLoadConfig, accountId, accoutName and datasourceName have no setters, so a request built
	 * through the setters leaves them null; the loader test's index names therefore start with
	 * null~~.
	 */
	public FSNodeLoadConfig getNodeLoadConfig() {
		return nodeLoadConfig;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getAccoutName() {
		return accoutName;
	}

	public String getDatasourceName() {
		return datasourceName;
	}
}
