package com.brabeza;

/**
 * Thrown when a document can't be written to storage.
 */
public class StorageException extends Exception {

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
