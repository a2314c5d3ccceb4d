/*
 * Loads one CSV file through the loader. The file is named by the first argument, or else a fixed
 * path. The request expects a header row and a comma delimiter, with replace off, and any
 * exception is only printed.
 */
import com.lorretro.etl.loader.fs.CsvFSDataLoadRequest;
import com.lorretro.etl.loader.fs.CsvFSDataLoader;

import java.io.File;

public class TestCsvLoadAndIndex {
	
	public static void main(String[] args) {
		
		CsvFSDataLoadRequest loadRequest = new CsvFSDataLoadRequest();
		File file = new File(args.length > 0 ? args[0] : "/home/appuser/project/docs/mda/csv/tmp/123456-52d63ac744ae7f889b6b20de.csv");
		loadRequest.setCsvFile(file);
		loadRequest.setHasHeader(true);
		loadRequest.setDelimeter(",");
		loadRequest.setReplace(false);
		
		try {
			CsvFSDataLoader loader = new CsvFSDataLoader();
			loader.load(loadRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
