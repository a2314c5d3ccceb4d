/*
 * Holds one row's values in four category maps, plus an optional missingValues map, and renders
 * them as Elasticsearch JSON through XContentBuilder. toMappingContentBuilder and
 * putNewMappingContentBuilder write a type1 mapping. For that mapping, each trimmed key is looked
 * up in the DataMart superset maps and its internal id is used. String attributes get a
 * not_analyzed field plus a lowercase-analyzed __a twin, measures and __count__ become doubles,
 * and date keys also get a long __l field. toContentBuilder writes the document itself, using map
 * keys unchanged, with __count__ set to 1 and measures parsed as numbers. The full mapping and the
 * document both add __ipointer__ through DataRowUtil when an IndexInfoDoc is given.
 */
package com.lorretro.elasticsearch.models;

import com.lorretro.elasticsearch.constants.ETLConstants;
import com.lorretro.elasticsearch.index.KeyValueChart;
import com.lorretro.etl.exception.ETLException;
import com.lorretro.etl.loader.helpers.ETLHelper;
import com.lorretro.model.collections.AttributeInfoDoc;
import com.lorretro.model.collections.DataMart;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.elasticsearch.common.xcontent.XContentBuilder;
import org.elasticsearch.common.xcontent.XContentFactory;

public class DataRow  implements Indexable{

	private String id;
	/**
	 * Dimension values; the four category maps start empty, and prepareAttributeMaps skips any
	 * that a setter replaced with null.
	 */
	private Map<String,Object> dimensions = new HashMap<String, Object>();
	/**
	 * Measure values; populateMeasureFields casts each to String, so other value types fail with
	 * ClassCastException when the document is built.
	 */
	private Map<String,Object> measures = new HashMap<String, Object>();
	/**
	 * Date dimension values; the mapping reads only their keys, and an empty map falls back to
	 * createDefaultTimeDimension in the full mapping.
	 */
	private Map<String,Object> dateDimensions = new HashMap<String, Object>();
	/**
	 * Other attribute values; they appear in mappings, but toContentBuilder writes none of them.
	 */
	private Map<String,Object> others = new HashMap<String, Object>();
	/**
	 * Extra dimension and measure values keyed by ETLConstants names; null unless set, and each
	 * lookup is guarded.
	 */
	private Map<String,Map<String, Object>> missingValues;
	
	private boolean emptyRow = false;

	private static Logger logger =  Logger.getLogger(DataRow.class);

	public Map<String, Map<String, Object>> getMissingValues() {
		return missingValues;
	}
	public void setMissingValues(Map<String, Map<String, Object>> missingValues) {
		this.missingValues = missingValues;
	}
	
	/**
	 * Puts the row's own map objects, not copies, under the ETLConstants names, the shape
	 * putNewMappingContentBuilder reads; changes made through the result therefore change this
	 * row.
	 */
	public Map<String, Map<String, Object>> prepareAttributeMaps(){
		Map<String, Map<String, Object>> attributeMaps = new HashMap<String, Map<String,Object>>();
		if(dimensions!=null){
			attributeMaps.put(ETLConstants.DIMENSION.name(), dimensions);
		}
		if(measures!=null){
			attributeMaps.put(ETLConstants.MEASURE.name(), measures);
		}
		if(dateDimensions!=null){
			attributeMaps.put(ETLConstants.TIME_DIMENSION.name(), dateDimensions);
		}
		if(others!=null){
			attributeMaps.put(ETLConstants.OTHER.name(), others);
		}
		
		
		
		return attributeMaps;
	}

	public boolean isEmptyRow() {
		return emptyRow;
	}
	public void setEmptyRow(boolean emptyRow) {
		this.emptyRow = emptyRow;
	}
	public void addToDateDimensions(String key,Date value){
		dateDimensions.put(key, value);
	}
	public Map<String,Object> getDateDimensions(){
		return dateDimensions;
	}

	public void setDateDimensions(Map<String, Object> dateDimensions) {
		this.dateDimensions = dateDimensions;
	}

	public void addToDimensions(String key,Object value){
		dimensions.put(key, value);
	}
	
