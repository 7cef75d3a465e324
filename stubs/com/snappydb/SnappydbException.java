/*
 * A replacement of SnappyDB for this project (the library ships only as native code, which can't
 * load here): the exception every store operation may throw.
 */
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
