package com.lorretro.etl.loader.helpers;

import com.lorretro.common.util.date.JodaDateParser;
import com.lorretro.etl.constants.ValidValues;
import com.lorretro.etl.exception.ETLException;
import com.lorretro.etl.exception.NoValueException;
import com.lorretro.etl.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Static helpers for loading rows. They replace missing values with a placeholder, detect header
 * rows, check whether a value is a measure or a date, and merge or diff row maps.
 */
public class ETLHelper {			
		
	private static String NULL_VALUE_REPLACEMENT = "na";
	
	private static Logger logger = Logger.getLogger(ETLHelper.class);
	
	/**
	 * Replace all the null values with appropriate value
	 * 
	 * @param val
	 * @return
	 */
	public static Object enrichValue(Object val){
		
		// Null, the literal string "null" and blank strings all become the same placeholder, so
		// later steps never see a missing value. Values that are not strings pass through
		// unchanged.
		if(val == null){
			return NULL_VALUE_REPLACEMENT;
		}
		
		if(val instanceof String){
			
			//in case likes of PurchaseDate : null
			if("null".equals(val)){
				return NULL_VALUE_REPLACEMENT;
			}
			
			String value = (String)val;
			
			// A whitespace-only string counts as missing. A non-blank string is returned
			// untrimmed.
			if(value.trim().isEmpty()){
				return NULL_VALUE_REPLACEMENT;
			}
			return val;
		}		
		return val;
	}
	
	/**
	 * A Valid CSV Header for columns contain only string values
	 * @param row
	 * @return
	 */
	public static boolean isValidHeader(String[] row) {
		
		// A row is a header only when no non-empty cell parses as a number. For example,
		// ["Region","2014"] is treated as a data row.
		boolean isHeader = true;
		// A row with no cells is never a header.
		if (row.length <= 0) {
			return false;
		}
		
		for (String col : row) {
			
			// Null and empty cells are skipped, so a row made only of empty cells counts as a
			// header.
			if(col !=null && col.length() != 0){
				
				try {
					Double doubleValue = new Double(col);
					logger.debug("isValidHeader---Its a Double--->"+doubleValue);
					
					//if there is a double value in the row we should treat the row as a data row
					isHeader = false; 
				} catch (NumberFormatException e) {
					continue;
				}
			}
		}
		
		logger.debug("isValidHeader---row size---"+row.length+"--isHeader---"+isHeader);
		
		return isHeader;
	}
	
	/**
	 * Returns true when the value parses as a Double after one leading or trailing currency is
	 * removed. A null or empty value throws NoValueException instead of returning false.
	 */
	public static boolean isMeasure(String value) throws ETLException{
		
		if(value != null && value.length() != 0){
			
			try {				
							
				// The currency is stripped first so that a value with a symbol attached to the
				// amount can still parse as a number.
				value = extractValueFromCurrency(value);
				logger.debug("isMeasure---after identifyAndExtractValueFromCurrency--->"+value);
				
				Double doubleValue = new Double(value);
				
				logger.debug("isMeasure---Its a Double--->"+doubleValue);
				return true;
			} catch (NumberFormatException e) {
				logger.debug("isMeasure-----not a number---"+value);
			}
		}else{
			throw new NoValueException("Empty Value");
		}
		
		return false;
	}
		
	/**
	 * check the value with the currency list, if there is a match with any currency on the list extract the value from currency
	 * the currency can appear at the start or end of the value
	 * 
	 * @param value
	 * @return
	 */
	public static String extractValueFromCurrency(String value) {
		
		// Only the first currency in ValidValues.currencies that matches is removed, and only from
		// one end. The list order decides the winner when one currency is a prefix or suffix of
		// another.
		value = value.trim();
		
		for (String curr : ValidValues.currencies) {
			
			if (value.startsWith(curr)) {				
				// The remainder is not trimmed again, so a space between the symbol and the amount
				// stays. Double parsing ignores surrounding whitespace.
				return value.substring(curr.length());
			}else if(value.endsWith(curr)){
				
				return value.substring(0, value.length() - curr.length());
			}
		}
		
		return value;
	}
	