	public void addToOthers(String key,Object value){
		others.put(key, value);
	}
	public void addToMeasures(String key,Object value){
		measures.put(key, value);
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Map<String, Object> getDimensions() {
		return dimensions;
	}
	public Map<String, Object> getOthers() {
		return others;
	}
	public void setDimensions(Map<String, Object> dimensions) {
		this.dimensions = dimensions;
	}
	public void setOthers(Map<String, Object> others) {
		this.others = others;
	}


	public Map<String, Object> getMeasures() {
		return measures;
	}

	public void setMeasures(Map<String, Object> measures) {
		this.measures = measures;
	}


	/**
	 * The map is keyed by the ETLConstants names, as prepareAttributeMaps builds it.
	 */
	public XContentBuilder putNewMappingContentBuilder(DataMart dm,IndexInfoDoc indexInfoDoc,Map<String,Map<String,Object>> attributesToUpdate) throws ETLException{
		XContentBuilder b=null;
		try{
			// Same type1 skeleton as toMappingContentBuilder: _source with compress true, then an
			// open properties object that the populate calls fill.
			b=XContentFactory.jsonBuilder()
			.startObject() // full content buffer start 'start_build'
			.startObject("type1") // title object start
			
			.startObject("_source")
			.field("compress",true)
			.endObject() 
			
			.startObject("properties"); // property name
			
			// A category absent from attributesToUpdate is skipped. Each present one is passed
			// with topUp true, so an empty map adds nothing and no default date dimension is
			// added.
			Map<String,Object> dimensionToUpdate = attributesToUpdate.get(ETLConstants.DIMENSION.name());
			Map<String,Object> timeDimensionToUpdate = attributesToUpdate.get(ETLConstants.TIME_DIMENSION.name());
			Map<String,Object> measuresToUpdate = attributesToUpdate.get(ETLConstants.MEASURE.name());
			Map<String,Object> othersToUpdate = attributesToUpdate.get(ETLConstants.OTHER.name());
			
			if(dimensionToUpdate!=null){
				populateMappingFields(dimensionToUpdate, b, dm,true,true);// populate dimensions
			}
			
			if(timeDimensionToUpdate!=null){
				populateMappingFieldsForDateDimensions(timeDimensionToUpdate, b, dm,true); //date-dimensions
			}
			
			if(measuresToUpdate!=null){
				// primary true still adds a __count__ property whenever measuresToUpdate is
				// non-empty.
				populateMappingFieldsMeasures(measuresToUpdate, b, dm,true,true);  // measures
			}
			
			// others
			if(othersToUpdate!=null){
				populateAdditionalMappingOfOtherFields(othersToUpdate, b, dm);
			}

			// Closes properties, type1 and the root object, the reverse of the order they were
			// opened.
			b.endObject() // property object end
			.endObject() // title object end
			.endObject();
		}catch (IOException e) {
			// Errors are printed and rethrown, so the caller never gets a partly built builder.
			e.printStackTrace();
			throw new ETLException(e.getMessage());
		} catch(Exception e){
			e.printStackTrace();
			throw new ETLException(e.getMessage());
		}
		return b;
	}

	/**
	 * Copies the entries into a fresh HashMap and maps them as other fields with topUp true, so a
	 * null builder, map or DataMart, or an empty map, writes nothing.
	 */
	private void populateAdditionalMappingOfOtherFields(Map<String, Object> attributes, XContentBuilder b, DataMart dm) throws Exception {
		
		if(attributes==null || b==null || dm==null){
			return;
		}
		
		Map<String, Object> attr = new HashMap<String, Object>();
		for(String keyWithData : attributes.keySet()){
			attr.put(keyWithData, attributes.get(keyWithData));
		}
		
		populateMappingFieldsForOthers(attr, b, dm,true);
		
	}


	/**
	 * Builds the full mapping for this row. An IOException is printed but not rethrown, so the
	 * result is b as it stood: null if jsonBuilder itself failed. Unchecked exceptions, such as a
	 * NullPointerException from an unknown key, propagate.
	 */
	public XContentBuilder toMappingContentBuilder(DataMart dm,IndexInfoDoc indexInfoDoc){
		XContentBuilder b=null;
		try{
			b=XContentFactory.jsonBuilder()
			.startObject() // full content buffer start 'start_build'
			.startObject("type1") // title object start

			.startObject("_source")
			.field("compress",true)
			.endObject() 

			.startObject("properties"); // property name

			 // topUp false here: empty dimension, measure and other maps add nothing, but an empty
			 // or null date map is replaced by the default time dimension, and __count__ is
			 // written even when measures is empty.
			 populateMappingFields(dimensions, b, dm,false,true);
			 populateMappingFieldsForDateDimensions(dateDimensions, b, dm,false);
			 populateMappingFieldsMeasures(measures, b, dm,false,true);
			 populateMappingFieldsForOthers(others, b, dm,false);
			 if(indexInfoDoc!=null){
				 // __ipointer__ is mapped only when an IndexInfoDoc is given, matching
				 // toContentBuilder, which only writes the value in that case.
				 populateMappingForIndexPointer(b,indexInfoDoc);
			 }
			b.endObject() // property object end
			.endObject() // title object end
			.endObject();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}


	/**
	 * Maps each date key to three fields. For a key " Order Date " whose internal id were d7, it
	 * writes d7__l as a long, then d7 as a not_analyzed string and d7__a as a lowercase-analyzed
	 * string. All __l fields come first, then the string pairs.
	 */
	private void populateMappingFieldsForDateDimensions(Map<String,Object> attributes,XContentBuilder b,DataMart dm,boolean topUp) throws IOException {
		if(b==null || dm==null){
			return;
		}
		
		// With topUp true the map must be non-null, and an empty one returns without writing; the
		// null-or-empty fallback below only matters when topUp is false.
		if(topUp){
			if(attributes.size()<=0){
				return;
			}
		}
		
		if(attributes==null || attributes.isEmpty()){ // if the date dimension is NULL or empty add the default one
			// The default map's keys ty and nm are then looked up like any other date key, so the
			// DataMart's date superset must hold both.
			attributes = createDefaultTimeDimension();
		}
		
		for(String keyWithData : attributes.keySet()){
			
			keyWithData = keyWithData.trim();
			
			AttributeInfoDoc aDoc = dm.getSuperSetOfDateDimensionsMap().get(keyWithData);
			
			// A key missing from the superset leaves aDoc null, and this line throws
			// NullPointerException.
			String internalKey = aDoc.getInternalId();
			b
			.startObject(internalKey+"__l")
			.field("type", "long")
			.field("store","no")
			.field("index", "not_analyzed")
			.endObject();
		}
		
		// create actual fields
		for(String keyWithData : attributes.keySet()){
			// Trims again because the first loop's trimmed key was only a local copy; the same
			// lookup has to succeed here.
			String internalKey = dm.getSuperSetOfDateDimensionsMap().get(keyWithData.trim()).getInternalId();
			b
			.startObject(internalKey)
			.field("type", "string")
			.field("store","no")
			.field("index", "not_analyzed")
			.endObject();
	
			b
			.startObject(internalKey+"__a")
			.field("type", "string")
			.field("index", "analyzed")
			.field("store","no")
			.field("filter", new String[]{"lowercase"})
			.endObject();
		}
		
		
	}
	/**
	 * Writes two properties per dimension key, looked up after trimming in the DataMart's full
	 * dimension superset. An internal id dim3, say, gives dim3 as a not_analyzed string and
	 * dim3__a analyzed with the lowercase filter.
	 */
	private void populateMappingFields(Map<String,Object> attributes, XContentBuilder b,DataMart dm,boolean topUp,boolean primary) throws IOException{
		
		if(attributes==null || b==null || dm==null){
			return;
		}
		
		if(topUp){
			if(attributes.size()<=0){
				return;
			}
		}
		for(String keyWithData : attributes.keySet()){

			keyWithData = keyWithData.trim();
			
			AttributeInfoDoc aDoc = dm.getSuperSetOfDimensionsMap_all().get(keyWithData);
			
			String internalKey = aDoc.getInternalId();
			
			b
			.startObject(internalKey)
			.field("type", "string")
			.field("store","no")
			.field("index", "not_analyzed")
			.endObject();
			
			logger.debug("**************keyWithData-->"+keyWithData+"--value-->"+attributes.get(keyWithData)+"---internalKey--"+internalKey);

			// create also analysed field with extension __a. applied lowercase analyser
			
			b
			 
			.startObject(internalKey+"__a")
			.field("type", "string")
			.field("index", "analyzed")
			.field("store","no")
			.field("filter", new String[]{"lowercase"})
			.endObject();
		}
	}
	
	/**
	 * Same two-field layout as dimensions, but the ids come from the DataMart's superset of other
	 * attributes.
	 */
	private void populateMappingFieldsForOthers(Map<String,Object> attributes, XContentBuilder b,DataMart dm,boolean topUp) throws IOException{
		
		if(attributes==null || b==null || dm==null){
			return;
		}
		
		if(topUp){
			if(attributes.size()<=0){
				return;
			}
		}
		
		for(String keyWithData : attributes.keySet()){
			keyWithData = keyWithData.trim();
			AttributeInfoDoc aDoc = dm.getSuperSetOfOthersMap_all().get(keyWithData);
			
			String internalKey = aDoc.getInternalId();
			logger.debug("populateMappingFieldsForOthers--keyWithData-->"+keyWithData+"--value-->"+attributes.get(keyWithData)+"---internalKey--"+internalKey);
			b
			.startObject(internalKey)
			.field("type", "string")
			.field("store","no")
			.field("index", "not_analyzed")
			.endObject();
			
			b
			.startObject(internalKey+"__a")
			.field("type", "string")
			.field("index", "analyzed")
			.field("store","no")
			.field("filter", new String[]{"lowercase"})
			.endObject();
		}
	}

	private void populateMappingFieldsMeasures(Map<String,Object> attributes, XContentBuilder b,DataMart dm,boolean topUp,boolean primary) throws IOException{
	
		if(attributes==null || b==null || dm==null){
			return;
		}
		
		if(topUp){
			if(attributes.size()<=0){
				return;
			}
		}
		
		// primary adds __count__ before the loop; with topUp false this happens even for an empty
		// measure map.
		if(primary){
			b
			.startObject("__count__")
			.field("type", "double")
			.field("store","no")
			.endObject();
			
		}
		 
		for(String keyWithData : attributes.keySet()){
			
			keyWithData = keyWithData.trim();
			
			if(keyWithData.equals("__count__") || keyWithData.equals("@Count")){
				 continue;
			}
			
			AttributeInfoDoc aDoc = dm.getSuperSetOfMeasuresMap_all().get(keyWithData);
			
			String internalKey = aDoc.getInternalId();
			
			logger.debug("key-->"+keyWithData+"--value-->"+attributes.get(keyWithData)+"---internalKey---"+internalKey);
			b
			.startObject(internalKey)
			.field("type", "double")
			.field("store","no")
			.endObject();
			
		}
	}

	/**
	 * Builds the document for this row in this order: dimensions, missing dimension values,
	 * measures with __count__ 1, missing measures, then the index pointer. An ETLException is
	 * rethrown as it is; every other failure is logged and wrapped in an ETLException.
	 */
	@Override
	public XContentBuilder toContentBuilder(DataMart dm, Account account,IndexInfoDoc indexInfoDoc,KeyValueChart kvc) throws ETLException { 
		XContentBuilder b=null;
		try{
			
			b=XContentFactory.jsonBuilder()
			.startObject(); // full content buffer start 'start_build'
			
			populateDimensionFields(dimensions, b, dm,true,kvc);
			
			if(missingValues!=null && missingValues.containsKey(ETLConstants.DIMENSION.name())){ //populate missing values into dimensions
				populateDimensionFields(missingValues.get(ETLConstants.DIMENSION.name()), b, dm,true,kvc);
			}
			
			populateMeasureFields(measures, b, dm,false,true); // populate data values of all measures
			
			if(missingValues!=null && missingValues.containsKey(ETLConstants.MEASURE.name())){ //populate missing values into measures
				// topUp true, so the missing measures do not write __count__ a second time.
				populateMeasureFields(missingValues.get(ETLConstants.MEASURE.name()), b, dm,true,true);
			}
			
			if(indexInfoDoc!=null){
				 populateIndexPointer(b,indexInfoDoc);
			 }
			
			b.endObject(); // full content buffer end

		}catch (ETLException e) {
			e.printStackTrace();
			logger.error("Exception STEP 1",e);
		throw e;
		} 
		catch (IOException e) {
			e.printStackTrace();
			logger.error("Exception STEP 2",e);
			throw new ETLException(e.getMessage());
		}
		catch(Exception e){
			e.printStackTrace();
			logger.error("Exception STEP 3",e);
			throw new ETLException(e.getMessage());
		}
		return b;
	}
	
	
	/**
	 * Builds an empty JSON object {}; neither argument is written into it.
	 */
	public XContentBuilder toContentBuilderForIA(String value,String internalId) throws ETLException{
		XContentBuilder b=null;
		try{
			b=XContentFactory.jsonBuilder()
			.startObject(); // full content buffer start 'start_build'
			
			b.endObject(); // full content buffer end

		}catch (IOException e) {
			e.printStackTrace();
			logger.error("Exception STEP 2",e);
			throw new ETLException(e.getMessage());
		}
		catch(Exception e){
			e.printStackTrace();
			logger.error("Exception STEP 3",e);
			throw new ETLException(e.getMessage());
		}
		return b;
	}
	
	private void populateIndexPointer(XContentBuilder b,
			IndexInfoDoc indexInfoDoc) throws IOException {
		DataRowUtil.populateIndexPointer(b, indexInfoDoc);
		}
	
	/**
	 * Writes each value, after ETLHelper.enrichValue, under the key exactly as stored and again
	 * under key__a. Unlike the mapping builders, keys here are neither trimmed nor translated to
	 * internal ids.
	 */
	private void populateDimensionFields(Map<String,Object> attributes, XContentBuilder b,DataMart dm,boolean primary,KeyValueChart kvc) throws IOException{
		
		if(attributes==null || b==null || dm==null){
			return;
		}
		
		for(String key : attributes.keySet()){ 
			
			String internalId = null;
			logger.debug("dim key-->"+key+"--value-->"+attributes.get(key)+"---internalId---"+internalId);
			Object value = ETLHelper.enrichValue(attributes.get(key));
			
			
			
			b.field(key, value);
			
			b.field(key+"__a", value);
			
		}
	}
	
	
	/**
	 * Writes each measure as a double. A null or empty value becomes "0". The value then passes
	 * through ETLHelper.extractValueFromCurrency and loses its commas and surrounding spaces, so a
	 * result of "1,234.50" is written as 1234.5. Text that still does not parse, such as "n/a", is
	 * written as 0.0.
	 */
	private void populateMeasureFields(Map<String,Object> attributes, XContentBuilder b,DataMart dm, boolean topUp, boolean primary) throws ETLException{
		if(attributes==null || b==null || dm==null){
			return;
		}
		
		String value=null;
		try{
			// __count__ is 1 only for a primary pass that is not a top-up, so each row document
			// counts once.
			if(!topUp){
			if(primary){
				b.field("__count__",1);
			}
			}
			for(String key : attributes.keySet()){
				
				value = (String) attributes.get(key);
				
				if(value==null || value.length()<1){
					value = "0";
				}
				
				logger.debug("measure key-->"+key+"--value-->"+value+"---internalId---"+key);
				
				
				value = ETLHelper.extractValueFromCurrency(value);
				value = value.replaceAll(",", "").trim();
				logger.debug("measure key-currency extracted-value->"+key+ "-currency extracted-value-->"+value+"---internalId---"+key);
				try{
					b.field(key, new Double(value).doubleValue());
				}catch(NumberFormatException e){
					logger.debug("MAPPING-ERROR::populateMeasureFields---value--"+value+"---key---"+key);
					logger.debug("Message----"+key+"Cannot be mapped as Measure. So treating it as '0'");
					b.field(key, new Double("0"));
				}
			}
		}catch (IOException e) {
			logger.debug("EXCEPTION -- populateMeasureFields IO Exception");
			throw new ETLException(e.getMessage());
		}
	}
	
	
	
	
	
	/**
	 * Joins the id and the four category maps with labels but no separators; missingValues and
	 * emptyRow are left out.
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("id--->"+id);
		sb.append("measures--->"+measures);
		sb.append("dimensions---->"+dimensions);
		sb.append("others---->"+others);
		sb.append("date-dimensions---"+dateDimensions);
		return sb.toString();
	}
	
	private void populateMappingForIndexPointer(XContentBuilder b,IndexInfoDoc indexInfoDoc) throws IOException{
		DataRowUtil.populateMappingForIndexPointer(b, indexInfoDoc);
	}
	
	/**
	 * Only the keys ty and nm matter to the date mapping; their string values are never read
	 * there.
	 */
	private Map<String,Object> createDefaultTimeDimension(){
		Map<String,Object> valueMap = new HashMap<String, Object>();
		valueMap.put("ty", "t");
		valueMap.put("nm", "Upload Date");
		
		return valueMap;
	}
}
