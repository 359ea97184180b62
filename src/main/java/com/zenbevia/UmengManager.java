package com.zenbevia;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UmengManager {

    /**
     * Starts Umeng with the key and channel given to AdManager.setAllID.
     */
    public static void init(Context context) {
        UMConfigure.init(context, AdManager.getUmengKey(), AdManager.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
