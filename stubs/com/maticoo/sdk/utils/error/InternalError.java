package com.maticoo.sdk.utils.error;

// Stand-in for the Maticoo SDK's start-up error.
public class InternalError {

    private final int code;
    private final String message;

    public InternalError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
