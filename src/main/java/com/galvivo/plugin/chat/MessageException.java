package com.galvivo.plugin.chat;

/**
 * A chat failure: a socket error, a failed join or a call that timed out.
 */
public class MessageException extends Exception {

    public MessageException(String message) {
        super(message);
    }

    public MessageException(Exception cause) {
        super(cause);
    }
}
