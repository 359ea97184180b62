/*
 * Shows messages through one shared Toast that is created on first use and then reused, so a new
 * message replaces the one on screen instead of queuing behind it. Text resources and the toast
 * context both come from RealNameManager's context.
 */
package com.zenbevia.lhrealnamesdk.utils;

import android.widget.Toast;

import com.zenbevia.game.R;
import com.zenbevia.lhrealnamesdk.RealNameManager;

/**
 * 用于显示提示信息the toast
 */

public class ToastUtils {

    private static Toast mToast;

    /**
     * 吐出一个Toast
     */
    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        String string = RealNameManager.getInstance().getContext().getResources().getString(resId);
        showToast(string);
    }

    public static void showToast(String text, int duration) {
        if (mToast == null) {
            // The context from this first call stays with the Toast for all later messages.
            mToast = Toast.makeText(RealNameManager.getInstance().getContext(), text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    public static void showNoNetworkToast() {
        String text = RealNameManager.getInstance().getContext().getString(R.string.network_is_not_available);
        showNoNetworkToast(text);
    }

    public static void showNoNetworkToast(String text) {
        // Shows the toast only when no network is connected, so callers may call it without
        // checking first.
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(text);
        }
    }

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
