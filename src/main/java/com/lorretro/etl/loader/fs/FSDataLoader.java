package com.lorretro.etl.loader.fs;

import com.lorretro.etl.loader.NodeSchemaMeta;

import java.io.Serializable;

/**
 * This interface represents contract to a File system Loader.
 * Concrete implementations define the types of file loaders,
 * e.g. CSV.
 */
public interface FSDataLoader< R > extends Serializable {

	/**
	 * Runs one load for the given request. Implementations may keep state from it.
	 */
	public void load(R request) throws Exception;

	/**
	 * Schema metadata gathered by the most recent load.
	 */
	public NodeSchemaMeta getNodeMeta() throws Exception;

}
