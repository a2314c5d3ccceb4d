/*
 * Runs the data table report for one id, taken from the first argument or a fixed fallback, and
 * prints any query failure.
 */
package src.main.test.analytics.reports;

import com.lorretro.analytics.service.ReportingService;
import com.lorretro.model.accessor.exception.DBQueryExecuteException;

public class TestDataTableReport {
	public static void main(String[] args) {

		try {
			String advsId = args.length > 0 ? args[0] : "52d4f60b44aed848df5804e2";
			ReportingService.getDataTableData(advsId);

		} catch (DBQueryExecuteException e) {
			e.printStackTrace();
		}
	}
}
