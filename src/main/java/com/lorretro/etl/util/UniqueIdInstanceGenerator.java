/*
 * Lazily creates one UniqueIdGenerator on the first request and returns that same instance on
 * every later call.
 */
package com.lorretro.etl.util;

public class UniqueIdInstanceGenerator {

	private static IdGenerator idGenerator;
	
	public static IdGenerator getIdGenerator(){
	
		if(null == idGenerator){
			idGenerator = new UniqueIdGenerator();
		}
		return idGenerator;
		
	}
}
