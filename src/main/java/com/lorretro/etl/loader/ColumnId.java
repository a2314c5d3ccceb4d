package com.lorretro.etl.loader;

import java.io.Serializable;

/**
 * It defines a structure for
 * <p>
 * 1. actual column name
 * 2. display name
 * 3. simple column order
 * <p>
 * It uses both var name and display name to compare equality.
 * So each of these should be unique from each other than any
 * other with two vars name and display name.  
 * 
 *
 */
public class ColumnId implements Serializable, Comparable<ColumnId>{

    /**
     * Equality and hashing use columnName and displayName, ignoring case; type, order, index flag
     * and granularity do not count.
     */
    private static final long serialVersionUID = 1L;
    private String columnName;
    private String displayName;
    private ColumnType columnType;
    private int order;
    private boolean isIndex=true; 
    private String tdGranularity;
    		    
    public ColumnId(String columnName, ColumnType columnType) {
        this.columnName = columnName;
        this.displayName = columnName;
        this.columnType = columnType;
    }
    
    /**
     * @param columnName
     * @param displayName
     * @param columnType
     */
    public ColumnId(String columnName, String displayName,ColumnType columnType) {
        super();
        this.columnName = columnName;
        this.displayName = displayName;
        this.columnType = columnType;
    }

    /**
     * The display name and column type stay null.
     * 
     * @param columnName
     * @param order
     */
    public ColumnId(String columnName,int order) {
        this.columnName = columnName;
        this.order = order;
    }

    /**
     * The display name is same as column name.
     * And columnType stays null.
     * 
     * @param columnName
     */
    public ColumnId(String columnName){
        this.columnName = columnName;
        this.displayName = columnName;
    }
    
    public String getColumnName() {
        return columnName;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Lower-casing here matches the case-insensitive equals, so equal ids hash alike.
        result = prime * result + ((columnName == null) ? 0 : columnName.toLowerCase().hashCode());
        result = prime * result + ((displayName == null) ? 0 : displayName.toLowerCase().hashCode());
        return result;
    }

    /**
     * Also matches a String equal to the column name, ignoring case.
     * That match is not symmetric, as String.equals never matches a ColumnId.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Throws NullPointerException when columnName is null and a String is passed.
        if (obj.getClass() == String.class){
            String otherName = (String) obj;
            if (this.columnName.equalsIgnoreCase(otherName)){
                return true;
            }
            return false;
        }
        if (getClass() != obj.getClass())
            return false;
        ColumnId other = (ColumnId) obj;
        if (columnName == null) {
            if (other.columnName != null)
                return false;
        } else if (!columnName.equalsIgnoreCase(other.columnName))
            return false;
        if (displayName == null) {
            if (other.displayName != null)
                return false;
        } else if (!displayName.equalsIgnoreCase(other.displayName))
            return false;
        return true;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ColumnType getColumnType() {
        return columnType;
    }
    
    @Override
    public int compareTo(ColumnId o) {
        // Orders only by order, so it is inconsistent with equals: distinct columns of equal order
        // compare as 0.
        return Integer.valueOf(this.order).compareTo(o.order);
    }

    public Boolean getIndexMe() {
        return isIndex;
    }

    public void setIndexMe(Boolean indexMe) {
        this.isIndex = indexMe;
    }

	public String getTDGranularity() {
		return tdGranularity;
	}

	public void setTDGranularity(String tdGranularity) {
		this.tdGranularity = tdGranularity;
	}
}
