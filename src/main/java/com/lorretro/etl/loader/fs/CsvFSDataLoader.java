/*
 * Loads a delimited text file. It samples the file to name and type its columns, sorts the rows
 * into good, wrong-width and blank, and passes the good rows to a loader job. load drives the run:
 * identifyColumnHeaders reads the file three times to fill masterData, take names from the first
 * physical row and guess each column's type from a sample. persistSheetInformation then reads the
 * file again to count rows, write wrong-width rows to a side file and log batch progress. The
 * methods of one load call share state through instance fields such as loaderContext,
 * headerMetaList, masterData and lastLoadedId, so initializeLoader must run first.
 */
package com.lorretro.etl.loader.fs;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.lorretro.etl.core.conf.ETLSystemConfig;
import com.lorretro.etl.ds.TableWriter;
import com.lorretro.etl.ds.common.DataResultTuple;
import com.lorretro.etl.ds.common.DataSourceConstants;
import com.lorretro.etl.ds.common.DefaultDataResultTuple;
import com.lorretro.etl.exception.ETLException;
import com.lorretro.etl.helper.DataMartUpdateHelper;
import com.lorretro.etl.loader.DataColumnType;
import com.lorretro.etl.loader.DataColumnUnit;
import com.lorretro.etl.loader.DataResultColumnInfo;
import com.lorretro.etl.loader.DataSourceLoaderContext;
import com.lorretro.etl.loader.DefaultLoaderJobExecutor;
import com.lorretro.etl.loader.LoaderJobExecutionRequest;
import com.lorretro.etl.loader.NodeSchemaMeta;
import com.lorretro.etl.loader.NodeTableMeta;
import com.lorretro.etl.loader.SchemaColumnMeta;
import com.lorretro.etl.loader.fs.exception.DataNotFoundException;
import com.lorretro.etl.loader.helpers.ETLHelper;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class CsvFSDataLoader implements FSDataLoader<CsvFSDataLoadRequest>{

	/**
	 * Quote character used when the delimiter is itself a double quote, so the reader does not
	 * also treat the separator as a quote.
	 */
	private static final Character EMPTY_CHAR = '\0';

	/**
	 * Blank message; logDataSourceLoaderActivity leaves the activity-message key out of the JSON
	 * for it.
	 */
	private static final String ACTIVITY_MSG_EMPTY = "";

	private static Logger logger = Logger.getLogger(CsvFSDataLoader.class);

	/**
	 * Needed because FSDataLoader extends Serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Row count at which persistSheetInformation logs a commit step; it is used as a modulus, so
	 * it must be nonzero.
	 */
	private static final int PUT_BATCH_COMMIT_SIZE = ETLSystemConfig.INSTANCE.getCSVDataLoaderBatchMaxCommitSize();
	private static final String DEFAULT_COLUMN_NAME_PREFIX = "COLUMN_";
	/**
	 * Used as a physical row-number limit when sampling values for type detection, header row
	 * included.
	 */
	private static final int ANALYSIS_DATA_DEPTH = ETLSystemConfig.INSTANCE
			.getCSVAnalysisDepth();
	/**
	 * Byte threshold: once the summed tuple heap sizes reach it, a commit step is logged even
	 * before the row count reaches PUT_BATCH_COMMIT_SIZE.
	 */
	private static final long BATCH_COMMIT_SIZE = ETLSystemConfig.INSTANCE
			.getETLBatchCommitSize();

	/**
	 * Multipliers applied to each type's hit count in identifyHeaderInfo, so NUMBER and DATE can
	 * win over more STRING hits; e.g. 4 NUMBER hits score 6 and beat 5 STRING hits.
	 */
	private static Map<DataColumnType, Double> weightMap = null;
	static {
		weightMap = new HashMap<DataColumnType, Double>();
		weightMap.put(DataColumnType.STRING, 1D);
		weightMap.put(DataColumnType.UNKNOWN, 1D);
		weightMap.put(DataColumnType.NUMBER, 1.5);
		weightMap.put(DataColumnType.DATE, 1.8);
	}

	private String tableName;
	/**
	 * Incremented once for each row of header width passed to createRowTuple, blank rows included;
	 * updateMeta stores its value as the table's last loaded id.
	 */
	private AtomicLong lastLoadedId = new AtomicLong(0);
	/**
	 * Column names, types and 1-based orders from identifyColumnHeaders; its size is the width
	 * every data row must match.
	 */
	private List<DataResultColumnInfo> headerMetaList = new ArrayList<DataResultColumnInfo>();
	/**
	 * Filled by updateMeta and returned by getNodeMeta.
	 */
	private NodeSchemaMeta nodeMeta = new NodeSchemaMeta();
	private String nodeName;
	private DataSourceLoaderContext loaderContext;
	/**
	 * Every data row of the file as read, header excluded; load strips wrong-width and blank rows
	 * before passing it on.
	 */
	List<List<String>> masterData;


	/**
	 * Order matters: the context must exist before anything is logged, and persistSheetInformation
	 * fills headerMetaList and masterData. The data-mart update and the job run only when no
	 * exception escaped. Any Throwable sets the exception flag and is rethrown, with non-Exception
	 * errors wrapped. The finally block logs a summary and the failure status either way.
	 */
	@Override
	public void load(CsvFSDataLoadRequest csvRequest) throws Exception {
		// Throws ArrayIndexOutOfBoundsException outside the try when the file name has no '-' or
		// '.', so no summary is logged in that case.
		initializeLoader(csvRequest);
		try {
			logDataSourceLoaderActivity(DataSourceLoaderStatus.REQUEST_ACCEPTED,
					"filepath : "+loaderContext.getFileName());
			persistSheetInformation(csvRequest.getCsvFile(), csvRequest.getDelimeter()+"", csvRequest.isReplace(),csvRequest.isHasHeader());
			updateMeta();
		} catch (Throwable e) {
			e.printStackTrace();
			loaderContext.setExeption(true);
			if(e instanceof Exception){
				throw (Exception)e;
			} else{
				throw new Exception(e);
			}
		} finally {
			printLoaderContext();
			sendNotificationIfFailed();
		}
		DataMartUpdateHelper helper = new DataMartUpdateHelper();
		helper.updateMeta(headerMetaList,loaderContext.getDatasourceId());
		// Rows counted as failed (wrong width) or empty (all cells blank) by persistSheetInformation
		// are not indexed.
		Iterator<List<String>> rows = masterData.iterator();
		while (rows.hasNext()) {
			List<String> row = rows.next();
			// String.join with no separator gives text that trims to empty only when every cell is
			// blank, e.g. [" ", ""] gives " ".
			if (row.size() != headerMetaList.size() || !isNotEmpty(String.join("", row))) {
				rows.remove();
			}
		}
		LoaderJobExecutionRequest loaderRequest = new LoaderJobExecutionRequest();
		loaderRequest.setHeaderMetaList(headerMetaList);
		loaderRequest.setMasterData(masterData);
		loaderRequest.setDatasetId(loaderContext.getDatasourceId());
		DefaultLoaderJobExecutor loaderExecutor = new DefaultLoaderJobExecutor(loaderRequest);
		loaderExecutor.execute(loaderRequest);
	}

	/**
	 * Writes one JSON log line with the account id, the datasource id, the status name and a
	 * millisecond timestamp. The commit counts are appended only when both are given, e.g. "" with
	 * 500 and 1000 gives " Committing 500 records to datasource table, Total commit : 1000 ". A
	 * message that is blank after trimming is left out.
	 */
	private void logDataSourceLoaderActivity(DataSourceLoaderStatus status,
			String activityMessage, String currentCommit, String totalCommit) {
		JSONObject loaderStatusObject = new JSONObject();
		loaderStatusObject.put("account-id",loaderContext.getAccountId());
		loaderStatusObject.put("datasource-id",loaderContext.getDatasourceId());
		loaderStatusObject.put("status", status.name());
		if (currentCommit != null && totalCommit != null) {
			activityMessage = activityMessage+ new StringBuilder(" Committing ")
			.append(currentCommit)
			.append(" records to datasource table, Total commit : "
					+ totalCommit + " ").toString();
		}
		if(!activityMessage.trim().isEmpty()) {
			loaderStatusObject.put("activity-message", activityMessage);
		}

		loaderStatusObject.put("timestamp", System.currentTimeMillis());
		logger.info(loaderStatusObject.toString());
	}

	private void logDataSourceLoaderActivity(DataSourceLoaderStatus status,
			String activityMessage) {
		logDataSourceLoaderActivity(status, activityMessage, null, null);
	}

	private void initializeLoader(CsvFSDataLoadRequest csvRequest) {
		initializeLoaderNotificationContext(csvRequest);
	}


	/**
	 * Derives the datasource id by splitting the file name on '-' and '.' and taking the second
	 * piece, e.g. "acct-42.csv" gives "42".
	 */
	private void initializeLoaderNotificationContext(
			CsvFSDataLoadRequest csvRequest) {
		loaderContext = new DataSourceLoaderContext();
		String fileName = csvRequest.getCsvFile().getName();
		String split[] = fileName.split("([-.])");
		String datasetId = split[1];
		loaderContext.setFileName(csvRequest.getCsvFile().getName());
		loaderContext.setAccountId(csvRequest.getAccountId());
		loaderContext.setAccountName(csvRequest.getAccoutName());
		loaderContext.setDatasourceName(csvRequest.getDatasourceName());
		loaderContext.setDatasourceId(datasetId);
	}

	/**
	 * Runs only when failure notification is enabled in ETLSystemConfig and the run had a
	 * wrong-width row or an exception; here it logs MAIL_SENDING and then MAIL_SENT status lines.
	 */
	private void sendNotificationIfFailed() {

		if (!ETLSystemConfig.INSTANCE.isLoaderNotifyFailure()) {
			return;
		}

		if (loaderContext.getNumberOfRecordFailed() > 0
				|| loaderContext.isException()) {

			logDataSourceLoaderActivity(DataSourceLoaderStatus.MAIL_SENDING,
					ACTIVITY_MSG_EMPTY);

			logDataSourceLoaderActivity(DataSourceLoaderStatus.MAIL_SENT,
					ACTIVITY_MSG_EMPTY);
		}
	}

	/**
	 * Logged as COMMIT_COMPLETE even after a failure, because load calls it from finally; the
	 * empty and failed counts are added only when above zero.
	 */
	private void printLoaderContext() {
		StringBuilder loaderMsg = new StringBuilder();
		loaderMsg
				.append("Loading for csv File { ")
				.append(loaderContext.getFileName())
				.append(" } ")
				.append(loaderContext.getExeption())
				.append(", Total Records Processed : ")
				.append(loaderContext.getNumberOfRecordProcessed())
				.append(", Total Successfully Loaded : ")
				.append(loaderContext.getNumberofRecordSuccessful());

		if (loaderContext.getNumberOfRecordEmpty() > 0) {
			loaderMsg.append(", Total Empty Records : ").append(
					loaderContext.getNumberOfRecordEmpty());
		}

		if (loaderContext.getNumberOfRecordFailed() > 0) {
			loaderMsg
					.append(", Total Failed Records : ")
					.append(loaderContext.getNumberOfRecordFailed())
					.append(", Failed Records file path { : ")
					.append(loaderContext.getFilePathForFailedRecords());

		}
		loaderMsg.append(" }");

		logDataSourceLoaderActivity(DataSourceLoaderStatus.COMMIT_COMPLETE,
				loaderMsg.toString());

	}


	/**
	 * Records every column name and detected type, plus lastLoadedId, as one table entry in
	 * nodeMeta.
	 */
	private void updateMeta() {
		NodeTableMeta tableMeta = new NodeTableMeta(tableName, nodeName);
		if (headerMetaList != null) {
			for (DataResultColumnInfo colInfo : headerMetaList) {
				tableMeta.addColumnMeta(new SchemaColumnMeta(colInfo
						.getColumnId().getColumnName(), colInfo.getType()));
			}
		}
		tableMeta.setLastLoadedId(lastLoadedId.get());
		nodeMeta.addNodeTableMeta(tableMeta);
	}

	/**
	 * Reads the file a fourth time, after header detection. Each data row adds to recordCount. A
	 * row whose cell count differs from the header count goes to the failed-records file, a row of
	 * only blank cells counts as empty, and the rest count as successful. The processed total is
	 * set in finally, so it is kept on failure.
	 */
	private void persistSheetInformation(File csvFile,
			String delimiter, boolean replace, boolean hasHeader)
					throws Exception {
		logDataSourceLoaderActivity(DataSourceLoaderStatus.IDENTIFYING_HEADERS,
				ACTIVITY_MSG_EMPTY);
		headerMetaList = identifyColumnHeaders(csvFile, delimiter, hasHeader);
		if (headerMetaList == null || headerMetaList.size() == 0) {
			logDataSourceLoaderActivity(DataSourceLoaderStatus.HEADERS_IDENTIFIED,
					"No Records (or) Empty Document/File");
			// Reached when the file has no data row, such as an empty file or one holding only a
			// header.
			throw new DataNotFoundException("No record can be found");
		}
		// Make a copy of head meta for database.
		toDbHeaderList(headerMetaList);
		int headerMetaListSize = headerMetaList.size();
		logDataSourceLoaderActivity(DataSourceLoaderStatus.HEADERS_IDENTIFIED,
				"header size : " + headerMetaListSize);
		CSVReader csvReader = null;
		// A double-quote delimiter gets EMPTY_CHAR as its quote character; any other delimiter
		// keeps the reader's default quote.
		if(!delimiter.equals("\"")) {
			csvReader = new CSVReader(new FileReader(csvFile), delimiter.charAt(0));
		} else {
			csvReader = new CSVReader(new FileReader(csvFile), delimiter.charAt(0), EMPTY_CHAR);
		}
		CSVWriter failedRecordWriter = null;
		int recordCount=0;
		String[] eachLine = null;
		try {
			boolean firstRow = true;
			int rowCount = 0;
			long batchByteSize = 0;
			while((eachLine = csvReader.readNext()) != null) {
				// Only the first physical row is skipped, and only when the file has a header.
				if (firstRow && hasHeader) {
					firstRow = false;
					continue;
				}
				firstRow = false;
				recordCount++;
				if (eachLine.length != headerMetaListSize) {
					// The failed-records file is created at the first wrong-width row and starts
					// with the detected column names.
					if (failedRecordWriter == null) {
						failedRecordWriter = createFileForFailedRecordsWithHeader(csvFile);
					}
					failedRecordWriter.writeNext(eachLine);
					loaderContext.incrementNumberOfRecordFailed();
					continue;
				}
				DataResultTuple eachInsertRow = createRowTuple(
						eachLine, headerMetaList);
				if (eachInsertRow != null) {
					batchByteSize = batchByteSize
							+ eachInsertRow.heapSize();
					rowCount++;
					// Progress is logged when the good-row count reaches a multiple of
					// PUT_BATCH_COMMIT_SIZE or the byte total reaches BATCH_COMMIT_SIZE; e.g. with
					// a size of 500 it fires at rows 500, 1000 and so on.
					if ((rowCount % PUT_BATCH_COMMIT_SIZE != 0)
							&& batchByteSize < BATCH_COMMIT_SIZE) {
						continue;
					}
					loaderContext.setNumberofRecordSuccessful(rowCount);
					logDataSourceLoaderActivity(
							DataSourceLoaderStatus.COMMITING,
							ACTIVITY_MSG_EMPTY,
							String.valueOf(PUT_BATCH_COMMIT_SIZE),
							String.valueOf(rowCount));
					// Only the byte total restarts; rowCount keeps growing across steps.
					batchByteSize = 0;
				} else {
					loaderContext.incrementNumberOfRecordEmpty();
				}
			}
			// Set again after the loop so the rows after the last logged step are counted too.
			loaderContext.setNumberofRecordSuccessful(rowCount);
		} catch (Exception e) {
			e.printStackTrace();
			loaderContext.setExeption(true);
			throw e;
		} finally {
			// Closing in finally flushes the failed-records file even when reading fails.
			csvReader.close();
			if (failedRecordWriter != null) {
				failedRecordWriter.flush();
				failedRecordWriter.close();
			}
			loaderContext.setNumberOfRecordProcessed(recordCount);
		}
	}

	/**
	 * Writing the column names first keeps the failed file readable as CSV with the same header.
	 */
	private CSVWriter createFileForFailedRecordsWithHeader(File csvFile) throws IOException {
		CSVWriter failedRecordWriter = createFileForFailedRecords(csvFile);
		writeHeaderMetaToFile(failedRecordWriter,headerMetaList);
		return failedRecordWriter;
	}

	private void writeHeaderMetaToFile(CSVWriter failedRecordWriter,
			List<DataResultColumnInfo> headerMetaList) {
		List<String> columnList = new LinkedList<String>();
		for (DataResultColumnInfo columnInfo : headerMetaList) {
			columnList.add(columnInfo.getColumnId().getColumnName());
		}
		failedRecordWriter.writeNext(columnList.toArray(new String[columnList.size()]));
	}

	private CSVWriter createFileForFailedRecords(File csvFile) throws IOException {
			String filePathForFailedRecords = getFilePathForFailedRecords(csvFile.getAbsolutePath());
			loaderContext.setFilePathForFailedRecords(filePathForFailedRecords);
			return new CSVWriter(new FileWriter(filePathForFailedRecords));
	}

	/**
	 * Appends ".failed." and the current Date.toString() to the source path, with spaces turned
	 * into underscores, so runs in different seconds get different side files next to the source.
	 */
	private String getFilePathForFailedRecords(String csvFilePath) {
		Date date = new Date();
		return csvFilePath + ".failed." + date.toString().replaceAll(" ", "_");
	}

	/**
	 * Reads every row after the optional header into its own list of cells, keeping each row's
	 * width.
	 */
	private List<List<String>> arrangeCellValues(File csvFile, String delimiter,
			int analysisDataDepth, boolean hasHeader) throws IOException {

		List<List<String>> dataList = new ArrayList<List<String>>();
		CSVReader reader = null;
		if(!delimiter.equals("\"")) {
			reader = new CSVReader(new FileReader(csvFile), delimiter.charAt(0));
		} else {
			reader = new CSVReader(new FileReader(csvFile), delimiter.charAt(0), EMPTY_CHAR);
		}

		try {
			String eachLine[] = null;
			int rowProcessed = 1;
			while((eachLine = reader.readNext()) != null) {
				if (!hasHeader || rowProcessed != 1) {
					int numberOfCells = eachLine.length;
					List<String> cellList = new ArrayList<String>();
					for (int cellIndex = 0; cellIndex < numberOfCells; cellIndex++) {
						if (cellIndex < numberOfCells) {
							cellList.add(eachLine[cellIndex]);
						}
					}
					dataList.add(cellList);
				}
				rowProcessed = rowProcessed + 1;
			}
		} finally{
			reader.close();
		}
		return dataList;
	}

	/**
	 * Turns the rows into one sample list per column index: cell i of each row goes to list i, so
	 * a short row leaves the later lists shorter. It stops after the row whose physical number,
	 * header counted, equals analysisDataDepth; e.g. depth 100 with a header samples 99 data rows.
	 */
	private List<List<String>> arrangeCellValuesForDataTypeDefinition(File csvFile, String delimiter,
			int analysisDataDepth, boolean hasHeader) throws IOException {

		List<List<String>> dataList = new ArrayList<List<String>>();
		CSVReader reader = null;
		if(!delimiter.equals("\"")) {
			reader = new CSVReader(new FileReader(csvFile), delimiter.charAt(0));
		} else {
			reader = new CSVReader(new FileReader(csvFile), delimiter.charAt(0), EMPTY_CHAR);
		}

		try {
			String eachLine[] = null;
			int rowProcessed = 1;
			while((eachLine = reader.readNext()) != null) {
				if(!hasHeader || rowProcessed != 1) {
					int numberOfCells = eachLine.length;
					List<String> cellList = null;
					for (int cellIndex = 0; cellIndex < numberOfCells; cellIndex++) {
						cellList = null;
						// A row wider than every earlier row adds a new list at the end, exactly
						// at the index being filled.
						if (cellIndex >= dataList.size()) {
							cellList = new ArrayList<String>();
							dataList.add(cellList);
						} else {
							cellList = dataList.get(cellIndex);
						}
						cellList.add(eachLine[cellIndex]);
					}
					if (rowProcessed == analysisDataDepth) {
						return dataList;
					}
				}
				rowProcessed = rowProcessed + 1;
			}
		} finally{
			reader.close();
		}
		return dataList;
	}

	/**
	 * Makes three passes over the file: all data rows into masterData, per-column samples for
	 * typing, then the first physical row. That row's width sets the column count even when
	 * hasHeader is false. Returns null when there is no data row.
	 */
	private List<DataResultColumnInfo> identifyColumnHeaders(
			File csvFile, String delimiter, boolean hasHeader) throws Exception {
		List<DataResultColumnInfo> headerList = new ArrayList<DataResultColumnInfo>();
		masterData = arrangeCellValues(csvFile, delimiter, ANALYSIS_DATA_DEPTH, hasHeader);

		List<List<String>> refdataForDataType = arrangeCellValuesForDataTypeDefinition(csvFile, delimiter, ANALYSIS_DATA_DEPTH, hasHeader);

		if (masterData == null || masterData.size() == 0) {
			return null;
		}
		CSVReader reader = null;
		if(!delimiter.equals("\"")) {
			reader = new CSVReader(new FileReader(csvFile), delimiter.charAt(0));
		} else {
			reader = new CSVReader(new FileReader(csvFile), delimiter.charAt(0), EMPTY_CHAR);
		}

		try {
			String eachLine[] = null;
			if((eachLine = reader.readNext()) != null) {

				int numberOfCells = eachLine.length;
				for (int index = 0; index < numberOfCells; index++) {
					String name = null;
					if (hasHeader) {
						name = eachLine[index];
						name = formatColumnName(name);
						// Header text that is empty after formatting, or that parses as a number,
						// falls back to COLUMN_ plus the 1-based index; e.g. a header "2020" in
						// column 3 becomes COLUMN_3.
						if (name.isEmpty() || !isValidHeader(name)) {
							name = DEFAULT_COLUMN_NAME_PREFIX + (index + 1);
						}
					} else {
						name = DEFAULT_COLUMN_NAME_PREFIX + (index + 1);
					}
					// A column that no sampled row reaches has no samples and is typed STRING.
					DataColumnType columnType = identifyHeaderInfo(index < refdataForDataType.size()
							? refdataForDataType.get(index) : new ArrayList<String>());
					name = name.trim();
					DataResultColumnInfo columnInfo = new DataResultColumnInfo(
							name, columnType, index + 1);
					// When an equal entry is already listed, as DataResultColumnInfo.equals
					// decides, the 1-based index is appended; e.g. a second "Amount" in column 4
					// becomes "Amount_4".
					if (headerList.contains(columnInfo)) {
						name = name + "_" + (index + 1);
						columnInfo = new DataResultColumnInfo(name, columnType,
								index + 1);
					}
					headerList.add(columnInfo);
				}
			}
		} finally {
			reader.close();
		}
		return headerList;
	}

	/**
	 * This method identifies the data type of a column based on the data
	 * types found in the supplied sample values. Algorithm: the most used
	 * (weighted) data type wins; wherever no data type can be identified the
	 * default data type shall be @link DataColumnType.STRING
	 * @param cellRefValues
	 *            -- sample cell values of the column to test the data type.
	 * @return DataColumnType
	 * @throws ETLException
	 */

	private DataColumnType identifyHeaderInfo(List<String> cellRefValues)
			throws ETLException {

		Map<DataColumnType, AtomicInteger> hitCountMap = new HashMap<DataColumnType, AtomicInteger>();
		AtomicInteger hit;
		// Blank cells, and cells that are neither a measure nor a date, count as STRING; NUMBER is
		// tested first, so a cell passing both checks counts as NUMBER.
		for (String eachCell : cellRefValues) {
			if (isNotEmpty(eachCell) && ETLHelper.isMeasure(eachCell)) {
				hit = hitCountMap.get(DataColumnType.NUMBER);
				if (hit == null) {
					hit = new AtomicInteger(0);
					hitCountMap.put(DataColumnType.NUMBER, hit);
				}
				hit.incrementAndGet();
			} else if (isNotEmpty(eachCell) && ETLHelper.getPatternIfTimeDimension(eachCell) != null) {
				hit = hitCountMap.get(DataColumnType.DATE);
				if (hit == null) {
					hit = new AtomicInteger(0);
					hitCountMap.put(DataColumnType.DATE, hit);
				}
				hit.incrementAndGet();
			} else {
				hit = hitCountMap.get(DataColumnType.STRING);
				if (hit == null) {
					hit = new AtomicInteger(0);
					hitCountMap.put(DataColumnType.STRING, hit);
				}
				hit.incrementAndGet();
			}
		}

		DataColumnType popularChoice = null;
		int popularHitCount = 0;
		// Scores are cut to int and must be strictly greater to replace the leader, so a tie keeps
		// whichever type the HashMap yields first; e.g. 3 NUMBER hits (4.5 cut to 4) tie with 4
		// STRING hits.
		for (DataColumnType choice : hitCountMap.keySet()) {
			int choiceHit = hitCountMap.get(choice).get();
			Double weight = weightMap.get(choice);
			if (weight != null) {
				choiceHit = (int) (choiceHit * weight);
			}
			if (choiceHit > popularHitCount) {
				popularChoice = choice;
				popularHitCount = choiceHit;
			}
		}
		return (popularChoice != null) ? popularChoice : DataColumnType.STRING;
	}

	/**
	 * Builds a database column list with the auto-increment column first at order 1, then each
	 * header as STRING with its order shifted up by one.
	 */
	private List<DataResultColumnInfo> toDbHeaderList(
			List<DataResultColumnInfo> headerMetaList) {
		List<DataResultColumnInfo> dbList = new ArrayList<DataResultColumnInfo>();
		DataResultColumnInfo idHeader = new DataResultColumnInfo(DataSourceConstants.LORRETRO_AUTO_INC_COLUMN,
				DataColumnType.NUMBER, 1);
		dbList.add(idHeader);
		for (DataResultColumnInfo eachHeader : headerMetaList) {
			DataResultColumnInfo newHeader = new DataResultColumnInfo(eachHeader
					.getColumnId().getColumnName(), DataColumnType.STRING,
					eachHeader.getOrder() + 1);
			dbList.add(newHeader);
		}
		return dbList;
	}

	/**
	 * Builds one tuple: the next lastLoadedId as the auto-increment column, then one STRING cell
	 * per column. Cells of NUMBER columns are replaced by ETLHelper.extractValueFromCurrency's
	 * result when that result is not blank. Cells past the row's end become "". Returns null when
	 * every cell is blank, but the id is used up even then.
	 */
	private DataResultTuple createRowTuple(String[] row,
			List<DataResultColumnInfo> headerMetaList) {
		long id = lastLoadedId.incrementAndGet();

		DefaultDataResultTuple rowTuple = new DefaultDataResultTuple();
		rowTuple.addColumnInfo(new DataColumnUnit(DataSourceConstants.LORRETRO_AUTO_INC_COLUMN, DataColumnType.NUMBER, Long.valueOf(id)));
		boolean rowEmpty = true;
		int headerSize = headerMetaList.size();
		int cellSize = Math.max(row.length, headerSize);
		Object eachCell = null;
		for (int cellIndex = 0; cellIndex < cellSize; cellIndex++) {
			DataResultColumnInfo columnInfo = null;
			if (cellIndex >= headerSize) {
				String name = DEFAULT_COLUMN_NAME_PREFIX + (cellIndex + 1);
				columnInfo = new DataResultColumnInfo(name, DataColumnType.STRING, cellIndex + 1);
			} else {
				columnInfo = headerMetaList.get(cellIndex);
			}
			DataColumnType type = columnInfo.getType();

			if (cellIndex < row.length) {
				eachCell = row[cellIndex];
				if (isNotEmpty(eachCell + "")) {
					if(type == DataColumnType.NUMBER) {
						String extractvalue = ETLHelper.extractValueFromCurrency(eachCell+"");
						if(extractvalue != null && extractvalue.trim().length() > 0) {
							eachCell = extractvalue;
						}
					}
					rowEmpty = false;
				}
			} else {
				eachCell = "";
			}

			rowTuple.addColumnInfo(new DataColumnUnit(columnInfo.getColumnId()
					.getColumnName(), DataColumnType.STRING, eachCell));
		}
		return !rowEmpty ? rowTuple : null;
	}

	private TableWriter createSheetTable(String sheetTableName,
			List<DataResultColumnInfo> headerMetaList) {
		return null;
	}

	/**
	 * Appends a STRING entry for each header beyond dbheaderList's current size, using the
	 * header's 0-based list index as its order; does nothing when dbheaderList is already as long.
	 */
	private void correctDbHeaderList(
			List<DataResultColumnInfo> dbheaderList,
			List<DataResultColumnInfo> headerMetaList) {
		if (dbheaderList.size() < headerMetaList.size()) {
			for (int index = dbheaderList.size(); index < headerMetaList.size(); index++) {
				DataResultColumnInfo headerInfo = headerMetaList.get(index);
				DataResultColumnInfo newHeader = new DataResultColumnInfo(headerInfo.getColumnId().getColumnName(),DataColumnType.STRING, index);
				dbheaderList.add(newHeader);
			}
		}
	}


	/**
	 * Trims the name, turns spaces into underscores and drops every '#', e.g. " Order # Id" gives
	 * "Order__Id".
	 */
	private String formatColumnName(String name) {
		name = name.trim().replace(" ", "_");
		name = name.trim().replace("#", "");
		return name;
	}


	/**
	 * Rejects any name that new Double accepts, such as "12", "1e5" or "NaN", so numeric header
	 * cells do not become column names.
	 */
	private boolean isValidHeader(String name) {
		try {
			new Double(name);
			return false;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * Whitespace-only text counts as empty.
	 */
	private boolean isNotEmpty(String eachCell) {
		return eachCell != null && eachCell.trim().length() > 0;
	}

	/**
	 * Holds table meta only after load has reached updateMeta.
	 */
	@Override
	public NodeSchemaMeta getNodeMeta() throws Exception {
		return nodeMeta;
	}

	public CsvFSDataLoader() throws Exception {
		super();
	}

}
