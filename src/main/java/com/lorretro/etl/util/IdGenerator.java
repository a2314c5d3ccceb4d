/*
 * Contract for anything that hands out a string identifier on request.
 */
package com.lorretro.etl.util;

public interface IdGenerator {
	String  getId();

}
