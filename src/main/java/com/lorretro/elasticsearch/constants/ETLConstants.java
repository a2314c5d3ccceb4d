package com.lorretro.elasticsearch.constants;

/**
 * Types defined for search
 *
 */
public enum ETLConstants {
 
	/**
	 * Categories of fields used by search.
	 */
	DIMENSION,
	MEASURE,
	TIME_DIMENSION,
	OTHER;
	
}
