/*
 * Gathers the install's identifying values from one lazily created singleton, which needs
 * init(context) before the getters that use the package manager, settings or telephony. Channel
 * and app key are read through from AdManager, so they are empty until setAllID runs. The user id
 * is generated once and persisted with SPUtils, and the device id falls back from IMEI to OAID to
 * Android id. The signature hash and user agent are computed on the first call and cached in
 * fields, and their getters are synchronized so that concurrent first calls compute them only
 * once.
 */
package com.zenbevia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.zenbevia.Utils.SPUtils;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * The install's values that go with every report and that NativeBridge hands to Unity.
 */
public class ConfigManager {

    private static final String KEY_USER_ID = "key_user_id";
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ConfigManager mInstance;
    /**
     * Set by init and read by getPkgName, getVer, getImei, getAndroidID, getSign and getUa.
     */
    private Context mContext;
    private String mSign;
    private String mUa;

    public static ConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (ConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new ConfigManager();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public String getPkgName() {
        return mContext.getPackageName();
    }

    public String getChannel() {
        return AdManager.getChannel();
    }

    public String getAppKey() {
        return AdManager.getAppKey();
    }

    public String getVer() {
        try {
            return mContext.getPackageManager().getPackageInfo(getPkgName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Made once for this install and kept.
     */
    public synchronized String getUserID() {
        // An empty or missing value counts as not yet made, so a cleared store yields a new id.
        String userId = SPUtils.getString(KEY_USER_ID);
        if (TextUtils.isEmpty(userId)) {
            // A 36-character UUID minus its 4 dashes leaves 32 hex characters.
            userId = UUID.randomUUID().toString().replace("-", "");
            SPUtils.put(KEY_USER_ID, userId);
        }
        return userId;
    }

    /**
     * The first of IMEI, OAID and Android id that is not empty.
     */
    public String getDeviceID() {
        // The order sets priority: without phone-state permission and before MSAManager's callback
        // has stored an OAID, the Android id is returned.
        for (String id : new String[]{getImei(), getOaid(), getAndroidID()}) {
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei() {
        // Without READ_PHONE_STATE the telephony call is skipped entirely.
        if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            // A null id is turned into an empty string so that getDeviceID moves on to the next
            // source.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // From Android 10 on, only system apps may read it.
            return "";
        }
    }

    public String getOaid() {
        return MSAManager.getOaid();
    }

    @SuppressLint("HardwareIds")
    public String getAndroidID() {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * MD5 of the app's signing certificate, in hex; empty when there is none.
     */
    public synchronized String getSign() {
        if (mSign == null) {
            // Set to empty before trying, so a failure is cached too and is not retried on later
            // calls.
            mSign = "";
            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(getPkgName(), PackageManager.GET_SIGNATURES);
                Signature[] signatures = info.signatures;
                if (signatures != null && signatures.length > 0) {
                    StringBuilder builder = new StringBuilder();
                    // Only the first signature is hashed; each of the 16 digest bytes becomes two
                    // lowercase hex digits, so 32 characters result, and a byte 0x0a appends "0a".
                    for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                        builder.append(String.format("%02x", b));
                    }
                    mSign = builder.toString();
                }
            } catch (Exception e) {
                Logger.e("getSign error=" + e);
            }
        }
        return mSign;
    }

    /**
     * The WebView's default user agent.
     */
    public synchronized String getUa() {
        // Cached after the first call, so later calls return the same string.
        if (mUa == null) {
            mUa = WebSettings.getDefaultUserAgent(mContext);
        }
        return mUa;
    }

    public String getSDKVer() {
        // The SDK module's own build version, not the app versionName that getVer returns.
        return com.zenbevia.game.BuildConfig.VERSION_NAME;
    }

    public int getUserCategory() {
        return UserCategoryManager.getUserCategory();
    }
}
