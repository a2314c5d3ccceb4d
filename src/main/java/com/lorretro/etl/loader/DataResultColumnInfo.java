package com.lorretro.etl.loader;

/**
 * One column of a loaded file: its name, inferred data type and 1-based order. Two infos are equal
 * when their ColumnIds are, so names compare ignoring case.
 */
public class DataResultColumnInfo {

    private ColumnId columnId;
    private DataColumnType type;

    public DataResultColumnInfo(String name, DataColumnType type, int order) {
        this.columnId = new ColumnId(name, order);
        this.type = type;
    }

    public ColumnId getColumnId() {
        return columnId;
    }

    public DataColumnType getType() {
        return type;
    }

    public int getOrder() {
        return columnId.getOrder();
    }

    @Override
    public int hashCode() {
        // Must agree with equals: both go by the ColumnId alone.
        return columnId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        // Type plays no part, so two infos for one column with different inferred types are equal.
        return columnId.equals(((DataResultColumnInfo) obj).columnId);
    }
}
