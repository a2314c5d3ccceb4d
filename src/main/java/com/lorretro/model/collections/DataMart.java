/*
 * Holds a Morphia-persisted MongoDB entity for a data mart: its owning account, search indexes,
 * load status, and four catalogs of attribute descriptors (measures, dimensions, date dimensions
 * and others). Each catalog is kept twice, as a list in insertion order and as a ConcurrentHashMap
 * in which one descriptor is reachable under its internal id, its display name and, when set, its
 * column identifier. The addUnique methods build descriptors from a column header and skip ones
 * already present, the updateOrAdd methods merge edits into a stored descriptor and rekey the map,
 * and the remove methods drop every key plus the list entry. A dimension edit can also be applied
 * to a measure that had the same display name. Loaded time values per date field are gathered in a
 * nested map that clearAllData discards along with the indexes.
 */
package com.lorretro.model.collections;

import com.lorretro.elasticsearch.models.IndexInfoDoc;
import com.lorretro.model.exceptions.NoIndexInfoFound;
import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.bson.types.ObjectId;

/**
 * Morphia maps this class to a MongoDB collection; noClassnameStored keeps the Java class name out
 * of each stored document.
 */
@Entity(noClassnameStored = true)
public class DataMart implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private static Logger logger = Logger.getLogger(DataMart.class);
	
	/**
	 * Primary key of the stored document, mapped by Morphia to the _id field.
	 */
	@Id
	private ObjectId id;
	private String name;
	private String accountId;
	private Map<String, IndexInfoDoc> indexes; //Key->Index Name
	/**
	 * Name of the index currently in use; clearAllData resets it together with the index map.
	 */
	private String activeIndex;
	private Date createdAt;
	
	private Date updatedAt;
	
	/**
	 * Each list below and the map after it hold the same descriptor objects: the list gives the
	 * order used by the display-name, id and column listings, while the map lets a descriptor be
	 * found by any of its keys.
	 */
	private List<AttributeInfoDoc> superSetOfMeasures; //ArrayList<AttributeInfoDoc>
	/**
	 * Keys are internal id, display name and column identifier, all pointing at one
	 * AttributeInfoDoc, so a rename must remove the old display-name key, which the update methods
	 * do.
	 */
	private Map<String, AttributeInfoDoc> superSetOfMeasuresMap;
	private List<AttributeInfoDoc> superSetOfDimensions;//ArrayList<AttributeInfoDoc> //dimension only
	private Map<String, AttributeInfoDoc> superSetOfDimensionsMap;//dimension only
	private List<AttributeInfoDoc> superSetOfDateDimensions;//ArrayList<AttributeInfoDoc> //date time only
	private Map<String, AttributeInfoDoc> superSetOfDateDimensionsMap;//date time only
	private List<AttributeInfoDoc> superSetOfOthers;//ArrayList<AttributeInfoDoc> other types of dimensions fields
	private Map<String, AttributeInfoDoc> superSetOfOthersMap;//other types of dimensions fields
	
	/**
	 * getValidTimeRangeOfExistingData casts each value to Map<String, Object>, so every entry is
	 * expected to be a nested map.
	 */
	private Map<String, Object> validTimeRangeOfExistingData;//key is dateField.internalId
	/**
	 * The inner map works as a set: storing a value as its own key makes repeated loads of the
	 * same timestamp collapse to one entry.
	 */
	private Map<String, Map<Long, Long>> msValuesOfExistingData;//key->time field internal id, subkey->value of the time in milliseconds, value->same value

    private String loaderJobId;

    private String deleteFlag;
    /**
     * A primitive long, so it reads 0 until set rather than null.
     */
    private long lastLoadedTimestamp;
    private String loadingStatus;
    private String deletedByUser;

	/**
	 * Returns true when no index map exists and also true for any name found in the map; a name
	 * missing from a non-null map raises NoIndexInfoFound instead. Example: indexes holds only
	 * "idx_a", so "idx_a" gives true and "idx_b" throws.
	 */
	public boolean isIndexMetaUpdateRequired(String indexName) throws NoIndexInfoFound {
		
		if(indexes == null){
			return true;
		}
		IndexInfoDoc idoc = indexes.get(indexName);
		if(idoc == null){
			throw new NoIndexInfoFound("NoIndexInfoFound found for index---"+indexName);
		}
		return true;
	}
	public void clearActiveMaps(){
	}
	/**
	 * Drops the index map, the active index, the time ranges and the loaded time values; the
	 * attribute catalogs and the load and delete fields are left as they are.
	 */
	public void clearAllData(){
		setIndexes(null);
		this.activeIndex = null;
		if(validTimeRangeOfExistingData != null){
			validTimeRangeOfExistingData = null;//key is dateField
		}
		if(msValuesOfExistingData != null){
			msValuesOfExistingData = null;//key is timeField
		}
		
	}
	/**
	 * Records one loaded time value in milliseconds under a date field's internal id, creating the
	 * outer and inner maps on first use. Each creation checks once, then again inside
	 * synchronized(this), so a caller that loses the race for the lock finds the map already made
	 * and keeps it. Example: ("d1", 1000L) twice and then ("d1", 2000L) leaves {"d1" = {1000=1000,
	 * 2000=2000}}. A null id or value makes ConcurrentHashMap throw NullPointerException.
	 */
	public void addToMsValuesOfExistingData(String attributeIdInternal, Long msValue){
		if(msValuesOfExistingData == null){
			synchronized(this){
				if(msValuesOfExistingData == null){
					msValuesOfExistingData = new ConcurrentHashMap<String, Map<Long, Long>>(); 
				}
			}
		}
		
		// Same check-then-lock pattern for the inner map of this one field.
		if(!msValuesOfExistingData.containsKey(attributeIdInternal)){
			synchronized(this){
				if(!msValuesOfExistingData.containsKey(attributeIdInternal)){
					msValuesOfExistingData.put(attributeIdInternal, new ConcurrentHashMap<Long,Long> ());
				}
			}
		}
		
		Map<Long, Long> timeMap = msValuesOfExistingData.get(attributeIdInternal);
		timeMap.put(msValue, msValue);
		
	}
	
	public Map<String, Map<Long, Long>> getMsValuesOfExistingData() {
		return msValuesOfExistingData;
	}
	/**
	 * The argument is matched against every map key, including display names and column
	 * identifiers, but the list entry is removed only where its internal id equals the argument. A
	 * null id, no map yet, or an unknown key leaves everything untouched.
	 */
	public void removeAttributeInfoDoc_measure(String internalId){
		if(internalId == null){
			return;
		}
		if(superSetOfMeasuresMap == null){
			return;
		}
		if(superSetOfMeasuresMap.containsKey(internalId)){
			AttributeInfoDoc persistedADoc = superSetOfMeasuresMap.get(internalId);
			// Display name and column identifier are read before the first removal so that all
			// three keys of this descriptor can be cleared.
			String persistedDisplayName = persistedADoc.getDisplayName();
			
			String persistedColumnIdentifiedWithData = persistedADoc.getColumnIdentifierWithData();
			
			superSetOfMeasuresMap.remove(internalId);
			if(superSetOfMeasuresMap.containsKey(persistedDisplayName)){
				superSetOfMeasuresMap.remove(persistedDisplayName);
			}
			// A null column identifier is skipped because ConcurrentHashMap.containsKey throws on
			// a null key.
			if(persistedColumnIdentifiedWithData != null){
				if(superSetOfMeasuresMap.containsKey(persistedColumnIdentifiedWithData)){
					superSetOfMeasuresMap.remove(persistedColumnIdentifiedWithData);
				}
			}
			
			//handling List
			removeAttributeInfoDocFromList(superSetOfMeasures, internalId);
		}
	}
	/**
	 * Same three-key and list removal as the measure variant, applied to the dimension catalog.
	 */
	public void removeAttributeInfoDoc_dimension(String internalId){
		if(internalId == null){
			return;
		}
		if(superSetOfDimensionsMap == null){
			return;
		}
		if(superSetOfDimensionsMap.containsKey(internalId)){
			AttributeInfoDoc persistedADoc = superSetOfDimensionsMap.get(internalId);
			String persistedDisplayName = persistedADoc.getDisplayName();
			String persistedColumnIdentifiedWithData = persistedADoc.getColumnIdentifierWithData();
			
			superSetOfDimensionsMap.remove(internalId);
			if(superSetOfDimensionsMap.containsKey(persistedDisplayName)){
				superSetOfDimensionsMap.remove(persistedDisplayName);
			}
			if(persistedColumnIdentifiedWithData != null){
				if(superSetOfDimensionsMap.containsKey(persistedColumnIdentifiedWithData)){
					superSetOfDimensionsMap.remove(persistedColumnIdentifiedWithData);
				}
			}
			
			//handling List
			removeAttributeInfoDocFromList(superSetOfDimensions, internalId);
		}
	}
	/**
	 * Same three-key and list removal, applied to the date-dimension catalog.
	 */
	public void removeAttributeInfoDoc_dateDimension(String internalId){
		if(internalId == null){
			return;
		}
		if(superSetOfDateDimensionsMap == null){
			return;
		}
		if(superSetOfDateDimensionsMap.containsKey(internalId)){
			AttributeInfoDoc persistedADoc = superSetOfDateDimensionsMap.get(internalId);
			String persistedDisplayName = persistedADoc.getDisplayName();
			String persistedColumnIdentifiedWithData = persistedADoc.getColumnIdentifierWithData();
			
			superSetOfDateDimensionsMap.remove(internalId);
			if(superSetOfDateDimensionsMap.containsKey(persistedDisplayName)){
				superSetOfDateDimensionsMap.remove(persistedDisplayName);
			}
			if(persistedColumnIdentifiedWithData != null){
				if(superSetOfDateDimensionsMap.containsKey(persistedColumnIdentifiedWithData)){
					superSetOfDateDimensionsMap.remove(persistedColumnIdentifiedWithData);
				}
			}
			
			//handling List
			removeAttributeInfoDocFromList(superSetOfDateDimensions, internalId);
		}
	}
	/**
	 * Same three-key and list removal, applied to the others catalog.
	 */
	public void removeAttributeInfoDoc_other(String internalId){
		if(internalId == null){
			return;
		}
		if(superSetOfOthersMap == null){
			return;
		}
		if(superSetOfOthersMap.containsKey(internalId)){
			AttributeInfoDoc persistedADoc = superSetOfOthersMap.get(internalId);
			String persistedDisplayName = persistedADoc.getDisplayName();
			String persistedColumnIdentifiedWithData = persistedADoc.getColumnIdentifierWithData();
			
			superSetOfOthersMap.remove(internalId);
			if(superSetOfOthersMap.containsKey(persistedDisplayName)){
				superSetOfOthersMap.remove(persistedDisplayName);
			}
			
			if(persistedColumnIdentifiedWithData != null){
				if(superSetOfOthersMap.containsKey(persistedColumnIdentifiedWithData)){
					superSetOfOthersMap.remove(persistedColumnIdentifiedWithData);
				}
			}
			
			//handling List
			removeAttributeInfoDocFromList(superSetOfOthers, internalId);
			
		}
	}
	/**
	 * Removes the first element whose internal id equals internalId, by position. The break right
	 * after remove stops the for-each before it touches the changed list, which on an ArrayList
	 * would throw ConcurrentModificationException. Every element needs a non-null internal id for
	 * equals to be called. Example: [A(id1), B(id2)] with "id2" removes index 1.
	 */
	private void removeAttributeInfoDocFromList(List<AttributeInfoDoc> list, String internalId){
		if(list == null || internalId == null){
			return;
		}
		int index = 0;
		for(AttributeInfoDoc ad: list){
			if(ad.getInternalId().equals(internalId)){
				list.remove(index);
				break;
			}
			index++;
		}
	}
	/**
	 * Adds a descriptor to the others catalog or merges it into the one stored under the same
	 * internal id. Unlike the sibling methods, it creates the map and the list together when the
	 * map is absent. A rename from "Rev" to "Revenue" leaves the keys id, "Revenue" and the column
	 * identifier, all pointing to the merged object. A new descriptor is stored under internal id
	 * and display name only, not its column identifier.
	 */
	public void updateOrAddAttributeInfoDoc_other(AttributeInfoDoc aDoc){
		if(aDoc == null){
			return;
		}
		if(superSetOfOthersMap == null){//only other (others) field
			superSetOfOthersMap = new ConcurrentHashMap<String, AttributeInfoDoc>();		
			superSetOfOthers = new ArrayList<AttributeInfoDoc>();
		}
		
		if(superSetOfOthersMap.containsKey(aDoc.getInternalId())){//doc exist
			AttributeInfoDoc persistedADoc = superSetOfOthersMap.get(aDoc.getInternalId());
			// Captured before merge because merge writes the new display name onto this same
			// object.
			String persistedDisplayName = persistedADoc.getDisplayName();
			String persistedColumnIdentifiedWithData = persistedADoc.getColumnIdentifierWithData();
			
			// merge returns persistedADoc itself, so the map and list already see the changes; the
			// puts that follow fix the keys.
			AttributeInfoDoc aDoc_merged = merge(aDoc, persistedADoc);
			superSetOfOthersMap.put(aDoc_merged.getInternalId(), aDoc_merged);
			//update display name key as well
			superSetOfOthersMap.remove(persistedDisplayName);
			// merge never changes the column identifier, so this key is simply kept on the merged
			// object.
			if(persistedColumnIdentifiedWithData != null){
				superSetOfOthersMap.put(persistedColumnIdentifiedWithData, aDoc_merged);
			}
			// Put after the removal so that an unchanged display name is mapped again rather than
			// left deleted.
			superSetOfOthersMap.put(aDoc_merged.getDisplayName(), aDoc_merged);
			
			//handling List
			updateAttributeInfoDocList(superSetOfOthers, aDoc_merged);
			
		}else{
			//does not exist
			superSetOfOthersMap.put(aDoc.getInternalId(), aDoc);
			superSetOfOthersMap.put(aDoc.getDisplayName(), aDoc);
			
			superSetOfOthers.add(aDoc);
		}
		
	}
	/**
	 * Date-dimension upsert keyed by internal id; the map is created up front, the list only in
	 * the add branch.
	 */
	public void updateOrAddAttributeInfoDoc_dateDimension(AttributeInfoDoc aDoc){
		if(aDoc == null){
			return;
		}
		if(superSetOfDateDimensionsMap == null){
			superSetOfDateDimensionsMap = new ConcurrentHashMap<String, AttributeInfoDoc>();
		}
		
		if(superSetOfDateDimensionsMap.containsKey(aDoc.getInternalId())){//doc exist
			AttributeInfoDoc persistedADoc = superSetOfDateDimensionsMap.get(aDoc.getInternalId());
			String persistedDisplayName = persistedADoc.getDisplayName();
			String persistedColumnIdentifiedWithData = persistedADoc.getColumnIdentifierWithData();
			AttributeInfoDoc aDoc_merged = merge(aDoc, persistedADoc);
			superSetOfDateDimensionsMap.put(aDoc_merged.getInternalId(), aDoc_merged);
			//update display name key as well
			superSetOfDateDimensionsMap.remove(persistedDisplayName);
			if(persistedColumnIdentifiedWithData != null){
				superSetOfDateDimensionsMap.put(persistedColumnIdentifiedWithData, aDoc_merged);
			}
			// Put after removing the old name so an unchanged name survives the rekey.
			superSetOfDateDimensionsMap.put(aDoc_merged.getDisplayName(), aDoc_merged);
			//handling List
			updateAttributeInfoDocList(superSetOfDateDimensions, aDoc_merged);
			
		}else{
			//does not exist
			if(superSetOfDateDimensions == null){
				superSetOfDateDimensions = new ArrayList<AttributeInfoDoc>();
			}
			superSetOfDateDimensionsMap.put(aDoc.getInternalId(), aDoc);
			superSetOfDateDimensionsMap.put(aDoc.getDisplayName(), aDoc);
			superSetOfDateDimensions.add(aDoc);
		}
	}
	/**
	 * Delegates with updateRelatedCollections set to true.
	 */
	public void updateOrAddAttributeInfoDoc_measure(AttributeInfoDoc aDoc){
		updateOrAddAttributeInfoDoc_measure(aDoc, true);
	}
	/**
	 * Measure upsert keyed by internal id: an existing descriptor is merged and rekeyed, otherwise
	 * the new one is added to the list and stored under its internal id and display name.
	 */
	public void updateOrAddAttributeInfoDoc_measure(AttributeInfoDoc aDoc, boolean updateRelatedCollections){
		if(aDoc == null){
			return;
		}
		if(superSetOfMeasuresMap == null){
			superSetOfMeasuresMap = new ConcurrentHashMap<String, AttributeInfoDoc>();
		}
		
		if(superSetOfMeasuresMap.containsKey(aDoc.getInternalId())){//doc exist
			AttributeInfoDoc persistedADoc = superSetOfMeasuresMap.get(aDoc.getInternalId());
			String persistedDisplayName = persistedADoc.getDisplayName();
			String persistedColumnIdentifiedWithData = persistedADoc.getColumnIdentifierWithData();
			AttributeInfoDoc aDoc_merged = merge(aDoc, persistedADoc);
			superSetOfMeasuresMap.put(aDoc_merged.getInternalId(), aDoc_merged);
			
			//update display name key as well
			superSetOfMeasuresMap.remove(persistedDisplayName);
			if(persistedColumnIdentifiedWithData != null){
				superSetOfMeasuresMap.put(persistedColumnIdentifiedWithData, aDoc_merged);
			}
			// Put after removing the old name so an unchanged name survives the rekey.
			superSetOfMeasuresMap.put(aDoc_merged.getDisplayName(), aDoc_merged);
			
			//handling List
			updateAttributeInfoDocList(superSetOfMeasures, aDoc_merged);
			
		}else{
			//does not exist
			if(superSetOfMeasures == null){
				superSetOfMeasures = new ArrayList<AttributeInfoDoc>();
			}
			superSetOfMeasuresMap.put(aDoc.getInternalId(), aDoc);
			superSetOfMeasuresMap.put(aDoc.getDisplayName(), aDoc);
			superSetOfMeasures.add(aDoc);
		}
	}
	public void updateOrAddAttributeInfoDoc_dimension(AttributeInfoDoc aDoc){
		// Delegates with updateRelatedCollections set to true, so a matching measure is updated as
		// well.
		updateOrAddAttributeInfoDoc_dimension(aDoc, true);
	}
	/**
	 * Dimension upsert that can apply the same edit to a measure. When the dimension exists and
	 * updateRelatedCollections is true, the dimension's old display name is looked up in the
	 * measures map, and a measure found there is merged too. Example: dimension "Region" (id d7)
	 * renamed to "Area" while measure "Region" (id m3) exists, so m3 is also renamed "Area". A new
	 * dimension is only added, with no measure lookup.
	 */
	public void updateOrAddAttributeInfoDoc_dimension(AttributeInfoDoc aDoc, boolean updateRelatedCollections){
		if(aDoc == null){
			return;
		}
		if(superSetOfDimensionsMap == null){
			superSetOfDimensionsMap = new ConcurrentHashMap<String, AttributeInfoDoc>();
		}
		
		if(superSetOfDimensionsMap.containsKey(aDoc.getInternalId())){//doc exist
			AttributeInfoDoc persistedADoc = superSetOfDimensionsMap.get(aDoc.getInternalId());
			String persistedDisplayName = persistedADoc.getDisplayName();
			String persistedColumnIdentifiedWithData = persistedADoc.getColumnIdentifierWithData();
			AttributeInfoDoc aDoc_merged = merge(aDoc, persistedADoc);
			superSetOfDimensionsMap.put(aDoc_merged.getInternalId(), aDoc_merged);
			//update display name key as well
			
			superSetOfDimensionsMap.remove(persistedDisplayName);
			if(persistedColumnIdentifiedWithData != null){
				superSetOfDimensionsMap.put(persistedColumnIdentifiedWithData, aDoc_merged);
			}
			// Put after removing the old name so an unchanged name survives the rekey.
			superSetOfDimensionsMap.put(aDoc_merged.getDisplayName(), aDoc_merged);
			//handling List
			updateAttributeInfoDocList(superSetOfDimensions, aDoc_merged);
			
			//Now anythingelse than dimension type has same displayName?if yes replace that as well
			if(updateRelatedCollections){
				// Uses the display name captured before merge, because by now the dimension
				// already carries the new name.
				AttributeInfoDoc aDoc_persisted_relevantType = getSuperSetOfMeasuresMap_all() == null ? null
						: getSuperSetOfMeasuresMap_all().get(persistedDisplayName);
				if(aDoc_persisted_relevantType != null){
					// The caller's object briefly takes the measure's internal id so that the
					// measure upsert finds and merges into that measure; false is passed as the
					// flag, and the original id is restored afterwards.
					String originalId = aDoc.getInternalId();
					aDoc.setInternalId(aDoc_persisted_relevantType.getInternalId());
					updateOrAddAttributeInfoDoc_measure(aDoc, false);
					aDoc.setInternalId(originalId);
				}
			}
			
		}else{
			//does not exist
			if(superSetOfDimensions == null){
				superSetOfDimensions = new ArrayList<AttributeInfoDoc>();
			}
			superSetOfDimensionsMap.put(aDoc.getInternalId(), aDoc);
			superSetOfDimensionsMap.put(aDoc.getDisplayName(), aDoc);
			superSetOfDimensions.add(aDoc);
		}
	}
	/**
	 * Replaces the first element with the same internal id in place. list.set does not change the
	 * list's size, so the loop stays valid, and with no match the list is unchanged. The list must
	 * be non-null.
	 */
	private void updateAttributeInfoDocList(List<AttributeInfoDoc> list, AttributeInfoDoc aDoc){
		int index = 0;
		for(AttributeInfoDoc ad: list){
			if(ad.getInternalId().equals(aDoc.getInternalId())){
				list.set(index, aDoc);
				break;
			}
			index++;
		}
	}
	/**
	 * Copies display name, qualifier, both scripts and tokens from newDoc onto persistedDoc,
	 * passing nulls through as they are, and returns persistedDoc. Internal id, column identifier,
	 * attribute type and period are kept. Because the stored instance is changed in place, every
	 * map key and the list entry that refer to it see the update.
	 */
	public AttributeInfoDoc merge(AttributeInfoDoc newDoc, AttributeInfoDoc persistedDoc){
		
		persistedDoc.setDisplayName(newDoc.getDisplayName());
		persistedDoc.setQualifier(newDoc.getQualifier());
		persistedDoc.setScriptInternal(newDoc.getScriptInternal()); 
		persistedDoc.setScriptOriginal(newDoc.getScriptOriginal());
		persistedDoc.setTokens(newDoc.getTokens());
		
		return persistedDoc;
		
	}
	/**
	 * True when the name is a key in any of the four maps, checked in the order measures,
	 * dimensions, date dimensions, others. Since the keys include internal ids, display names and
	 * column identifiers, any of the three matches.
	 */
	public boolean existAsAnyTypeOfField(String attributeName){
		if(attributeName == null){
			return false;
		}
		if(superSetOfMeasuresMap != null){
			if(superSetOfMeasuresMap.containsKey(attributeName)){
				return true;
			}
		}
		if(superSetOfDimensionsMap != null){
			if(superSetOfDimensionsMap.containsKey(attributeName)){
				return true;
			}
		}
		if(superSetOfDateDimensionsMap != null){
			if(superSetOfDateDimensionsMap.containsKey(attributeName)){
				return true;
			}
		}
		if(superSetOfOthersMap != null){
			if(superSetOfOthersMap.containsKey(attributeName)){
				return true;
			}
		}
		return false;
	}
	public void addUniqueTimeRangeKey(String dateFieldInternalId, String key){
	}
	public List<AttributeInfoDoc> getSuperSetOfOthers_all() {
		return superSetOfOthers;
	}
	public void setSuperSetOfOthers(List<AttributeInfoDoc> superSetOfOthers) {
		this.superSetOfOthers = superSetOfOthers;
	}
	public Map<String, AttributeInfoDoc> getSuperSetOfOthersMap_all() {
		return superSetOfOthersMap;
	}
	public void setSuperSetOfOthersMap(Map<String, AttributeInfoDoc> superSetOfOthersMap) {
		this.superSetOfOthersMap = superSetOfOthersMap;
	}
	public List<AttributeInfoDoc> getSuperSetOfDateDimensions() {
		return superSetOfDateDimensions;
	}
	public void setSuperSetOfDateDimensions(
			List<AttributeInfoDoc> superSetOfDateDimensions) {
		this.superSetOfDateDimensions = superSetOfDateDimensions;
	}
	public Map<String, AttributeInfoDoc> getSuperSetOfDateDimensionsMap() {
		return superSetOfDateDimensionsMap;
	}
	public void setSuperSetOfDateDimensionsMap(
			Map<String, AttributeInfoDoc> superSetOfDateDimensionsMap) {
		this.superSetOfDateDimensionsMap = superSetOfDateDimensionsMap;
	}
	/**
	 * Display names in list order; an empty list, not null, when there are no measures.
	 */
	public List<String> getSuperSetOfMeasure_displayNames(){
		List<String> displayNames = new ArrayList<String>();
		if(getSuperSetOfMeasures() != null){
			for(AttributeInfoDoc aDoc: getSuperSetOfMeasures()){
				displayNames.add(aDoc.getDisplayName());
			}
		}
		return displayNames;
	}
	/**
	 * May contain nulls for descriptors added without a column identifier.
	 */
	public List<String> getSuperSetOfMeasure_columnIdentifierWithData(){
		List<String> columnIdentifierWithData = new ArrayList<String>();
		if(getSuperSetOfMeasures() != null){
			for(AttributeInfoDoc aDoc: getSuperSetOfMeasures()){
				columnIdentifierWithData.add(aDoc.getColumnIdentifierWithData());
			}
		}
		return columnIdentifierWithData;
	}
	/**
	 * Same result as getSuperSetOfMeasure_displayNames, since both getters return the same list.
	 */
	public List<String> getSuperSetOfMeasure_displayNames_all(){
		List<String> displayNames = new ArrayList<String>();
		if(getSuperSetOfMeasures_all() != null){
			for(AttributeInfoDoc aDoc: getSuperSetOfMeasures_all()){
				displayNames.add(aDoc.getDisplayName());
			}
		}
		return displayNames;
	}
	public List<String> getSuperSetOfDimension_displayNames(){
		List<String> displayNames = new ArrayList<String>();
		if(getSuperSetOfDimensions() != null){
			for(AttributeInfoDoc aDoc: getSuperSetOfDimensions()){
				displayNames.add(aDoc.getDisplayName());
			}
		}
		return displayNames;
	}
	public List<String> getSuperSetOfDimension_columnIdentifierWithData(){
		List<String> columnIdentifierWithData = new ArrayList<String>();
		if(getSuperSetOfDimensions() != null){
			for(AttributeInfoDoc aDoc: getSuperSetOfDimensions()){
				columnIdentifierWithData.add(aDoc.getColumnIdentifierWithData());
			}
		}
		return columnIdentifierWithData;
	}
	/**
	 * Same result as getSuperSetOfDimension_displayNames, since both getters return the same list.
	 */
	public List<String> getSuperSetOfDimension_displayNames_all(){
		List<String> displayNames = new ArrayList<String>();
		if(getSuperSetOfDimensions_all() != null){
			for(AttributeInfoDoc aDoc: getSuperSetOfDimensions_all()){
				displayNames.add(aDoc.getDisplayName());
			}
		}
		return displayNames;
	}
	public List<String> getSuperSetOfDateDimension_displayNames(){
		List<String> displayNames = new ArrayList<String>();
		if(superSetOfDateDimensions != null){
			for(AttributeInfoDoc aDoc: superSetOfDateDimensions){
				displayNames.add(aDoc.getDisplayName());
			}
		}
		return displayNames;
	}
	public List<String> getSuperSetOfDateDimension_columnIdentifierWithData(){
		List<String> columnIdentifierWithData = new ArrayList<String>();
		if(superSetOfDateDimensions != null){
			for(AttributeInfoDoc aDoc: superSetOfDateDimensions){
				columnIdentifierWithData.add(aDoc.getColumnIdentifierWithData());
			}
		}
		return columnIdentifierWithData;
	}
	/**
	 * Internal ids in list order; empty when there are no measures.
	 */
	public List<String> getSuperSetOfMeasure_internalIds(){
		List<String> internalIds = new ArrayList<String>();
		if(getSuperSetOfMeasures() != null){
			for(AttributeInfoDoc aDoc: getSuperSetOfMeasures()){
				internalIds.add(aDoc.getInternalId());
			}
		}
		return internalIds;
	}
	public List<String> getSuperSetOfDateDimension_internalIds(){
		List<String> internalIds = new ArrayList<String>();
		if(superSetOfDateDimensions != null){
			for(AttributeInfoDoc aDoc: superSetOfDateDimensions){
				internalIds.add(aDoc.getInternalId());
			}
		}
		return internalIds;
	}
	public List<String> getSuperSetOfDimension_internalIds(){
		List<String> internalIds = new ArrayList<String>();
		if(getSuperSetOfDimensions() != null){
			for(AttributeInfoDoc aDoc: getSuperSetOfDimensions()){
				internalIds.add(aDoc.getInternalId());
			}
		}
		return internalIds;
	}
	/**
	 * Returns the same map as getSuperSetOfMeasuresMap.
	 */
	public Map<String, AttributeInfoDoc> getSuperSetOfMeasuresMap_all() {
		return superSetOfMeasuresMap;
	}
	public Map<String, AttributeInfoDoc> getSuperSetOfMeasuresMap() {
		return superSetOfMeasuresMap;
	}
	public void setSuperSetOfMeasuresMap(
			Map<String, AttributeInfoDoc> superSetOfMeasuresMap) {
		this.superSetOfMeasuresMap = superSetOfMeasuresMap;
	}
	/**
	 * Returns the same map as getSuperSetOfDimensionsMap.
	 */
	public Map<String, AttributeInfoDoc> getSuperSetOfDimensionsMap_all() {
		return superSetOfDimensionsMap;
	}
	public Map<String, AttributeInfoDoc> getSuperSetOfDimensionsMap() {
		return superSetOfDimensionsMap;
		
	}
	public void setSuperSetOfDimensionsMap(
			Map<String, AttributeInfoDoc> superSetOfDimensionsMap) {
		this.superSetOfDimensionsMap = superSetOfDimensionsMap;
	}
	public Map<String, Object> getValidTimeRangeOfAllDateField() {
		return validTimeRangeOfExistingData;
	}
	/**
	 * Returns one date field's range entry, or null when no ranges exist or the field has none; a
	 * value that is not a map throws ClassCastException.
	 */
	public Map<String, Object> getValidTimeRangeOfExistingData(String dateFieldInternalId) {
		if(validTimeRangeOfExistingData == null){
			return null;
		}
		return (Map<String, Object>)validTimeRangeOfExistingData.get(dateFieldInternalId);
	}
	
	public void setValidTimeRangeOfExistingData(
			Map<String, Object> validTimeRangeOfExistingData) {
		this.validTimeRangeOfExistingData = validTimeRangeOfExistingData;
	}
	/**
	 * Passes a null display name, so the display name defaults to the trimmed header.
	 */
	public AttributeInfoDoc addUniqueToSuperSetOfMeasures(String measure_headerWithCol, String internalId, String qualifier, String attributeType){
		return addUniqueToSuperSetOfMeasures(measure_headerWithCol, internalId, null, qualifier, attributeType);
	}
	/**
	 * Creates a measure descriptor from a column header unless one is already present, and returns
	 * the new or existing descriptor; a null header or internal id returns null. For an existing
	 * descriptor only the qualifier may change.
	 */
	public AttributeInfoDoc addUniqueToSuperSetOfMeasures(String measure_headerWithCol, String internalId, String displayName, String qualifier, String attributeType){
		if(measure_headerWithCol == null || internalId == null ){
			return null;
		}
		AttributeInfoDoc aDoc = null;
		
		
		if(superSetOfMeasures == null ){
			superSetOfMeasures = new ArrayList<AttributeInfoDoc>();
		}
		if(superSetOfMeasuresMap == null){
			superSetOfMeasuresMap = new ConcurrentHashMap<String, AttributeInfoDoc>();
		}
		// Trimmed before the duplicate check, so " Sales" and "Sales" count as the same column.
		measure_headerWithCol=measure_headerWithCol.trim();
		// The check covers every key, so a header equal to an existing internal id or display name
		// also counts as present and returns that descriptor.
		if(!superSetOfMeasuresMap.containsKey(measure_headerWithCol)){//restrict duplicates
			aDoc = new AttributeInfoDoc();
			aDoc.setColumnIdentifierWithData(measure_headerWithCol);
			aDoc.setInternalId(internalId.trim());
			aDoc.setQualifier(qualifier);
			if(displayName == null ){
				
				aDoc.setDisplayName(measure_headerWithCol);
			}else{
				aDoc.setDisplayName(displayName.trim());
			}
			aDoc.setAttributeType(attributeType);
			superSetOfMeasures.add(aDoc);
			// Three keys for one object; when the display name defaulted to the header, the last
			// two puts write the same key.
			superSetOfMeasuresMap.put(aDoc.getInternalId(), aDoc);
			superSetOfMeasuresMap.put(aDoc.getColumnIdentifierWithData(), aDoc);
			superSetOfMeasuresMap.put(aDoc.getDisplayName(), aDoc);
		}else{
			logger.debug("addUniqueToSuperSetOfMeasures---STEP 1---");
			aDoc = superSetOfMeasuresMap.get(measure_headerWithCol);
			// Qualifier reconciliation: both null changes nothing, both set takes the new one if
			// it differs, only the new one set stores it, and only the old one set clears it to
			// "". Example: stored "Q1" with null passed becomes "".
			if((qualifier == null) && (aDoc.getQualifier() == null)){//both empty
				//do nothing
				logger.debug("addUniqueToSuperSetOfMeasures---STEP 6--do nothing-");
			}else if(aDoc.getQualifier() != null && qualifier != null){
				logger.debug("addUniqueToSuperSetOfMeasures---STEP 2--qualifier--"+qualifier+"---doc Q--"+aDoc.getQualifier());

				if(!qualifier.equals(aDoc.getQualifier())){
					logger.debug("addUniqueToSuperSetOfMeasures---STEP 3--settin qualifier-value-");
					aDoc.setQualifier(qualifier);
				}
			}else if(qualifier != null){//setting new value
				logger.debug("addUniqueToSuperSetOfMeasures---STEP 4--settin qualifier-value---"+qualifier);
				aDoc.setQualifier(qualifier);
				
			}else if(aDoc.getQualifier() != null){//setting empty
				logger.debug("addUniqueToSuperSetOfMeasures---STEP 5--settin empty value--old value---"+aDoc.getQualifier());
				// An empty string rather than null, so a later call with a qualifier takes the
				// both-set branch and replaces it.
				aDoc.setQualifier("");
			}
			
		}
		return aDoc;
	}
	public AttributeInfoDoc addUniqueToSuperSetOfDimensions(String dim_headerWithCol, String internalId, String attributeType){
		return addUniqueToSuperSetOfDimensions(dim_headerWithCol, internalId, null, attributeType);
	}
	/**
	 * Dimension counterpart of addUniqueToSuperSetOfMeasures without a qualifier; an existing
	 * descriptor is returned unchanged.
	 */
	public AttributeInfoDoc addUniqueToSuperSetOfDimensions(String dim_headerWithCol, String internalId, String displayName, String attributeType){
		logger.debug("addUniqueToSuperSetOfDimensions---dim_headerWithCol---"+dim_headerWithCol+"--internalId--"+internalId+"--attributeType--"+attributeType);
		if(dim_headerWithCol == null || internalId == null ){
			return null;
		}
		AttributeInfoDoc aDoc = null;
		if(superSetOfDimensions == null){
			superSetOfDimensions = new ArrayList<AttributeInfoDoc>();
		}
		if(superSetOfDimensionsMap == null){
			superSetOfDimensionsMap = new ConcurrentHashMap<String, AttributeInfoDoc>();
		}
		dim_headerWithCol=dim_headerWithCol.trim();
		if(!superSetOfDimensionsMap.containsKey(dim_headerWithCol)){
			aDoc = new AttributeInfoDoc();
			aDoc.setColumnIdentifierWithData(dim_headerWithCol);
			aDoc.setInternalId(internalId.trim());
			if(displayName == null ){
				aDoc.setDisplayName(dim_headerWithCol);
			}else{
				aDoc.setDisplayName(displayName.trim());
			}
			aDoc.setAttributeType(attributeType);
			superSetOfDimensions.add(aDoc);
			superSetOfDimensionsMap.put(aDoc.getColumnIdentifierWithData(), aDoc);
			superSetOfDimensionsMap.put(aDoc.getInternalId(), aDoc);
			superSetOfDimensionsMap.put(aDoc.getDisplayName(), aDoc);
			
			
		}else{
			aDoc = superSetOfDimensionsMap.get(dim_headerWithCol);
			
		}
		return aDoc;
	}
	public AttributeInfoDoc addUniqueToSuperSetOfOthers(String dim_headerWithCol, String internalId, String attributeType){
		return addUniqueToSuperSetOfOthers(dim_headerWithCol, internalId, null, attributeType);
	}
	/**
	 * Others counterpart; it prints the arguments to standard output on every call, before the
	 * null check.
	 */
	public AttributeInfoDoc addUniqueToSuperSetOfOthers(String dim_headerWithCol, String internalId, String displayName, String attributeType){
		System.out.println("addUniqueToSuperSetOfOthers---dim_headerWithCol---"+dim_headerWithCol+"--internalId--"+internalId);
		if(dim_headerWithCol == null || internalId == null ){
			return null;
		}
		AttributeInfoDoc aDoc = null;
		if(superSetOfOthers == null){
			superSetOfOthers = new ArrayList<AttributeInfoDoc>();
		}
		if(superSetOfOthersMap == null){
			superSetOfOthersMap = new ConcurrentHashMap<String, AttributeInfoDoc>();
		}
		dim_headerWithCol=dim_headerWithCol.trim();
		if(!superSetOfOthersMap.containsKey(dim_headerWithCol)){
			
			aDoc = new AttributeInfoDoc();
			aDoc.setColumnIdentifierWithData(dim_headerWithCol);
			aDoc.setInternalId(internalId.trim());
			if(displayName == null ){
				aDoc.setDisplayName(dim_headerWithCol);
			}else{
				aDoc.setDisplayName(displayName.trim());
			}
			aDoc.setAttributeType(attributeType);
			
			superSetOfOthers.add(aDoc);
			superSetOfOthersMap.put(aDoc.getColumnIdentifierWithData(), aDoc);
			superSetOfOthersMap.put(aDoc.getInternalId(), aDoc);
			superSetOfOthersMap.put(aDoc.getDisplayName(), aDoc);
			
		}else{
			aDoc = superSetOfOthersMap.get(dim_headerWithCol);
		}
		
		return aDoc;
	}
	/**
	 * Passes null display name and period, so the header becomes the display name and no period is
	 * set.
	 */
	public AttributeInfoDoc addUniqueToSuperSetOfDateDimensions(String dim_headerWithCol, String internalId, String attributeType){
		return addUniqueToSuperSetOfDateDimensions(dim_headerWithCol, internalId, null, null, attributeType);
	}
	/**
	 * Date-dimension counterpart; period is set only when given, otherwise the descriptor's
	 * default stays.
	 */
	public AttributeInfoDoc addUniqueToSuperSetOfDateDimensions(String dim_headerWithCol, String internalId, String displayName, String period, String attributeType){
		if(dim_headerWithCol == null || internalId == null ){
			return null;
		}
		AttributeInfoDoc aDoc = null;
		if(superSetOfDateDimensions == null){
			superSetOfDateDimensions = new ArrayList<AttributeInfoDoc>();
		}
		if(superSetOfDateDimensionsMap == null){
			superSetOfDateDimensionsMap = new ConcurrentHashMap<String, AttributeInfoDoc>();
		}
		dim_headerWithCol=dim_headerWithCol.trim();
		if(!superSetOfDateDimensionsMap.containsKey(dim_headerWithCol)){
			
			aDoc = new AttributeInfoDoc();
			aDoc.setColumnIdentifierWithData(dim_headerWithCol);
			aDoc.setInternalId(internalId.trim());
			if(displayName == null ){
				aDoc.setDisplayName(dim_headerWithCol);
			}else{
				aDoc.setDisplayName(displayName.trim());
			}
			if(period != null){
				aDoc.setPeriod(period);
			}
			aDoc.setAttributeType(attributeType);
			superSetOfDateDimensions.add(aDoc);
			superSetOfDateDimensionsMap.put(aDoc.getColumnIdentifierWithData(), aDoc);
			superSetOfDateDimensionsMap.put(aDoc.getInternalId(), aDoc);
			superSetOfDateDimensionsMap.put(aDoc.getDisplayName(), aDoc);
			
			
		}else{
			aDoc = superSetOfDateDimensionsMap.get(dim_headerWithCol);
		}
		
		return aDoc;
	}
	
	
	public List<AttributeInfoDoc> getSuperSetOfMeasures_all() {
		return superSetOfMeasures;
	}
	public List<AttributeInfoDoc> getSuperSetOfMeasures() {
		return superSetOfMeasures;
		
	}
	
	public void setSuperSetOfMeasures(List<AttributeInfoDoc> superSetOfMeasures) {
		this.superSetOfMeasures = superSetOfMeasures;
	}
	public List<AttributeInfoDoc> getSuperSetOfDimensions_all() {
		return superSetOfDimensions;
	}
	public List<AttributeInfoDoc> getSuperSetOfDimensions() {
		return superSetOfDimensions;
	}
	public void setSuperSetOfDimensions(List<AttributeInfoDoc> superSetOfDimensions) {
		this.superSetOfDimensions = superSetOfDimensions;
	}
	public String getActiveIndex() {
		return activeIndex;
	}
	public void setActiveIndex(String activeIndex) {
		this.activeIndex = activeIndex;
	}
	public Map<String, IndexInfoDoc> getIndexes() {
		return indexes;
	}
	public void setIndexes(Map<String, IndexInfoDoc> indexes) {
		this.indexes = indexes;
	}
	public ObjectId getId() {
		return id;
	}
	public void setId(ObjectId id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	
	
	
	
	public Date getCreatedAt() {
		return createdAt;
	}
	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}
	public Date getUpdatedAt() {
		return updatedAt;
	}
	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}
    public String getLoaderJobId() {
        return loaderJobId;
    }

    public void setLoaderJobId(String loaderJobId) {
        this.loaderJobId = loaderJobId;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public long getLastLoadedTimestamp() {
        return lastLoadedTimestamp;
    }

    public void setLastLoadedTimestamp(long lastLoadedTimestamp) {
        this.lastLoadedTimestamp = lastLoadedTimestamp;
    }

    public String getLoadingStatus() {
        return loadingStatus;
    }

    public void setLoadingStatus(String loadingStatus) {
        this.loadingStatus = loadingStatus;
    }

    /**
     * Sorts a shallow copy, so the stored list keeps its insertion order; returns null when there
     * is no list.
     */
    public List<AttributeInfoDoc> getSuperSetOfMeasures_sortedClone(Comparator<AttributeInfoDoc > comparator){
		if(getSuperSetOfMeasures() == null){
			return null;
		}
		List<AttributeInfoDoc> clone = new ArrayList<AttributeInfoDoc>(getSuperSetOfMeasures());
		Collections.sort(clone, comparator);
		return clone;
	}
	/**
	 * Same copy-then-sort approach for dimensions; the stored list is not reordered.
	 */
	public List<AttributeInfoDoc> getSuperSetOfDimensions_sortedClone(Comparator<AttributeInfoDoc > comparator){
		if(getSuperSetOfDimensions() == null){
			return null;
		}
		List<AttributeInfoDoc> clone = new ArrayList<AttributeInfoDoc>(getSuperSetOfDimensions());
		Collections.sort(clone, comparator);
		return clone;
	}
	/**
	 * Same copy-then-sort approach for date dimensions.
	 */
	public List<AttributeInfoDoc> getSuperSetOfDateDimensions_sortedClone(Comparator<AttributeInfoDoc > comparator){
		if(getSuperSetOfDateDimensions() == null){
			return null;
		}
		List<AttributeInfoDoc> clone = new ArrayList<AttributeInfoDoc>(getSuperSetOfDateDimensions());
		Collections.sort(clone, comparator);
		return clone;
	}
	/**
	 * Returns null for a null or empty map; otherwise one name per entry, taken from each
	 * IndexInfoDoc rather than from the key, in the map's iteration order.
	 */
	public List<String> getIndexesString() {
		if(indexes != null && indexes.size() != 0){
			List<String> indexList = new ArrayList<String>();
			for(String key: indexes.keySet()){
				IndexInfoDoc doc = indexes.get(key);
				indexList.add(doc.getIndexName());
			}
			return indexList;
		}
		return null;
	}
	public String getDeletedByUser() {
		return deletedByUser;
	}
	public void setDeletedByUser(String deletedByUser) {
		this.deletedByUser = deletedByUser;
	}
	public void setMsValuesOfExistingData(Map<String, Map<Long, Long>> msValuesOfExistingData) {
		this.msValuesOfExistingData = msValuesOfExistingData;
	}
}
