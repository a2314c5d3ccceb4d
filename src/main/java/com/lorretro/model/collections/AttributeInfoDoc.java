/*
 * Describes one attribute as a Morphia embedded document, so it is stored inside its parent
 * document rather than in its own collection. Besides plain text properties and a token list, it
 * keeps six string maps of expressions and script internals at per-dim, global and universal
 * scope, filled either whole through setters or entry by entry through add methods that create
 * each map on first use. Ordering depends only on display-name length: compareTo and
 * REVERSE_DISPLAY_NAME_LENGTH put short names first, DISPLAY_NAME_LENGTH long names first, and
 * nothing breaks ties. A shallow clone copies only its core text fields.
 */
package com.lorretro.model.collections;

import com.google.code.morphia.annotations.Embedded;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Embedded
public class AttributeInfoDoc implements Comparable<AttributeInfoDoc>, Serializable {

	private static final long serialVersionUID = 1L;

	private String displayName;

	private String columnIdentifierWithData;

	private String internalId;

	private String period;

	private String periodBucket;

	private String attributeType;

	private String timePeriodType;

	private String qualifier;

	private String scriptOriginal;// this will have the calculation script

	private String scriptInternal;// this will have the calculations in the place of ::Measure Names

	private List<String> tokens;
	
	/**
	 * Each of these six maps stays null until its add method or setter runs, so a getter can
	 * return null.
	 */
	private Map<String, String> perDimAttributeExpressions;
	private Map<String, String> perDimScriptInternals;

	private Map<String, String> globalAttributeExpressions;
	private Map<String, String> globalScriptInternals;

	private Map<String, String> universalAttributeExpressions;
	private Map<String, String> universalScriptInternals;


	/**
	 * Unlike the six maps above, this one has no add method and is only ever assigned whole
	 * through its setter.
	 */
	private Map<String, String> attributeAggregationTypes;

	/**
	 * New instances, including every copy made by clone, start in row-level mode.
	 */
	private boolean rowLevelExecutionMode=true;

	private String scriptInternalForExecution;



	/**
	 * Each add method creates its HashMap on the first call and then puts; a repeated key replaces
	 * its earlier value, and HashMap accepts null keys and values.
	 */
	public void addUniversalScriptInternals(String key, String value) {
		if (null == universalScriptInternals) {
			universalScriptInternals = new HashMap<String, String>();
		}
		universalScriptInternals.put(key, value);

	}

	public void addUniversalAttributeExpressions(String key, String value) {
		if (null == universalAttributeExpressions) {
			universalAttributeExpressions = new HashMap<String, String>();
		}
		universalAttributeExpressions.put(key, value);

	}

	public void addGlobalScriptInternals(String key, String value) {
		if (null == globalScriptInternals) {
			globalScriptInternals = new HashMap<String, String>();
		}
		globalScriptInternals.put(key, value);

	}

	public void addGlobalAttributeExpressions(String key, String value) {
		if (null == globalAttributeExpressions) {
			globalAttributeExpressions = new HashMap<String, String>();
		}
		globalAttributeExpressions.put(key, value);

	}

	public void addPerDimScriptInternals(String key, String value) {
		if (null == perDimScriptInternals) {
			perDimScriptInternals = new HashMap<String, String>();
		}
		perDimScriptInternals.put(key, value);

	}

	public void addPerDimAttributeExpressions(String key, String value) {
		if (null==perDimAttributeExpressions) {
			perDimAttributeExpressions = new HashMap<String, String>();
		}
		perDimAttributeExpressions.put(key, value);

	}
	
	
	public boolean isRowLevelExecutionMode() {
		return rowLevelExecutionMode;
	}

	public void setRowLevelExecutionMode(boolean rowLevelExecutionMode) {
		this.rowLevelExecutionMode = rowLevelExecutionMode;
	}

	public String getScriptInternalForExecution() {
		return scriptInternalForExecution;
	}

	public void setScriptInternalForExecution(String scriptInternalForExecution) {
		this.scriptInternalForExecution = scriptInternalForExecution;
	}

