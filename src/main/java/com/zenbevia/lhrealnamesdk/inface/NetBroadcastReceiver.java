/*
 * Turns each connectivity broadcast into one int for a single listener: the active network's
 * ConnectivityManager type when it is connected, otherwise -1. It reads getActiveNetworkInfo when
 * the broadcast arrives rather than the intent extras, and with no listener set it only logs.
 */
package com.zenbevia.lhrealnamesdk.inface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenbevia.Logger;

/**
 * 网络变化广播接收器, for android.net.conn.CONNECTIVITY_CHANGE.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    private NetWorkStateListener mListener;

    public void setNetWorkStateListener(NetWorkStateListener listener) {
        mListener = listener;
    }

    /**
     * Reports -1 when there is no connected network, else the type of the active network.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        // -1 lies below every type constant (TYPE_MOBILE is 0, TYPE_WIFI is 1), so a listener can
        // test state < 0.
        int state = -1;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A network that is present but not connected counts as none and leaves -1.
            if (info != null && info.isConnected()) {
                state = info.getType();
            }
        }
        Logger.d("onNetWorkState state=" + state);
        if (mListener != null) {
            mListener.onNetWorkState(state);
        }
    }

    public interface NetWorkStateListener {
        void onNetWorkState(int state);
    }
}
