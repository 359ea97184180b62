/*
 * Shows a blocking dialog that back presses and outside taps cannot cancel; its only button
 * dismisses it and then finishes the activity. show and dismiss mirror its visibility into
 * RealNameManager's flag so that other code can tell it is up.
 */
package com.zenbevia.lhrealnamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.zenbevia.game.R;
import com.zenbevia.lhrealnamesdk.RealNameManager;

/**
 * 防沉迷弹窗, shown when the server reports the play limit; its button ends the game.
 */
public class AddictionDialog extends Dialog {

    public AddictionDialog(Activity activity) {
        super(activity, R.style.TranslucentDialog);
        setContentView(R.layout.dialog_addiction);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_addiction_exit).setOnClickListener(v -> {
            // Dismissed first, so the showing flag is cleared before the activity finishes.
            dismiss();
            activity.finish();
        });
    }

    @Override
    public void show() {
        super.show();
        RealNameManager.getInstance().setIsShowingAddictionDialog(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        RealNameManager.getInstance().setIsShowingAddictionDialog(false);
    }
}