	/**
	 * check the value with the currency list, if there is a match with any currency on the list extract currency from value
	 * the currency can appear at the start or end of the value
	 * 
	 * @param value
	 * @return
	 */
	public static String extractCurrencyFromValue(String value) {
		
		// Uses the same list order and first-match rule as extractValueFromCurrency. Returns ""
		// when no currency matches.
		value = value.trim();
		
		for (String curr : ValidValues.currencies) {
			if (value.startsWith(curr)) {
				return value.substring(0, curr.length());
			}else if(value.endsWith(curr)){
				return value.substring(value.length() - curr.length(), value.length());
			}
		}
		
		return "";
	}

	/**
	 * Its a time dimension if and only if it matches date/time patterns provided by Joda 
	 * 
	 * @param value
	 * @return
	 * @throws ETLException
	 */
	public static String getPatternIfTimeDimension(String value) throws ETLException{

		// A null or empty value throws. Otherwise the result of JodaDateParser is returned
		// unchanged.
		if(value != null && value.length() != 0){

			String pattern = JodaDateParser.getDatePattern(value);
			return pattern;
		}else{
			throw new NoValueException("Empty Value");
		}		
	}
	
	/**
	 * Same contract as getPatternIfTimeDimension, but the format is detected with DateUtil.
	 */
	public static String getPatternIfTimeDimension_extended(String value) throws ETLException{

		if(value != null && value.length() != 0){

			String pattern = DateUtil.determineDateFormat(value);
			return pattern;
		}else{
			throw new NoValueException("Empty Value");
		}		
	}
	
	/**
	 * Confirms the value can be converted to a date with the given pattern
	 * 
	 * @param value
	 * @return
	 * @throws ETLException
	 */
	public static boolean confirmPattern(String value, String pattern) throws ETLException{
		
		logger.debug("confirmPattern----pattern---"+pattern);

		// An empty value throws even when the pattern is null. A non-empty value with a null
		// pattern returns false.
		if(value != null && value.length() != 0){

			if(pattern == null){
				return false;
			}
			
			// Only a non-null parse result counts as a match.
			Date date = DateUtil.parseToDate(value, pattern);
			
			if(date != null){
				return true;
			}			
		}else{
			throw new NoValueException("Empty Value");
		}
		
		return false;
	}
	
	/**
	 * Using Java Date library
	 * @param value
	 */
	public static boolean isTimeDimension(String value) throws ETLException{

		if(value != null && value.length() != 0){
			Date d = null;

			try {
				// Uses Date's string-parsing constructor. Any exception it throws means the value
				// is not treated as a date.
				d = new Date(value);

			} catch (Exception e) {
				return false;
			}

			if(d == null){
				return false;
			}

			return true;

		}else{
			throw new NoValueException("Empty Value");
		}
	}

	/**
	 * Merge Data
	 * 
	 * @param currentRow
	 * @param fromDM
	 * @return
	 */
	public static Map<String, Object> merge(Map<String, Object> currentRow,
			Map<String, Object> fromDM) {
		
		// If either map is null, the other map is returned as is.
		if (currentRow == null) {
			return fromDM;
		}

		if (fromDM == null) {
			return currentRow;
		}

		// Keys already in fromDM win, and only keys missing there are copied from currentRow.
		// fromDM is changed in place and returned.
		for (String key : currentRow.keySet()) {
			if (fromDM.containsKey(key))
				continue;
			else {
				fromDM.put(key, currentRow.get(key));
			}
		}
		return fromDM;
	}
	
	/**
	 * get the data mart keys missing from the current row
	 * 
	 * @param currentRow
	 * @param fromDM
	 * @return
	 */
	public static Map<String, Object> diff(Map<String, Object> currentRow,
			List<String> fromDM) {

		// A null currentRow returns null. A null key list returns currentRow itself.
		if (currentRow == null) {
			return currentRow;
		}

		if (fromDM == null) {
			return currentRow;
		}

		Map<String, Object> diffMap = null;
		
		for (String key : fromDM) {
			
			// Keys are trimmed before lookup, so " region" matches "region".
			key = key.trim();
			
			if (currentRow.containsKey(key))
				continue;
			else {
				// The map is created only when a key is missing. When every key is present the
				// method returns null, not an empty map. Each missing key maps to null.
				if(diffMap == null){
					diffMap = new HashMap<String, Object>();
				}
				diffMap.put(key, null);
			}
		}
		return diffMap;
	}
}
