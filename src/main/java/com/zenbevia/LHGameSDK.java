/*
 * Static entry point that sets up the SDK's managers once per process and decides when real-name
 * verification may start. init runs storage, config, ads, analytics, MSA and real-name setup in
 * order and starts the user-category lookup. requestRealName and UserCategoryManager both end in
 * checkIsRunRealName, which starts verification only after the app has asked for it and no
 * category lookup is pending.
 */
package com.zenbevia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.zenbevia.Utils.SPUtils;
import com.zenbevia.lhrealnamesdk.RealNameManager;

public class LHGameSDK {

    private static boolean sIsInit;
    private static boolean sDebug;
    public static final String TAG = "LHGameSDK";

    /**
     * 是否发送过用户类型
     */
    public static boolean mUserCategoryIsRequested;

    /**
     * 是否调用了实名认证接口
     */
    public static boolean mIsRequestRealName;

    /**
     * 初始化SDK
     *
     * @param context
     */
    public static void init(Context context) {
        // sIsInit is set only after every step below returns, so an exception partway leaves it
        // false and a later init repeats every step.
        if (sIsInit) {
            return;
        }
        // Application.getProcessName exists from API 28. WebView data directories cannot be shared
        // across an app's processes, so a secondary process gets its own suffix, which must be set
        // before any WebView is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = context.getPackageName();
            if (!packageName.equals(processName)) {
                // 非主进程为WebView设置独立的数据目录
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // SPUtils is set up before requestUserCategory below reads the stored category from it.
        SPUtils.init(context);
        ConfigManager.getInstance().init(context);
        // 初始化广告
        AdManager.init(context);
        // 初始化AppInfo工具类
        AppInfoUtils.init(context);
        // 友盟统计
        UmengManager.init(context);
        // 初始化MSA
        MSAManager.init(context);

        // On first launch this sets mUserCategoryIsRequested synchronously, before RealNameManager
        // is initialised and before the lookup runs on the pool.
        DataRangers.requestUserCategory();
        // 初始化实名认证
        RealNameManager.getInstance().init(context);

        sIsInit = true;
        Logger.d("LHGameSDK init success");
    }

    /**
     * 初始化Activity
     *
     * @param activity
     */
    public static void initActivity(Activity activity) {
        RealNameManager.getInstance().setActivity(activity);
    }

    /**
     * 设置debug模式
     */
    public static void setDebug(boolean isDebug) {
        LHGameSDK.sDebug = isDebug;
        AdManager.setDebug(isDebug);
    }

    /**
     * 获取debug模式状态 false：正常模式，true：测试模式
     * @return
     */
    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Does nothing unless RealNameManager reports that real-name verification is needed; otherwise
     * it records the request and lets checkIsRunRealName decide.
     */
    public static synchronized void requestRealName() {
        Logger.e("requestRealName");
        if (RealNameManager.getInstance().isNeedRealName()) {
            mIsRequestRealName = true;
            checkIsRunRealName();
        }
    }

    /**
     * 已调用实名认证接口且用户类型请求已结束时，启动实名认证
     */
    public static synchronized void checkIsRunRealName() {
        Logger.e("checkIsRunRealName  mIsRequestRealName=" + mIsRequestRealName + ", mUserCategoryIsRequested=" + mUserCategoryIsRequested);
        // Example: on first launch requestRealName arrives while the lookup is pending, so nothing
        // starts. When the lookup ends, UserCategoryManager clears the pending flag and calls back
        // here, and initRealName runs then.
        if (mIsRequestRealName) {
            if (!mUserCategoryIsRequested) {
                RealNameManager.getInstance().initRealName();
            }
        }
    }
}
