package com.quararen.renovace2;

/**
 * An answer whose code is not 200: code and message are the server's.
 */
public class RenovaceException extends RuntimeException {
    private final int code;

    public RenovaceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
