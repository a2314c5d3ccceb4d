/*
 * Encodes a non-negative integer as lowercase letters in base 26, with 0 as "a".
 */
package com.lorretro.elasticsearch;

public class AttributeInternalIdGenerator {
 
	public static String generateInternalId(int num){
		
		int factor = num/26;
		int remainder = num % 26;
		char charAt = (char) (97+remainder);
		
		if(factor==0){
			return String.valueOf(charAt);
		}
		// For example, 27 gives "bb".
		return generateInternalId(factor)+String.valueOf(charAt);
	}
	
}
