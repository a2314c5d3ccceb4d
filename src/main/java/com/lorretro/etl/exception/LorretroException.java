/*
 * A checked exception carrying a message and, optionally, the cause that led to it.
 */
package com.lorretro.etl.exception;

public class LorretroException extends Exception {

    private static final long serialVersionUID = 1L;

    public LorretroException(String msg) {
        super(msg);
    }

    public LorretroException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
