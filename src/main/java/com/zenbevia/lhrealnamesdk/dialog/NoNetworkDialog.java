package com.zenbevia.lhrealnamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.zenbevia.game.R;

/**
 * 无网络弹窗. It has no button; RealNameManager dismisses it when the network returns.
 */
public class NoNetworkDialog extends Dialog {

    public NoNetworkDialog(Activity activity) {
        super(activity, R.style.TranslucentDialog);
        setContentView(R.layout.dialog_no_network);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
