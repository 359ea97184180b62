/*
 * Runs real-name verification from a process-wide singleton: init supplies a Context and a
 * Handler, setActivity supplies the Activity for every dialog, and initRealName decides from two
 * flags read through SPUtils whether verification is needed. If it is not, reporting starts at
 * once. Otherwise, a stored minor sees the minors dialog, and an unverified user triggers an SDK
 * parameter request whose answer opens the verification dialog or ends the flow. Listeners are
 * notified through the Handler. A failed request while offline shows a no-network dialog and
 * retries when connectivity returns.
 */
package com.zenbevia.lhrealnamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.zenbevia.DataRangers;
import com.zenbevia.Logger;
import com.zenbevia.Utils.SPUtils;
import com.zenbevia.lhrealnamesdk.dialog.AddictionDialog;
import com.zenbevia.lhrealnamesdk.dialog.JuvenilesDialog;
import com.zenbevia.lhrealnamesdk.dialog.NoNetworkDialog;
import com.zenbevia.lhrealnamesdk.dialog.RealNameVerifyDialog;
import com.zenbevia.lhrealnamesdk.inface.NetBroadcastReceiver;
import com.zenbevia.lhrealnamesdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RealNameManager {
    // 实名认证相关
    public static final String KEY_REAL_NAME_VERIFY = "key_real_name_verify";
    /**
     * Stored value 1 marks the verified user as a minor.
     */
    public static final String KEY_IS_JUVENILES = "key_is_juveniles";
    private static RealNameManager mInstance;
    private static Object mLockObject = new Object();
    // 记录是否正在显示防沉迷弹窗
    private boolean mIsShowingAddictionDialog;
    // 记录是否正在显示实名认证弹窗
    private boolean mIsShowingRealNameVerifyDialog;
    // 无网络弹窗
    private NoNetworkDialog mNoNetworkDialog;
    // 广播接受器
    private NetBroadcastReceiver mNetBroadcastReceiver;
    /**
     * Must be set before any dialog is shown or the network receiver is registered, since all of
     * them use it.
     */
    private Activity mActivity;
    private Context mContext;
    /**
     * Created in init on the calling thread's Looper; every dialog and listener callback is posted
     * through it.
     */
    private Handler mHandler;
    /**
     * Listeners accumulate in registration order; nothing in this class removes them, and one
     * added twice is notified twice.
     */
    private List<OnRealNameListener> mRealNameListenerList = new ArrayList<>();

    private RealNameManager() {}

    /**
     * 获取实例
     */
    public static RealNameManager getInstance() {
        if (mInstance == null) {
            synchronized (mLockObject) {
                if (mInstance == null) {
                    mInstance = new RealNameManager();
                }
            }
        }
        return mInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 设置Activity
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.mContext = context;
        this.mHandler = new Handler();
    }

    /**
     * 初始化实名认证
     */
    public void initRealName() {
        if (isNeedRealName()) {
            Logger.e("需要实名认证");
            startRealName();
        } else {
            Logger.e("不需要实名认证");
            startReport();
        }
    }

    /**
     * 开始上报
     */
    private void startReport() {
        DataRangers.startDataReport();
        DataRangers.startGameDateReport();
    }

    /**
     * 启动实名认证
     */
    private void startRealName() {
        Logger.e("checkRealName");
        // Branch order matters: an unverified user is asked again whatever the juvenile flag
        // holds, and only a verified minor gets the restart callback and the minors dialog.
        if (SPUtils.getInt(KEY_REAL_NAME_VERIFY) != 1) {
            Logger.e("未认证, 请求SDK参数");
            requestSdkParam();
        } else if (SPUtils.getInt(KEY_IS_JUVENILES) == 1) {
            Logger.e("已认证,未成年");
            onRealNameReStart();
            // Posted, so the dialog is built on the Handler's thread.
            post(this::showJuvenilesDialog);
        } else {
            onRealNameFinish();
            Logger.e("已认证,成年人");
        }
    }

    /**
     * 显示未成人Dialog
     */
    private void showJuvenilesDialog() {
        JuvenilesDialog juvenilesDialog = new JuvenilesDialog(mActivity);
        juvenilesDialog.show();
    }

    /**
     * 请求SDK参数
     */
    private void requestSdkParam() {
        // Listeners hear onStart before the request goes out, and each outcome below ends in
        // either the verification dialog or onRealNameFinish.
        onRealNameStart();
        DataRangers.getSDKParam(new DataRangers.NetCallBack() {
            @Override
            public void success(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int busCode = jsonObject.getInt("busCode");
                    // Example: busCode 0 with keyValue {"verifyIdcard":1} opens the verification
                    // dialog; verifyIdcard 0, an empty keyValue or a non-zero busCode finishes the
                    // flow, and a missing field throws a JSONException that the catch also turns
                    // into finish.
                    if (busCode == 0) {
                        String keyValue = jsonObject.getString("keyValue");
                        if (!TextUtils.isEmpty(keyValue)) {
                            JSONObject keyObj = new JSONObject(keyValue);
                            int verifyState = keyObj.getInt("verifyIdcard");
                            if (verifyState == 1) {
                                RealNameManager.getInstance().post(() -> showRealNameDialog());

                            } else {
                                RealNameManager.getInstance().onRealNameFinish();
                            }
                        } else {
                            RealNameManager.getInstance().onRealNameFinish();
                        }
                    } else {
                        RealNameManager.getInstance().onRealNameFinish();
                    }
                } catch (Exception e) {
                    RealNameManager.getInstance().onRealNameFinish();
                    e.printStackTrace();
                    Logger.e("requestSdkParam error=" + e.toString());
                }

            }

            @Override
            public void failure(String e) {
                // Failure also reports finish to listeners and starts reporting; the no-network
                // dialog and the retry follow only when the device is offline.
                RealNameManager.getInstance().onRealNameFinish();
                if (!CommonUtils.isNetworkAvailable()) {
                    showNoNetworkDialog();
                }
            }
        });
    }

    /**
     * 显示实名认证Dialog
     */
    private void showRealNameDialog() {
        // Returns early while the flag set through setIsShowingRealNameVerifyDialog is true, so a
        // repeated answer does not stack a second dialog.
        if (getInstance().getIsShowingRealNameVerifyDialog()) {
            return;
        }
        RealNameVerifyDialog verifyDialog = new RealNameVerifyDialog(mActivity);
        verifyDialog.show();
    }

    // 显示没有网络的Dialog
    private void showNoNetworkDialog() {
        post(() -> {
            mNoNetworkDialog = new NoNetworkDialog(mActivity);
            mNoNetworkDialog.show();
        });
        // Registered right away rather than inside the post, so the receiver is listening even
        // before the dialog appears.
        initNetBroadcastReceiver();
    }


    private void initNetBroadcastReceiver() {
        mNetBroadcastReceiver = new NetBroadcastReceiver();
        mNetBroadcastReceiver
                .setNetWorkStateListener(state -> {
                    // Any state other than -1 counts as connected; the receiver unregisters itself
                    // first, so one connectivity change triggers one retry, and then the dialog
                    // closes and the SDK parameters are requested again.
                    if (state != -1) {//有网络连接
                        mActivity.unregisterReceiver(mNetBroadcastReceiver);
                        if (mNoNetworkDialog != null) {
                            mNoNetworkDialog.dismiss();
                        }
                        requestSdkParam();
                    }
                });

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mActivity.registerReceiver(mNetBroadcastReceiver, filter);
    }


    /**
     * 是否需要实名认证
     */
    public boolean isNeedRealName() {
        // Example: on a fresh install both keys read 0, so 0 != 1 makes this true; a verified
        // adult stored as (1, 0) returns false, while a stored minor (1, 1) returns true.
        return SPUtils.getInt(KEY_REAL_NAME_VERIFY) != 1 || SPUtils.getInt(KEY_IS_JUVENILES) == 1;
    }

    public void post(Runnable runnable) {
        // init must have run first, since mHandler is null until then.
        mHandler.post(runnable);
    }

    public void postDeLay(Runnable runnable) {
        mHandler.postDelayed(runnable, 2000);
    }

    /**
     * 实名认证完成回调
     */
    public void onRealNameFinish() {
        if (mRealNameListenerList != null) {
            // Each listener call is posted separately, so callbacks run later on the Handler's
            // thread in registration order, while startReport below runs at once on the caller's
            // thread.
            for (OnRealNameListener onRealNameListener : mRealNameListenerList) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onRealNameListener.onFinish();
                    }
                });
            }
        }
        startReport();
    }

    /**
     * 开始检测实名认证
     */
    public void onRealNameStart() {
        if (mRealNameListenerList != null) {
            for (OnRealNameListener onRealNameListener : mRealNameListenerList) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onRealNameListener.onStart();
                    }
                });
            }
        }
    }

    /**
     * 从重新实名认证回到游戏
     */
    public void onRealNameReStart() {
        // Like finish, this posts to each listener and then starts reporting; only the callback
        // invoked differs.
        if (mRealNameListenerList != null) {
            for (OnRealNameListener onRealNameListener : mRealNameListenerList) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onRealNameListener.reStart();
                    }
                });
            }
        }
        startReport();
    }


    public void setOnRealNameListener(OnRealNameListener onRealNameListener) {
        mRealNameListenerList.add(onRealNameListener);
    }

    /**
     * 记录是否正在显示防沉迷弹窗
     */
    public void setIsShowingAddictionDialog(boolean mIsShowingAddictionDialog) {
        this.mIsShowingAddictionDialog = mIsShowingAddictionDialog;
    }

    /**
     * 记录是否正在显示实名认证弹窗
     */
    public void setIsShowingRealNameVerifyDialog(boolean mIsShowingRealNameVerifyDialog) {
        this.mIsShowingRealNameVerifyDialog = mIsShowingRealNameVerifyDialog;
    }

    /**
     * 是否正在显示实名认证弹窗
     */
    public boolean getIsShowingRealNameVerifyDialog() {
        return mIsShowingRealNameVerifyDialog;
    }

    /**
     * 显示防沉迷弹窗
     */
    public void showAddictionDialog() {
        // Shown only when neither the anti-addiction nor the verification dialog is flagged as
        // open; this method does not set the flag itself.
        if (!mIsShowingAddictionDialog && !mIsShowingRealNameVerifyDialog) {
            AddictionDialog dialog = new AddictionDialog(mActivity);
            dialog.show();
        }

    }

    /**
     * Callbacks arrive through the Handler: onStart when SDK parameters are requested, reStart for
     * a stored minor, and onFinish when the flow ends or the request fails.
     */
    public interface OnRealNameListener {
        void onStart();

        void reStart();

        void onFinish();
    }

}
