package com.lorretro.etl.loader;

/**
 * Name and data type of one column of a node table.
 */
public class SchemaColumnMeta {

	private String columnName;
	private DataColumnType type;

	/**
	 * Both fields are set only here; the class offers no way to change them.
	 */
	public SchemaColumnMeta(String columnName, DataColumnType type) {
		this.columnName = columnName;
		this.type = type;
	}
}