	public Map<String, String> getAttributeAggregationTypes() {
		return attributeAggregationTypes;
	}

	public void setAttributeAggregationTypes(
			Map<String, String> attributeAggregationTypes) {
		this.attributeAggregationTypes = attributeAggregationTypes;
	}

	public Map<String, String> getUniversalScriptInternals() {
		return universalScriptInternals;
	}

	/**
	 * Setters store the caller's map itself, so later changes through either reference are shared;
	 * passing null clears it, and the next add starts a fresh map.
	 */
	public void setUniversalScriptInternals(
			Map<String, String> universalScriptInternals) {
		this.universalScriptInternals = universalScriptInternals;
	}

	public Map<String, String> getUniversalAttributeExpressions() {
		return universalAttributeExpressions;
	}

	public void setUniversalAttributeExpressions(
			Map<String, String> universalAttributeExpressions) {
		this.universalAttributeExpressions = universalAttributeExpressions;
	}

	public Map<String, String> getGlobalScriptInternals() {
		return globalScriptInternals;
	}

	public void setGlobalScriptInternals(Map<String, String> globalScriptInternals) {
		this.globalScriptInternals = globalScriptInternals;
	}

	public Map<String, String> getGlobalAttributeExpressions() {
		return globalAttributeExpressions;
	}

	public void setGlobalAttributeExpressions(
			Map<String, String> globalAttributeExpressions) {
		this.globalAttributeExpressions = globalAttributeExpressions;
	}

	public Map<String, String> getPerDimScriptInternals() {
		return perDimScriptInternals;
	}

	public void setPerDimScriptInternals(Map<String, String> perDimScriptInternals) {
		this.perDimScriptInternals = perDimScriptInternals;
	}

	public Map<String, String> getPerDimAttributeExpressions() {
		return perDimAttributeExpressions;
	}

	public void setPerDimAttributeExpressions(
			Map<String, String> perDimAttributeExpressions) {
		this.perDimAttributeExpressions = perDimAttributeExpressions;
	}

	public String getPeriodBucket() {
		return periodBucket;
	}

	public void setPeriodBucket(String periodBucket) {
		this.periodBucket = periodBucket;
	}

	public String getScriptOriginal() {
		return scriptOriginal;
	}

	public void setScriptOriginal(String scriptOriginal) {
		this.scriptOriginal = scriptOriginal;
	}

	public String getScriptInternal() {
		return scriptInternal;
	}

	public void setScriptInternal(String scriptInternal) {
		this.scriptInternal = scriptInternal;
	}

	public String getQualifier() {
		return qualifier;
	}

	public void setQualifier(String qualifier) {
		this.qualifier = qualifier;
	}

	public String getTimePeriodType() {
		return timePeriodType;
	}

	public void setTimePeriodType(String timePeriodType) {
		this.timePeriodType = timePeriodType;
	}

