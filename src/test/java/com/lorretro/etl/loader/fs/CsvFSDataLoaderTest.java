/*
 * Runs CsvFSDataLoader end to end against MongoDB and the search cluster reached through
 * LorretroSearchClientFactory. loadFile loads one file once for the whole class, and several tests
 * then read back its data mart, load log, failed-row file, report and index. Each remaining test
 * loads a fresh file into a fresh data mart to fix how header names are cleaned and how column
 * types are inferred. The request carries no data mart id, so the loader finds the data mart
 * through the file name x-<id>.csv, which is why every file is named after a data mart saved just
 * before.
 */
package com.lorretro.etl.loader.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorretro.analytics.service.ReportingService;
import com.lorretro.elasticsearch.client.factory.LorretroSearchClientFactory;
import com.lorretro.etl.loader.fs.exception.DataNotFoundException;
import com.lorretro.model.accessor.DataMartAccessor;
import com.lorretro.model.collections.AttributeInfoDoc;
import com.lorretro.model.collections.DataMart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loading, reporting and searching one file, then the loader's column naming and typing rules.
 */
public class CsvFSDataLoaderTest {

	/**
	 * ClassRule keeps one folder for the whole class; it holds the loadFile folder and every fresh
	 * folder made by the later tests.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static File dir;
	private static String id;
	/**
	 * Collects the CsvFSDataLoader log; the load summary and the exception line are asserted from
	 * its text, and it is never cleared, so each later load appends to it.
	 */
	private static StringWriter log = new StringWriter();

	@BeforeClass
	public static void loadFile() throws Exception {
		dir = folder.newFolder();
		// The appender is attached before the load so that the summary line the load writes is
		// captured.
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		Logger.getLogger(CsvFSDataLoader.class).addAppender(appender);
		// Five data rows: three with all three fields, one of them with an empty date, one line of
		// empty fields, and one with a fourth field the header lacks.
		id = load(dir, "Amount,Opened,Region\n100.5,2014-01-15,North\n200,2014-02-20,South\n"
				+ "300,,East\n,,\n400,2014-03-01,West,extra\n");
	}

	/** Saves a new data mart, loads the text as its dir/x-<id>.csv and returns the id. */
	private static String load(File dir, String csv) throws Exception {
		DataMart dm = new DataMart();
		dm.setName("test");
		// Saved first so that its id exists to name the file with.
		String dmId = new DataMartAccessor().save(dm).getId().toString();
		new CsvFSDataLoader().load(request(dir, "x-" + dmId + ".csv", csv));
		return dmId;
	}

