package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the AnyThink ad SDK's entry, which can't be had here: it only keeps the app id and
 * key it is started with. No ad network is reached.
 */
public class ATSDK {

    private static String sAppId;
    private static String sAppKey;
    private static boolean sDebug;

    public static void init(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
        log("init " + appId);
    }

    public static void setNetworkLogDebug(boolean debug) {
        sDebug = debug;
    }

    /** Whether init was given an app id and key; without them no ad loads. */
    public static boolean isInited() {
        return !TextUtils.isEmpty(sAppId) && !TextUtils.isEmpty(sAppKey);
    }

    public static void log(String msg) {
        if (sDebug) {
            Log.d("anythink", msg);
        }
    }
}
