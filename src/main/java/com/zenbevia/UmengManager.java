package com.zenbevia;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengManager {

    /**
     * Starts Umeng with the key and channel given to AdManager.setAllID. Sessions come from the
     * activity's own MobclickAgent.onResume and onPause calls.
     */
    public static void init(Context context) {
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        UMConfigure.init(context, AdManager.getUmengKey(), AdManager.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
