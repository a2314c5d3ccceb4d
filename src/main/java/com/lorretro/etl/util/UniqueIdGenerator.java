/*
 * Produces a fresh random UUID string on every getId call.
 */
package com.lorretro.etl.util;

import java.util.UUID;

public class UniqueIdGenerator implements IdGenerator {

	public String  getId() {
			
		String uniqueID = UUID.randomUUID().toString();
		return uniqueID;
		
		
	}

}
