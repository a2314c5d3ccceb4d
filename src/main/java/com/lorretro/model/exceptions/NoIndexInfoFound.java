package com.lorretro.model.exceptions;

/**
 * Checked exception carrying only a message.
 */
public class NoIndexInfoFound extends Exception {

	private static final long serialVersionUID = 1L;

	/**
     * Create a new Exception with the given message.
     * @param message the detail message
     */
    public NoIndexInfoFound(String message) {
        super(message);
    }
}
