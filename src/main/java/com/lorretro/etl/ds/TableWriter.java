package com.lorretro.etl.ds;

/**
 * Marker for writers of table rows onto external systems
 * like mysql or oracle databases.
 *
 */
public interface TableWriter {

}
