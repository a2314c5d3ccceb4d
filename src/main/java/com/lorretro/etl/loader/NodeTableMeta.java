package com.lorretro.etl.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * Columns and last loaded row id of one node table. Equality uses the table name only, so
 * NodeSchemaMeta finds a table by name.
 */
public class NodeTableMeta {

	private String tableName;
	private String nodeName;
	private List<SchemaColumnMeta> columnMetas = new ArrayList<SchemaColumnMeta>();
	private long lastLoadedId;

	public NodeTableMeta(String tableName, String nodeName) {
		this.tableName = tableName;
		this.nodeName = nodeName;
	}

	public void addColumnMeta(SchemaColumnMeta columnMeta) {
		columnMetas.add(columnMeta);
	}

	public void setLastLoadedId(long lastLoadedId) {
		this.lastLoadedId = lastLoadedId;
	}

	@Override
	public int hashCode() {
		// A null name hashes to 0, in step with equals, where two null names are equal.
		return (tableName == null) ? 0 : tableName.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		String otherName = ((NodeTableMeta) obj).tableName;
		// Columns, node name and last loaded id are ignored, so a set holds one table per name.
		return (tableName == null) ? otherName == null : tableName.equals(otherName);
	}
}