	public String getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(String attributeType) {
		this.attributeType = attributeType;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getColumnIdentifierWithData() {
		return columnIdentifierWithData;
	}

	public void setColumnIdentifierWithData(String columnIdentifierWithData) {
		this.columnIdentifierWithData = columnIdentifierWithData;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getInternalId() {
		return internalId;
	}

	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}

	/**
	 * Only six of the text fields appear, and a null one prints as the word null, e.g.
	 * ---period---null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("---displayName---" + displayName);
		sb.append("---columnIdentifierWithData---" + columnIdentifierWithData);
		sb.append("---internalId---" + internalId);
		sb.append("---period---" + period);
		sb.append("---qualifier---" + qualifier);
		sb.append("---attributeType---" + attributeType);
		return sb.toString();
	}

	/**
	 * Copies just seven text fields; periodBucket, both scripts, scriptInternalForExecution,
	 * tokens and every map come back null, and rowLevelExecutionMode reverts to true whatever this
	 * instance holds.
	 */
	public AttributeInfoDoc clone() {
		AttributeInfoDoc aDoc = new AttributeInfoDoc();
		aDoc.displayName = this.displayName;
		aDoc.columnIdentifierWithData = this.columnIdentifierWithData;
		aDoc.internalId = this.internalId;
		aDoc.period = this.period;
		aDoc.attributeType = this.attributeType;
		aDoc.timePeriodType = this.timePeriodType;
		aDoc.qualifier = this.qualifier;
		return aDoc;
	}

	/**
	 * Built on the raw Comparator type, so sorting calls compare(Object, Object) below, which
	 * forwards to the typed overload; a pair that is not both AttributeInfoDoc compares as equal.
	 */
	public static Comparator<AttributeInfoDoc> DISPLAY_NAME_LENGTH = new Comparator() {
		/**
		 * Orders attributes by display name length, longest first.
		 */
		public int compare(AttributeInfoDoc first, AttributeInfoDoc second) {
			// A null display name counts as length 0, so such attributes end up last in this
			// longest-first order.
			int firstValue = 0;
			int secondValue = 0;

			if (null != first.getDisplayName())
				firstValue = first.getDisplayName().length();

			if (null != second.getDisplayName())
				secondValue = second.getDisplayName().length();

			// Second minus first puts longer names first: lengths 4 and 11 give 7, returned as 1,
			// so the 4-character name sorts after the 11-character one.
			int result = secondValue - firstValue;

			// return 1 means greater i.e. move up
			if (result > 0) {
				return 1;
			} else if (result < 0) {
				return -1;
			}
			return 0;
		}

		@Override
		public int compare(Object o1, Object o2) {
			if (o1 instanceof AttributeInfoDoc && o2 instanceof AttributeInfoDoc) {
				return compare((AttributeInfoDoc) o1, (AttributeInfoDoc) o2);
			}
			return 0;
		}

	};

	/**
	 * Same raw-type dispatch as above with the subtraction reversed, so it orders exactly as
	 * compareTo does.
	 */
	public static Comparator<AttributeInfoDoc> REVERSE_DISPLAY_NAME_LENGTH = new Comparator() {
		/**
		 * Orders attributes by display name length, shortest first.
		 */
		public int compare(AttributeInfoDoc first, AttributeInfoDoc second) {
			int firstValue = 0;
			int secondValue = 0;

			if (null != first.getDisplayName())
				firstValue = first.getDisplayName().length();

			if (null != second.getDisplayName())
				secondValue = second.getDisplayName().length();

			// Lengths 4 and 11 give -7, returned as -1, so the shorter name comes first; a null
			// name counts as 0 and sorts ahead of any non-empty name.
			int result = firstValue - secondValue;

			// return 1 means greater i.e. move up
			if (result > 0) {
				return 1;
			} else if (result < 0) {
				return -1;
			}
			return 0;
		}

		@Override
		public int compare(Object o1, Object o2) {
			if (o1 instanceof AttributeInfoDoc && o2 instanceof AttributeInfoDoc) {
				return compare((AttributeInfoDoc) o1, (AttributeInfoDoc) o2);
			}
			return 0;
		}

	};

	/**
	 * Natural order by display-name length, shortest first; a null argument throws
	 * NullPointerException, since its getter is called before any check.
	 */
	public int compareTo(AttributeInfoDoc compareAttributeDoc) {

		String displayName = compareAttributeDoc.getDisplayName();
		int compareValue = 0;
		if (null != displayName)
			compareValue = displayName.length();

		int thisValue = 0;
		if (null != getDisplayName())
			thisValue = getDisplayName().length();

		// Equal lengths give 0 even for different names, e.g. Cost and Rate, so a TreeSet or
		// TreeMap relying on this order keeps only one of them.
		int result = thisValue - compareValue;

		// return 1 means greater i.e. move up
		if (result > 0) {
			return 1;
		} else if (result < 0) {
			return -1;
		}
		return 0;

	}

	public List<String> getTokens() {
		return tokens;
	}

	public void setTokens(List<String> tokens) {
		this.tokens = tokens;
	}

}
