/*
 * Checked exception carrying a message for a document that cannot be added for indexing.
 */
package com.lorretro.elasticsearch.exceptions;

public class InvalidDocumentException extends Exception {
  
  private static final long serialVersionUID = 1L;

  public InvalidDocumentException(String string) {
    super(string);
  }

}
