/*
 * Keeps one result row as column units keyed by ColumnId, with a side list that fixes the order
 * columns come back in when iterated. Units go in through addColumnInfo. The typed getters all
 * read through getValue and then cast or stringify its result. The id is made lazily on first
 * request unless one was given to the constructor.
 */
package com.lorretro.etl.ds.common;

import com.lorretro.etl.loader.ColumnId;
import com.lorretro.etl.loader.ColumnType;
import com.lorretro.etl.loader.DataColumnUnit;
import com.lorretro.etl.util.UniqueIdInstanceGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class represents an simple implementation
 * of mapping backend datasource column and field values. 
 *
 */
public class DefaultDataResultTuple implements DataResultTuple {

    private static final long serialVersionUID = 1L;

    /**
     * Keys are made with a display name equal to the column name, so a lookup key must match both
     * names, ignoring case; a ColumnId built with only a name and an order has a null display name
     * and finds nothing here.
     */
    private Map<ColumnId, DataColumnUnit> resultKeyMap = new HashMap<ColumnId, DataColumnUnit>();
    private DataColumnUnit resultArray[];
    private List<ColumnId> columnList = new ArrayList<ColumnId>();
    private String id;

    public DefaultDataResultTuple() {
    }

    /**
     * It accepts an explicit id for this tuple.
     * 
     * @param uniqueid
     */
    public DefaultDataResultTuple(String uniqueid) {
        this();
        id = uniqueid;
    }

    @Override
    public void addColumnInfo(DataColumnUnit unit) {
        ColumnId columnId = new ColumnId(unit.getColumnName(),
                ColumnType.DIMENSION);
        columnId.setIndexMe(unit.isIndexMe());
        resultKeyMap.put(columnId, unit);
        // Re-adding a unit with the same name, in any case, replaces its value in the map but
        // keeps the column's first position in the list.
        if (!columnList.contains(columnId)) {
            columnList.add(columnId);
        }
    }

    @Override
    public String getString(ColumnId columnName) {
        // A missing column or a null value gives the text "null", not a Java null.
        return getValue(columnName) + "";
    }

    @Override
    public long getLong(ColumnId columnName) {
        // Unboxing cast: a value that is not a Long throws ClassCastException, and a missing
        // column throws NullPointerException.
        return (Long) getValue(columnName);
    }

    @Override
    public int getInt(ColumnId columnName) {
        return (Integer) getValue(columnName);
    }

    @Override
    public Object getValue(ColumnId columnName) {
        DataColumnUnit dataColumnUnit = null;
        if (resultArray == null) {
            dataColumnUnit = resultKeyMap.get(columnName);
        } else {
            dataColumnUnit = resultArray[(columnList.indexOf(columnName))];
        }
        if (dataColumnUnit != null) {
            return dataColumnUnit.getValue();
        }
        return null;
    }

    @Override
    public Date getDate(ColumnId columnName) {
        return (Date) getValue(columnName);
    }

    @Override
    public String getId() {
        synchronized (this) {
            // Synchronized so concurrent first calls make and keep just one generated id; an id
            // given to the constructor is never replaced.
            if (id == null) {
                id = UniqueIdInstanceGenerator.getIdGenerator().getId();
            }
        }
        return id;
    }

    @Override
    public Iterator<DataColumnUnit> iterator() {
        return new DataResultValueInternalIterator();
    }

    private class DataResultValueInternalIterator implements
            Iterator<DataColumnUnit> {
        private Iterator<ColumnId> iterator;

        public DataResultValueInternalIterator() {
            // columns are iterated in their order
            Collections.sort(columnList);
            this.iterator = columnList.iterator();
        }

        @Override
        public boolean hasNext() {
            return this.iterator.hasNext();
        }

        @Override
        public DataColumnUnit next() {
            ColumnId columnId = iterator.next();
            if (resultArray == null) {
                return resultKeyMap.get(columnId);
            } else {
                return resultArray[(columnList.indexOf(columnId))];
            }
        }

        /**
         * Removal is not supported: the call is ignored and the column stays.
         */
        @Override
        @Deprecated
        public void remove() {
            /*
             * Nothing to do
             */
        }

    }

    @Override
    public long heapSize() {
        long heapSize = 0;
        Iterator<DataColumnUnit> iterator = iterator();
        while (iterator.hasNext()) {
            DataColumnUnit dataColumnUnit = iterator.next();
        }
        return heapSize;
    }

}
