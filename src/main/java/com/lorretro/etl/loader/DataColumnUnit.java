package com.lorretro.etl.loader;

import java.io.Serializable;

/**
 * It is a class that holds specific detail for a column
 * with its value and datatype.
 *
 */
public class DataColumnUnit implements Serializable {

    private static final long serialVersionUID = 1L;
    private String columnName;
    private Object value;
    private DataColumnType type;
    private String parsingFailedRemark;
    private boolean failed;
    private boolean indexMe = true;
    
    public DataColumnUnit(String columnName, DataColumnType type, Object value) {
        super();
        this.columnName = columnName;
        this.type = type;
        this.value = value;
    }

    /**
     * Marks the unit failed, keeping the fallback value and the reason.
     */
    public DataColumnUnit(String columnName, DataColumnType type,Object defaultValue, String parsingFailedRemark) {
        super();
        this.columnName = columnName;
        this.type = type;
        this.value = defaultValue;
        this.parsingFailedRemark = parsingFailedRemark;
        this.failed = true;
    }
    
    public DataColumnType getType() {
        return type;
    }
    
    public String getColumnName() {
        return columnName;
    }
    
    public Object getValue() {
        return value;
    }

    /**
     * This returns "null" when parsing is successful.
     * <p>
     * And an Appropriate message for failure, when it fails.
     * 
     * @return An appropriate message for parsing failed,
     * or null when parsing is successful.
     */
    public String getParsingFailedRemark() {
        return parsingFailedRemark;
    }
    
    public boolean isFailed() {
        return failed;
    }

    public boolean isIndexMe() {
        return indexMe;
    }

    public void setIndexMe(boolean indexMe) {
        this.indexMe = indexMe;
    }
}
