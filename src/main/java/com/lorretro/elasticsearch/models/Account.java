/*
 * Declares Account, an empty type that Indexable.toContentBuilder takes as a parameter.
 */
package com.lorretro.elasticsearch.models;

public class Account {

}
