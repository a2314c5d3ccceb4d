package com.lorretro.etl.loader.fs.exception;

import com.lorretro.etl.exception.ETLException;

/**
 * Thrown when a file to load holds no data rows.
 */
public class DataNotFoundException extends ETLException {

	private static final long serialVersionUID = 1L;

	/**
	 * CsvFSDataLoader throws this for a header-only file, as its test checks.
	 */
	public DataNotFoundException(String msg) {
		super(msg);
	}
}
