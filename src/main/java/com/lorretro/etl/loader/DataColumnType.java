package com.lorretro.etl.loader;

import java.io.Serializable;

/**
 * This enumeration represents the data type for every value
 * resulting out of a datasource query and kept in Tuple.
 *
 */
public enum DataColumnType implements Serializable{

    /**
     * Data type of a parsed value; UNKNOWN is skipped when updating data mart meta.
     */
    DATE,STRING,NUMBER,UNKNOWN;
}
