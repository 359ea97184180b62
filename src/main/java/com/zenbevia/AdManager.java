package com.zenbevia;

import android.content.Context;

import com.anythink.core.api.ATSDK;

/**
 * Holds the ids the game hands over in setAllID and starts the ad SDK with them.
 */
public class AdManager {

    private static String sAdAppId = "";
    private static String sAdAppKey = "";
    private static String sSplashId = "";
    private static String sChannel = "";
    private static String sAppKey = "";
    private static String sUmengKey = "";

    /**
     * The reward video, interstitial and last ad ids are taken in their places but not used here.
     */
    public static void setAllID(String adAppId, String adAppKey, String rewardVideoId, String interstitialId,
                                String splashId, String otherAdId, String channel, String appKey, String umengKey) {
        sAdAppId = adAppId;
        sAdAppKey = adAppKey;
        sSplashId = splashId;
        sChannel = channel;
        sAppKey = appKey;
        sUmengKey = umengKey;
    }

    public static void setDebug(boolean isDebug) {
        ATSDK.setNetworkLogDebug(isDebug);
    }

    public static void init(Context context) {
        ATSDK.init(context, sAdAppId, sAdAppKey);
    }

    public static String getSplashId() {
        return sSplashId;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getUmengKey() {
        return sUmengKey;
    }
}
