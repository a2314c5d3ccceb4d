package com.lorretro.etl.loader;

import java.io.Serializable;

/**
 * It represents a column type as DIMENSION, MEASURE & DATE_DIMENSION,DATE_MILLIS_DIMENSION,DATE_SEC_DIMENSION.
 *
 */
public enum ColumnType implements Serializable{
    /**
     * Role of a column in analysis, apart from its data type.
     */
    DIMENSION,
    MEASURE,
    DATE_DIMENSION,DATE_MILLIS_DIMENSION,DATE_SEC_DIMENSION;
}
