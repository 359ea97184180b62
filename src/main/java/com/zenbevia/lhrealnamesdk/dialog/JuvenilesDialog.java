/*
 * Shows a non-cancellable notice whose OK button dismisses it and then lets RealNameManager
 * continue through onRealNameFinish; unlike the verify and addiction dialogs, it sets no showing
 * flag.
 */
package com.zenbevia.lhrealnamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.zenbevia.game.R;
import com.zenbevia.lhrealnamesdk.RealNameManager;

/**
 * 未成年人提示弹窗, shows the play-time rules for minors.
 */
public class JuvenilesDialog extends Dialog {

    public JuvenilesDialog(Activity activity) {
        super(activity, R.style.TranslucentDialog);
        setContentView(R.layout.dialog_juveniles);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_juveniles_ok).setOnClickListener(v -> {
            dismiss();
            RealNameManager.getInstance().onRealNameFinish();
        });
    }
}
