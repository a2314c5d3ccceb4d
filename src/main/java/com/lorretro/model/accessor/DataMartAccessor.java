/*
 * Implements the accessor contract for DataMart documents through the Morphia datastore held by
 * the shared DBContext. The lookups and the map-driven update all pass through buildQuery, which
 * turns each query-map entry into an equality criterion and ANDs them together.
 */
package com.lorretro.model.accessor;

import com.lorretro.model.accessor.exception.DBQueryExecuteException;
import com.lorretro.model.collections.DataMart;
import com.lorretro.model.core.DBContext;
import com.google.code.morphia.query.CriteriaContainer;
import com.google.code.morphia.query.Query;
import com.google.code.morphia.query.UpdateOperations;

import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

public class DataMartAccessor implements Accessor{
	
	public DataMart save(Object objTosave)
			throws DBQueryExecuteException {
		
		// The argument itself is returned after saving; a non-DataMart argument fails the cast
		// with ClassCastException.
		instance.getDs().save((DataMart)objTosave);
		
		return (DataMart)objTosave;
	}
	
	public void delete(Object objToDelete) throws DBQueryExecuteException {
		instance.getDs().delete((DataMart)objToDelete);
		
	}

	public void update(Object objToUpdate) throws DBQueryExecuteException {
		instance.getDs().merge((DataMart)objToUpdate);
	}

	
	public Object findOne(Map<String, Object> queryMap)
			throws DBQueryExecuteException {
		Query<DataMart> q = DBContext.getInstance().getDs().createQuery(DataMart.class);
		buildQuery(q,queryMap);
		List<DataMart> dList = q.asList();
		// An empty result makes get(0) throw IndexOutOfBoundsException; with several matches only
		// the first returned is used.
		return dList.get(0);
	}

	public Object findList(Map<String, Object> queryMap)
			throws DBQueryExecuteException {
		
		Query<DataMart> q = DBContext.getInstance().getDs().createQuery(DataMart.class);
		buildQuery(q,queryMap);	
		
		List<DataMart> dList = q.asList();
		return dList;
		
	}

	
	public void findAndUpdate(Map<String, Object> queryMap,
			Map<String, Object> updateMap) throws DBQueryExecuteException {
		Query<DataMart> q = DBContext.getInstance().getDs().createQuery(DataMart.class);
		buildQuery(q,queryMap);
		UpdateOperations<DataMart> ops = instance.getDs().createUpdateOperations(DataMart.class);
		for(String key : updateMap.keySet()){
			// Each entry becomes a set operation, so fields absent from updateMap are left
			// untouched; Morphia's findAndModify then changes a single matching document.
			ops.set(key, updateMap.get(key));
		}
		instance.getDs().findAndModify(q, ops);
	}
	
	
	
	public void buildQuery(Query<DataMart> q,
			Map<String, Object> queryMap) {

		// With a null query map no criteria are added, so the query matches every DataMart
		// document.
		if (null == q || null == queryMap) {
			return;
		}else{

			// All entries go into one AND container, so a document must match every key-value pair
			// at once.
			CriteriaContainer container=	q.and();
			for(String key : queryMap.keySet()){
				// a string id is converted to an ObjectId before matching
				if( key.equals("id") && queryMap.get(key) instanceof String)
					container.add(q.criteria(key).equal(new ObjectId((String) queryMap.get(key))));
				else
					container.add(q.criteria(key).equal(queryMap.get(key)));				
			}

			
		}
		
		
	}

}
