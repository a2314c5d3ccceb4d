/*
 * Serializable holder for one node load setting. The index, node table name and node name are
 * fixed at construction. The last loader id starts at 0 and can only be changed with
 * setLastLoaderId.
 */
package com.lorretro.etl.loader.fs;

import java.io.Serializable;

public class FSNodeLoadConfig implements Serializable {

	private int index;
	private String nodeTableName;
	private String nodeName;
	private long lastLoaderId;

	public FSNodeLoadConfig( int index, String nodeTableName, String nodeName ) {
		this.index = index;
		this.nodeTableName = nodeTableName;
		this.nodeName = nodeName;
	}

	public int getIndex() {
		return index;
	}

	public String getNodeTableName() {
		return nodeTableName;
	}

	public String getNodeName() {
		return nodeName;
	}

	public long getLastLoaderId() {
		return lastLoaderId;
	}
	public void setLastLoaderId( long lastLoaderId ) {
		this.lastLoaderId = lastLoaderId;
	}

}
