/*
 * Keeps table metadata in the order added, allows duplicates, and finds entries through
 * NodeTableMeta equality.
 */
package com.lorretro.etl.loader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NodeSchemaMeta implements Iterable<NodeTableMeta>{
	
	List<NodeTableMeta> tableMeta = new ArrayList<NodeTableMeta>();

	public void addNodeTableMeta(NodeTableMeta meta) {
		tableMeta.add(meta);
	}
	
	public boolean contains(NodeTableMeta referMeta){
		return tableMeta.contains(referMeta);
	}
	
	public int indexOf(NodeTableMeta referMeta){
		return tableMeta.indexOf(referMeta);
	}
	
	public NodeTableMeta getTableMetaByIdex(int index){
		return tableMeta.get(index);
	}
	
	public NodeTableMeta findByTableName(String tableName){
		// Probes with a NodeTableMeta that uses the table name for both arguments, so a hit
		// depends on NodeTableMeta.equals; the first match wins and no match returns null.
		int index = indexOf(new NodeTableMeta(tableName, tableName));
		if (index!=-1){
			return tableMeta.get(index);
		}
		return null;
	}

	@Override
	public Iterator<NodeTableMeta> iterator() {
		return tableMeta.iterator();
	}
	
	
}
