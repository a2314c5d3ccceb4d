/*
 * Persistence contract for accessors: single-entity save, delete and update take Object, so each
 * implementation casts to its own type, while the finds and findAndUpdate take field-to-value
 * maps; all may throw DBQueryExecuteException.
 */
package com.lorretro.model.accessor;

import com.lorretro.model.accessor.exception.DBQueryExecuteException;
import com.lorretro.model.core.DBContext;

import java.util.Map;

/**
 * Provides a base for all accessor classes. All accessors must implement this interface
 * 
 *
 */
public interface Accessor {
	
	/**
	 * Interface fields are implicitly public static final, so this DBContext is fetched once, when
	 * the interface is initialised, and shared by all implementations.
	 */
	static DBContext instance = DBContext.getInstance();
	
	public abstract Object save(Object objTosave) throws DBQueryExecuteException;

	public abstract void delete(Object objToDelete) throws DBQueryExecuteException;

	public abstract void update(Object objToUpdate) throws DBQueryExecuteException;

	public abstract Object findOne(Map<String, Object> queryMap) throws DBQueryExecuteException;

	public abstract Object findList(Map<String, Object> queryMap) throws DBQueryExecuteException;

	public abstract void findAndUpdate(Map<String, Object> queryMap, Map<String,Object> updateMap) throws DBQueryExecuteException;

}
