/*
 * Two initialization entry points: one reads ad and analytics identifiers from string resources
 * and hands them to the ad manager before starting the game SDK, and the other starts crash
 * reporting for an activity. App calls the first when consent is already stored, and
 * UnityPlayerActivity calls both after its permission step.
 */
package com.evrovex;

import android.app.Activity;

import com.zenbevia.AdManager;
import com.zenbevia.LHGameSDK;
import com.tencent.bugly.Bugly;
import com.unity3d.player.R;

public class InitUtils {

    public static void initFromApplication() {

        // Reads through App.mInstance, so this must run after App.onCreate has set it.
        String adAppId = App.mInstance.getString(R.string.AD_AppID);
        String adAppKey = App.mInstance.getString(R.string.AD_AppKey);
        String rewardVideoId = App.mInstance.getString(R.string.AD_RewardVideo);
        String channel = App.mInstance.getString(R.string.LH_Channel);
        String appKey = App.mInstance.getString(R.string.LH_AppKey);
        String umengKey = App.mInstance.getString(R.string.LH_Analytic);
        String interstitialId = App.mInstance.getString(R.string.AD_Interstitial);
        LHGameSDK.setDebug(false);
        AdManager.setAllID(adAppId, adAppKey, rewardVideoId, interstitialId, "",
                "", channel, appKey, umengKey);
        LHGameSDK.init(App.mInstance);
    }

    public static void initFromActivity(Activity activity) {
        Bugly.init(activity, "YOUR_BUGLY_APP_ID", false);
    }
}
