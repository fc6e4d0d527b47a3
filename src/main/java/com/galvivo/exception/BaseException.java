package com.galvivo.exception;

/**
 * An input or state the user must fix; its message is shown to them.
 */
public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
