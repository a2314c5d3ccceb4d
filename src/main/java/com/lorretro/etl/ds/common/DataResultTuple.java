package com.lorretro.etl.ds.common;

import com.lorretro.etl.loader.ColumnId;
import com.lorretro.etl.loader.DataColumnUnit;

import java.io.Serializable;
import java.util.Date;

/**
 * This interface defines an abstraction to hold a single row
 * of result set returned by a datasource.
 * <p>
 * It is an abstract interface because various datasources may 
 *  return results in various forms. Thus this interface sets 
 * only minimal constraints.
 * <p> 
 * It can be very well like a "Map" / <code>java.util.Map</code> in java.
 * That follows along with "get" methods.
 * 
 */
public interface DataResultTuple extends Iterable<DataColumnUnit>,Serializable{

    /**
     * This is a unique id generated for each tuple.
     * @return
     */
	public String getId();
	
	/**
	 * It is similar to a "Map" method to get a value
	 * for a given column name.
	 * <p>
	 * This is a generalized version with an assumption that
	 * we will have String value in resulting from a datastore.
	 * <p>
	 * There are more versions for other types.
	 * 
	 * @param columnName
	 * @return String representation of the underlying value.
	 */
	public String getString(ColumnId columnName);
	
	
	/**
	 * It is similar to a "Map" method to get a long value
	 * for a given column name.
	 * <p>
	 * In cases, where the underlying value is not possible 
	 * to get as long, the implementation will throw 
	 * "ClassCastException".
	 * 
	 * @param columnName
	 * @return long value
	 * @throws ClassCastException
	 */
	public long getLong(ColumnId columnName);
	
	/**
	 * It is similar to a "Map" method to get a int value
	 * for a given column name.
	 * <p>
	 * In cases, where the underlying value is not possible
	 * to get as int, the implementation will throw
	 * "ClassCastException".
	 * 
	 * @param columnName
	 * @return int value
	 * @throws ClassCastException
	 */
    public int getInt(ColumnId columnName);
	
	
	/**
	 * It is a special case for underlying type as a date type
	 * with the backend datastore. It accepts a column name
	 * and then returns "java.util.Date" type object.
	 * 
	 * @param columnName
	 * @return java.util.Date object
	 * @throws ClassCastException
	 */
	public Date getDate(ColumnId columnName);
	
	/**
	 * Raw value for the column, or null when the tuple holds no unit for it.
	 */
	public Object getValue(ColumnId columnName);
	/**
	 * This methods adds a DataColumnUnit to the underlying
	 * implementation
	 * 
	 * @param info
	 */
	public void addColumnInfo(DataColumnUnit info);

	/**
	 * Intended for in memory footprint estimation
	 * @return
	 */
    public long heapSize();
}
