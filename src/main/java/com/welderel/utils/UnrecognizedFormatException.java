package com.welderel.utils;

import java.io.IOException;

/**
 * Data that is not in a format the reader knows. The code tells where the reading stopped: 0 at
 * the very first bytes (the data may simply be in another format), any other code after the
 * header was taken as known.
 */
public class UnrecognizedFormatException extends IOException {

    private final int code;

    public UnrecognizedFormatException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * True when the data was refused at its first bytes.
     */
    public boolean isImmediateFailure() {
        return code == 0;
    }
}
