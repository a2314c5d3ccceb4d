/*
 * Empty request type passed to the KeyValueChart count and unique-value query methods.
 */
package com.lorretro.elasticsearch.index;

public class HBaseSearchQueryRequest {
}
