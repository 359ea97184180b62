/*
 * Collects a name and an ID number, checks them locally, then sends them through
 * DataRangers.verifyIdCard. Text watchers keep trimmed copies of both fields, verify validates
 * them and disables the button, and the network callbacks pass back through RealNameManager.post
 * before touching views. A zero busCode stores the verified flag and the minor flag in SPUtils,
 * dismisses the dialog, and then either re-runs initRealName for a minor or finishes the flow; any
 * other outcome re-enables the button and shows a toast. show and dismiss keep RealNameManager's
 * showing flag in step with the window.
 */
package com.zenbevia.lhrealnamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbevia.DataRangers;
import com.zenbevia.Logger;
import com.zenbevia.Utils.SPUtils;
import com.zenbevia.game.R;
import com.zenbevia.lhrealnamesdk.RealNameManager;
import com.zenbevia.lhrealnamesdk.inface.LekuTextWatcher;
import com.zenbevia.lhrealnamesdk.utils.CommonUtils;
import com.zenbevia.lhrealnamesdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证弹窗. It cannot be closed by the player; only a successful verification dismisses it.
 */
public class RealNameVerifyDialog extends Dialog {

    // 输入的姓名, trimmed
    private String mName = "";
    // 输入的身份证号, trimmed
    private String mIdCard = "";
    private Button mConfirmButton;

    public RealNameVerifyDialog(Activity activity) {
        super(activity, R.style.TranslucentDialog);
        setContentView(R.layout.dialog_real_name_verify);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        EditText nameEdit = findViewById(R.id.et_real_name);
        EditText idCardEdit = findViewById(R.id.et_id_card);
        // The fields mirror the inputs on every change, so verify reads them without touching the
        // EditTexts.
        nameEdit.addTextChangedListener(new LekuTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mName = s.toString().trim();
            }
        });
        idCardEdit.addTextChangedListener(new LekuTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mIdCard = s.toString().trim();
            }
        });
        mConfirmButton = findViewById(R.id.btn_verify_confirm);
        mConfirmButton.setOnClickListener(v -> verify());
    }

    /**
     * 校验输入并提交实名认证
     */
    private void verify() {
        // A name of only spaces trims to empty and is rejected here.
        if (TextUtils.isEmpty(mName)) {
            ToastUtils.showToast(R.string.real_name_enter_name);
            return;
        }
        // The format is checked locally, so a malformed number never reaches the server.
        if (!CommonUtils.checkIdentityCardNumber(mIdCard)) {
            ToastUtils.showToast(R.string.real_name_invalid_id_card);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", mName);
            jsonObject.put("idCard", mIdCard);
        } catch (JSONException e) {
            Logger.e("verify json error=" + e.toString());
            // On a JSON error nothing is sent and the button is left enabled.
            return;
        }
        // Disabled while the request is in flight so repeated taps send only one request.
        mConfirmButton.setEnabled(false);
        DataRangers.verifyIdCard(jsonObject, new DataRangers.NetCallBack() {
            @Override
            public void success(String data) {
                // Dialog and toast work is handed to RealNameManager.post instead of running in
                // the network callback.
                RealNameManager.getInstance().post(() -> onVerifySuccess(data));
            }

            @Override
            public void failure(String errorMsg) {
                Logger.e("verifyIdCard fail !" + errorMsg);
                // A transport failure restores the button so the player can retry, and shows the
                // no-network toast instead of a server message.
                RealNameManager.getInstance().post(() -> {
                    mConfirmButton.setEnabled(true);
                    ToastUtils.showNoNetworkToast();
                });
            }
        });
    }

    /**
     * 处理认证结果, on the main thread
     */
    private void onVerifySuccess(String data) {
        Logger.d("verifyIdCard result=" + data);
        int isJuveniles;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getInt throws when busCode is missing, so that reply falls into the catch and is
            // refused like a bad reply.
            if (jsonObject.getInt("busCode") != 0) {
                String busMsg = jsonObject.optString("busMsg");
                // The server's message is preferred; an empty or missing busMsg falls back to the
                // generic failure string.
                refuse(TextUtils.isEmpty(busMsg)
                        ? getContext().getString(R.string.real_name_verify_failed) : busMsg);
                return;
            }
            // This also throws when data or isJuveniles is absent, so such a reply is refused and
            // nothing is stored.
            isJuveniles = jsonObject.getJSONObject("data").getInt("isJuveniles");
        } catch (JSONException e) {
            Logger.e("verifyIdCard json error=" + e.toString());
            refuse(getContext().getString(R.string.real_name_verify_failed));
            return;
        }
        // Written before dismiss, so whatever RealNameManager runs next already sees the player as
        // verified.
        SPUtils.put(RealNameManager.KEY_REAL_NAME_VERIFY, 1);
        SPUtils.put(RealNameManager.KEY_IS_JUVENILES, isJuveniles);
        dismiss();
        // Any value other than 1, such as 0, is taken as an adult.
        if (isJuveniles == 1) {
            // Stored as a verified minor now, so this shows the minor rules.
            RealNameManager.getInstance().initRealName();
        } else {
            RealNameManager.getInstance().onRealNameFinish();
        }
    }

    /**
     * 认证被拒绝, the dialog stays open
     */
    private void refuse(String msg) {
        // A refusal keeps the dialog open with the inputs intact so the player can correct them.
        mConfirmButton.setEnabled(true);
        ToastUtils.showToast(msg);
    }

    @Override
    public void show() {
        super.show();
        // The flag is raised after super.show and lowered after super.dismiss, so the successful
        // path's dismiss also clears it.
        RealNameManager.getInstance().setIsShowingRealNameVerifyDialog(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        RealNameManager.getInstance().setIsShowingRealNameVerifyDialog(false);
    }
}
