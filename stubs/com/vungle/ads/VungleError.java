// Stand-in for the Vungle ads SDK: not the real SDK.
package com.vungle.ads;

public class VungleError {

    public static final int INVALID_APP_ID = 2;
    public static final int SDK_NOT_INITIALIZED = 6;
    public static final int INVALID_PLACEMENT_ID = 201;
    public static final int AD_NOT_LOADED = 210;

    private final int code;
    private final String errorMessage;

    public VungleError(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
