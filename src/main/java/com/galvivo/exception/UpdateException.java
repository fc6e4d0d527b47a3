package com.galvivo.exception;

/**
 * Why an app update failed.
 */
public class UpdateException extends Exception {

    public enum Error {
        Download_error, Md5_error
    }

    private final Error error;

    public UpdateException(Error error) {
        super(error.name());
        this.error = error;
    }

    public Error getError() {
        return error;
    }
}
