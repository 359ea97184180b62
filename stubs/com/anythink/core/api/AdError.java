package com.anythink.core.api;

/**
 * Stand-in for the AnyThink ad SDK's error (the SDK can't be had here).
 */
public class AdError {

    private final String mCode;
    private final String mDesc;

    public AdError(String code, String desc) {
        mCode = code;
        mDesc = desc;
    }

    public String getCode() {
        return mCode;
    }

    public String getDesc() {
        return mDesc;
    }
}
