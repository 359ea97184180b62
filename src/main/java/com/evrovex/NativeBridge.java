/*
 * A process-wide singleton offering device, user and app info, analytics events and splash hiding
 * as plain instance methods. Most getters forward to ConfigManager's singleton, so values reflect
 * whatever it holds at call time. App.onCreate supplies the context through init, which
 * sendUmengEvent needs. hideSplashImage posts a HideSplashEvent on RxBus after one second, and
 * UnityPlayerActivity turns that event into hiding its splash view.
 */
package com.evrovex;

import android.content.Context;
import android.os.Build;

import com.zenbevia.ConfigManager;
import com.zenbevia.Event;
import com.zenbevia.LHGameSDK;
import com.evrovex.rx.RxBus;
import com.evrovex.rx.event.HideSplashEvent;
import com.umeng.analytics.MobclickAgent;

public class NativeBridge {

    private static final String TAG = "NativeBridge";
    /**
     * getInstance creates it on first use, checking for null again under a class lock.
     */
    private static NativeBridge sInstance;
    private Context mContext;
    private String sign;
    private String ua;

    public static NativeBridge getInstance() {
        if (sInstance == null) {
            synchronized (NativeBridge.class) {
                if (sInstance == null) {
                    sInstance = new NativeBridge();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public String getUserId() {
        return ConfigManager.getInstance().getUserID();
    }

    public String getChannel() {
        return ConfigManager.getInstance().getChannel();
    }

    public String getDeviceID() {
        return ConfigManager.getInstance().getDeviceID();
    }

    public String getImei() {
        return ConfigManager.getInstance().getImei();
    }

    public String getOaid() {
        return ConfigManager.getInstance().getOaid();
    }

    public String getAndroidID() {
        return ConfigManager.getInstance().getAndroidID();
    }

    public String GetSign() {
        return ConfigManager.getInstance().getSign();
    }

    public void BuriedPoint(String bevent, String game, String data) {
        Event.onEvent(bevent, game, data, 0);
    }

    public String getPkg() {
        return ConfigManager.getInstance().getPkgName();
    }

    public String getAppKey() {
        return ConfigManager.getInstance().getAppKey();
    }

    public String getVer() {
        return ConfigManager.getInstance().getVer();
    }

    public String getDev() {
        return Build.MODEL;
    }

    public String getOS() {
        // Example: Android 10 with API level 29 gives "Android OS 10 /API-29".
        return "Android OS " + Build.VERSION.RELEASE + " /API-" + Build.VERSION.SDK;
    }

    public String getUA() {
        return ConfigManager.getInstance().getUa();
    }

    public String getSDKVer() {
        return ConfigManager.getInstance().getSDKVer();
    }

    public int getUserCategory() {
        return ConfigManager.getInstance().getUserCategory();
    }

    public void hideSplashImage() {
        // Waits 1000 ms on App's main-thread Handler; subscribers such as UnityPlayerActivity's
        // then hide the splash and start real-name verification.
        App.postDelayed(() -> RxBus.getInstance().post(new HideSplashEvent()), 1000);
    }

    public void sendUmengEvent(String input) {
        // Depends on init having been called first; until then mContext is null.
        MobclickAgent.onEvent(mContext, input);
    }

    public String getPositionID() {
        return "";
    }

    public boolean IsDebug() {
        return LHGameSDK.isDebug();
    }
}
