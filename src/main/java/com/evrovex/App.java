/*
 * Sets up process-wide state at startup: a static application context and main-thread Handler used
 * by other classes, a WebView data directory per process, and SDK initialization that runs here
 * only when privacy consent is already stored.
 */
package com.evrovex;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

public class App extends MultiDexApplication {
    private static Handler mHandle;
    public static Context mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Created on the main thread in onCreate, so postDelayed runs its tasks there; calling
        // postDelayed before onCreate throws NullPointerException.
        mHandle = new Handler();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            // From API 28, processes may not share one WebView data directory, so each secondary
            // process gets a suffix of its own process name.
            if (!getPackageName().equals(processName)) {// 判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }

        NativeBridge.getInstance().init(mInstance);
        // On a first launch the flag is absent, so initialization waits until UnityPlayerActivity
        // has obtained consent.
        if (SPUtils.getBoolean("isAgree", false))
            InitUtils.initFromApplication();
    }


    public static void postDelayed(Runnable runnable, long time) {
        mHandle.postDelayed(runnable, time);
    }
}
