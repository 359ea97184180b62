/*
 * Writes debug and error lines to Logcat, all under LHGameSDK.TAG so they can be filtered
 * together.
 */
package com.zenbevia;

import android.util.Log;

public class Logger {

    public static void d(String msg) {
        Log.d(LHGameSDK.TAG, msg);
    }

    public static void e(String msg) {
        Log.e(LHGameSDK.TAG, msg);
    }
}
