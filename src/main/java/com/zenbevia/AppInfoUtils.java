/*
 * Answers app-state questions from a Context stored by init, which must run before
 * isAppOnForeground because that method reads the stored context. Foreground means a running
 * process named after this package with IMPORTANCE_FOREGROUND; network availability is delegated
 * to the real-name SDK's CommonUtils.
 */
package com.zenbevia;

import android.app.ActivityManager;
import android.content.Context;

import com.zenbevia.lhrealnamesdk.utils.CommonUtils;

import java.util.List;

public class AppInfoUtils {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Whether this app's process is the one in front.
     */
    public static boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null process list counts as not in front.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(mContext.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable() {
        return CommonUtils.isNetworkAvailable();
    }
}
