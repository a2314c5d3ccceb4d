/*
 * Checked exception, with no message or state, thrown by key-value chart writes.
 */
package com.lorretro.elasticsearch.exceptions;

public class TableWriteFailureException extends Exception {

	private static final long serialVersionUID = 1L;
}
