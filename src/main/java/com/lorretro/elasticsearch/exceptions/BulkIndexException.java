/*
 * Checked exception for a failed bulk indexing batch.
 */
package com.lorretro.elasticsearch.exceptions;

public class BulkIndexException extends Exception {

  private static final long serialVersionUID = 1L;

  public BulkIndexException(String message, Exception e) {
		// Records e's own cause, not e, as the cause.
		super(message, e.getCause());
	}
	
	public BulkIndexException(String message) {
		super(message);
	}
}
