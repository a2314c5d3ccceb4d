package com.lorretro.etl.core.conf;

/**
 * Singleton holding the ETL loader settings; the defaults below are read-only.
 */
public class ETLSystemConfig {
	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	public static final ETLSystemConfig INSTANCE = new ETLSystemConfig();

	/**
	 * Rows between two commit log lines of the CSV loader.
	 */
	private int csvDataLoaderBatchMaxCommitSize = 10000;
	/**
	 * Rows sampled to infer the column types.
	 */
	private int csvAnalysisDepth = 100;
	/**
	 * Bytes of row data between two commit log lines.
	 */
	private long etlBatchCommitSize = 10L * 1024 * 1024;
	/**
	 * Has no setter, so failure notification stays on.
	 */
	private boolean loaderNotifyFailure = true;

	private ETLSystemConfig() {
	}

	public int getCSVDataLoaderBatchMaxCommitSize() {
		return csvDataLoaderBatchMaxCommitSize;
	}

	public int getCSVAnalysisDepth() {
		return csvAnalysisDepth;
	}

	public long getETLBatchCommitSize() {
		return etlBatchCommitSize;
	}

	public boolean isLoaderNotifyFailure() {
		return loaderNotifyFailure;
	}
}
