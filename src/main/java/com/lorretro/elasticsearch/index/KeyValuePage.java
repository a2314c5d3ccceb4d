/*
 * Empty class used as the element type of KeyValueChart's unique-value iterator.
 */
package com.lorretro.elasticsearch.index;

public class KeyValuePage {
	
}