	private static CsvFSDataLoadRequest request(File dir, String name, String csv) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), csv.getBytes(StandardCharsets.UTF_8));
		// Only the file, the header flag and the delimiter are set; replace stays false, and node
		// config, account and data source stay null.
		CsvFSDataLoadRequest request = new CsvFSDataLoadRequest();
		request.setCsvFile(file);
		request.setHasHeader(true);
		request.setDelimeter(",");
		return request;
	}

	private static DataMart dataMart(String dmId) throws Exception {
		return (DataMart) new DataMartAccessor().findOne(Collections.<String, Object>singletonMap("id", dmId));
	}

	private static String internalId(Map<String, AttributeInfoDoc> map, String column) {
		return map.get(column).getInternalId();
	}

	@Test
	public void loadRecordsColumnsIndexAndFailedRows() throws Exception {
		DataMart dm = dataMart(id);
		// Internal ids are handed out in header order, a, b and c, across measures, date
		// dimensions and dimensions alike: Amount is typed as numeric, Opened as a date and Region
		// as text.
		assertEquals("a", internalId(dm.getSuperSetOfMeasuresMap(), "Amount"));
		assertEquals("b", internalId(dm.getSuperSetOfDateDimensionsMap(), "Opened"));
		assertEquals("c", internalId(dm.getSuperSetOfDimensionsMap(), "Region"));
		// No account id is set on the data mart or the request, so the index name begins with
		// null~~.
		assertEquals("null~~" + id + "~~1", dm.getActiveIndex());
		// The row with no date still counts as loaded, the ,, line as empty and the five-field
		// line as failed.
		assertTrue(log.toString(), log.toString().contains(
				"Total Records Processed : 5, Total Successfully Loaded : 3, Total Empty Records : 1, Total Failed Records : 1"));

		// Failed rows go to a file named after the input plus .csv.failed. and a suffix; the loop
		// keeps the text of the last such file found in dir.
		String failedText = null;
		for (File f : dir.listFiles()) {
			if (f.getName().startsWith("x-" + id + ".csv.failed.")) {
				failedText = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			}
		}
		// The failed row is written back with every field in double quotes, its extra field
		// included.
		assertTrue(failedText, failedText.contains("\"400\",\"2014-03-01\",\"West\",\"extra\""));
	}

	@Test
	public void reportListsRowsWithoutAnalysedFields() throws Exception {
		// getDataTableData returns DataTables-style JSON: aaData holds one object per row keyed by
		// column name, and aoColumns one entry per column.
		JsonObject report = JsonParser.parseString(ReportingService.getDataTableData(id)).getAsJsonObject();
		Set<String> regions = new HashSet<String>();
		for (JsonElement row : report.getAsJsonArray("aaData")) {
			regions.add(row.getAsJsonObject().get("Region").getAsString());
		}
		// Only the three loaded rows appear; the failed and empty rows are not in the index.
		assertEquals(new HashSet<String>(Arrays.asList("North", "South", "East")), regions);
		JsonArray columns = report.getAsJsonArray("aoColumns");
		// Three columns for three headers: the __a copies that DataRow adds for each dimension are
		// kept out of the column list.
		assertEquals(3, columns.size());
		for (JsonElement column : columns) {
			assertFalse(column.getAsJsonObject().get("mData").getAsString().contains("__a"));
		}
	}

	@Test
	public void reportOfAnEmptyIndexHasNoRowsOrColumns() throws Exception {
		DataMart dm = new DataMart();
		dm.setName("empty");
		dm = new DataMartAccessor().save(dm);
		// The index is created directly, with no mapping and no documents, so the report must
		// handle an index that holds nothing.
		dm.setActiveIndex("null~~" + dm.getId() + "~~1");
		new DataMartAccessor().save(dm);
		LorretroSearchClientFactory.getInstance().getClient().admin().indices()
				.prepareCreate(dm.getActiveIndex()).execute().actionGet();
		// An empty index gives empty arrays for both rows and columns rather than an error.
		assertEquals("{\"aaData\":[],\"aoColumns\":[]}", ReportingService.getDataTableData(dm.getId().toString()));
	}

	@Test
	public void searchFindsLoadedRows() {
		SearchHits hits = LorretroSearchClientFactory.getInstance().getClient()
				.prepareSearch("null~~" + id + "~~1").execute().actionGet().getHits();
		// Three hits match the three loaded rows, and Amount comes back as a Double for 100.5 and
		// for the whole numbers 200 and 300 alike.
		assertEquals(3, hits.totalHits());
		for (SearchHit hit : hits) {
			assertTrue(hit.getSource().get("Amount") instanceof Double);
		}
	}

	@Test
	public void columnsAreNamedAndTypedByWeightedSamples() throws Exception {
		// Headers for naming: an empty one, the number 2019, Amount and amount differing only in
		// case, and a padded name with # in it. Mixed and When test typing: each holds a number or
		// a date in rows 0 to 3 only, and text in the other 5 of 9 rows.
		StringBuilder csv = new StringBuilder(",2019,Amount,amount, Order #1 ,Mixed,When\n");
		for (int i = 0; i < 9; i++) {
			csv.append("t").append(i).append(',').append(i).append(',').append(i * 10).append(',')
					.append(i * 100).append(",o").append(i).append(',')
					.append(i < 4 ? String.valueOf(i) : "x" + i).append(',')
					.append(i < 4 ? "2014-01-1" + i : "w" + i).append('\n');
		}
		DataMart dm = dataMart(load(folder.newFolder(), csv.toString()));
		// The empty header becomes COLUMN_1 and 2019 becomes COLUMN_2 by position; amount clashes
		// with Amount ignoring case and gets its position, amount_4; " Order #1 " is trimmed, and
		// the space and # become one underscore.
		assertEquals("a", internalId(dm.getSuperSetOfDimensionsMap(), "COLUMN_1"));
		assertEquals("b", internalId(dm.getSuperSetOfMeasuresMap(), "COLUMN_2"));
		assertEquals("c", internalId(dm.getSuperSetOfMeasuresMap(), "Amount"));
		assertEquals("d", internalId(dm.getSuperSetOfMeasuresMap(), "amount_4"));
		assertEquals("e", internalId(dm.getSuperSetOfDimensionsMap(), "Order_1"));
		// Mixed becomes a measure and When a date even though 5 of their 9 values are text, so
		// here fewer than half of the sampled values are enough to decide the type.
		assertEquals("f", internalId(dm.getSuperSetOfMeasuresMap(), "Mixed"));
		assertEquals("g", internalId(dm.getSuperSetOfDateDimensionsMap(), "When"));
	}

	@Test
	public void headerWiderThanEveryRowTypesTheUnsampledColumnAsText() throws Exception {
		// No row reaches column C, so it has no sampled values; it falls back to a dimension and
		// still gets the next internal id, c.
		DataMart dm = dataMart(load(folder.newFolder(), "A,B,C\n1,2\n"));
		assertEquals("c", internalId(dm.getSuperSetOfDimensionsMap(), "C"));
	}

	@Test
	public void headerOnlyFileHasNoData() throws Exception {
		try {
			// A header with no data rows makes load throw DataNotFoundException, and the log line
			// naming the file and ending with Exception! is written before the exception reaches
			// the caller.
			new CsvFSDataLoader().load(request(folder.newFolder(), "x-0.csv", "Amount,Region\n"));
			fail();
		} catch (DataNotFoundException expected) {
		}
		assertTrue(log.toString(), log.toString().contains("x-0.csv } ended with Exception!"));
	}
}
