/*
 * Checked exception for accessor operations; it has only the default constructor, so it carries no
 * message.
 */
package com.lorretro.model.accessor.exception;

public class DBQueryExecuteException extends Exception {

	private static final long serialVersionUID = 1L;

}
