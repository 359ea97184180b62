package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

/**
 * Stand-in for the AnyThink splash ad (the SDK can't be had here). Once ATSDK.init has an app id
 * and key, a load for a placement succeeds on the main thread; show puts a plain placeholder in
 * the container and reports the show; a tap on it reports a click, then the dismiss.
 */
public class ATSplashAd {

    private final String mPlacementId;
    private final ATSplashAdListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        ATSDK.log("splash extra " + localExtra);
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void loadAd() {
        mHandler.post(() -> {
            if (!ATSDK.isInited() || TextUtils.isEmpty(mPlacementId)) {
                mListener.onNoAdError(new AdError("2001", "no ad: the SDK has no app id and key, or no placement"));
                return;
            }
            mReady = true;
            mListener.onAdLoaded(false);
        });
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo info = new ATAdInfo(mPlacementId);
        TextView adView = new TextView(activity);
        adView.setText("AD");
        adView.setTextColor(Color.WHITE);
        adView.setTextSize(32);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
        adView.setOnClickListener(v -> {
            mListener.onAdClick(info);
            container.removeView(adView);
            mListener.onAdDismiss(info, null);
        });
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mReady = false;
        mListener.onAdShow(info);
    }
}
