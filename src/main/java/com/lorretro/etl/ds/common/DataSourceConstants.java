/*
 * Fixed names that the datasource code uses for its dataset source, its generated id columns, and
 * its default query-builder table and alias.
 */
package com.lorretro.etl.ds.common;

/**
 * This is a dumb interface to mark constants for datasource package.
 *
 */
public interface DataSourceConstants {

	public static final String LORRETRO_DATA_SET_SOURCE = "lorretro-dataset-datasource";
	public static final String LORRETRO_AUTO_INC_COLUMN = "lorretro_id";
	public static final String LORRETRO_DATASET_AUTO_INC_COLUMN = "lorretro_dm_inc_id";
	public static final String LORRETRO_UNIQUE_ID_COLUMN = "lorretro_unique_id";

	public static final String DEFAULT_QUERY_BUILDER_TABLE_NAME = "lorretro_queryBuilderTable";
	public static final String DEFAULT_QUERY_BUILDER_ALIAS_NAME = "lorretro_queryalias";
}
