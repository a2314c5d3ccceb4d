package com.lorretro.etl.exception;

/**
 * This exception is thrown where there is no value found
 * for the given column name. It generally occurs from a 
 * the "get" method of tuple.
 * 
 *
 */
public class NoValueException extends ETLException {

    /**
     * Meant for a column lookup that finds no value.
     */
    private static final long serialVersionUID = 1L;

    public NoValueException(String msg) {
        super(msg);
    }

}
