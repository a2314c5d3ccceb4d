/*
 * Checked exception that prepare in BulkIndexRequestBuilder catches from the index lookup.
 */
package com.lorretro.elasticsearch.exceptions;

public class NoIndexFoundException extends Exception {
  
  private static final long serialVersionUID = 1L;

  public NoIndexFoundException(String string) {
  }

}
