package com.lorretro.etl.exception;

/**
 * Checked exception of the ETL code: loading, parsing and indexing of rows.
 */
public class ETLException extends LorretroException {

    private static final long serialVersionUID = 1L;

    /**
     * Only a message constructor; no cause can be attached through this class.
     */
    public ETLException(String msg) {
        super(msg);
    }
}
