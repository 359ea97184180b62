/*
 * Stateless checks for the real-name flow: network connectivity using the context held by
 * RealNameManager, plus format-only validation of a password and an 18-character identity number.
 */
package com.zenbevia.lhrealnamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zenbevia.lhrealnamesdk.RealNameManager;

import java.util.regex.Pattern;

/**
 * 一些通用的判断集合类
 */
public class CommonUtils {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        Context context = RealNameManager.getInstance().getContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        // True if any listed network is CONNECTED; a null or empty array gives false.
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        if (info != null && info.length > 0) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;

    }

    public static boolean isPassword(String text) {
        // The whole string must be 6 to 16 ASCII letters or digits: "abc123" passes, while "abc12"
        // and "abc_123" fail.
        String regx = "^[a-zA-Z0-9]{6,16}$";
        // A null text throws NullPointerException, since there is no empty check here as in
        // checkIdentityCardNumber.
        return Pattern.matches(regx, text);
    }

    public static boolean checkIdentityCardNumber(String identityCardNumber) {
        if (TextUtils.isEmpty(identityCardNumber)) {
            return false;
        }

        boolean identify = false;

        // Exactly 18 characters: 17 digits and an x or X, or 18 digits. No check digit is
        // verified.
        if (identityCardNumber.matches("[0-9]{17}[xX]")) {
            identify = true;
        } else if (identityCardNumber.matches("[0-9]{18}")) {
            identify = true;
        }

        return identify;
    }

}
