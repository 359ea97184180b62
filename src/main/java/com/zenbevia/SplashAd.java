/*
 * Shows a splash ad from the AnyThink library over an activity's content view and relays each ad
 * event to an ISplashListener. showSplashAd stores the activity and listener, then loadAd locks
 * the orientation, sizes the request to the screen, and either shows a ready ad at once or starts
 * a load. onAdLoaded later attaches a full-size FrameLayout for the ad and onAdDismiss removes it.
 * Each show is also reported through DataRangers.advertDataReport.
 */
package com.zenbevia;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.zenbevia.Utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class SplashAd implements ATSplashAdListener {

    private ATSplashAd splashAd;
    /**
     * The stored activity's android.R.id.content view; a ready ad is drawn straight into it, a
     * freshly loaded one into frameLayout inside it.
     */
    private ViewGroup container;
    /**
     * Replaced by a new instance on each loadAd.
     */
    private FrameLayout frameLayout;
    private Activity activity;
    private ISplashListener listener;

    /**
     * The activity and listener must be stored before loadAd, because loadAd and every ad callback
     * read these fields.
     */
    public void showSplashAd(Activity activity, ISplashListener listener) {
        this.activity = activity;
        this.listener = listener;
        loadAd();
    }

    private void loadAd() {
        container = activity.findViewById(android.R.id.content);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        frameLayout = new FrameLayout(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);
        // Locks to the sensor variant of the current orientation, so the ad keeps that orientation
        // but may turn 180 degrees; an orientation that is neither landscape nor portrait falls
        // back to portrait.
        boolean isLand = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // params is the content view's own LayoutParams object, so this also sizes that view to
        // the full screen, for example 1080 by 2340. It happens even when the method returns
        // below.
        params.width = DeviceUtil.getScreenWidth();
        params.height = DeviceUtil.getScreenHeight();
        String splashId = AdManager.getSplashId();
        // With no splash id the method returns without creating an ad or calling the listener, so
        // the caller receives no event at all.
        if (TextUtils.isEmpty(splashId)) {
            return;
        }
        splashAd = new ATSplashAd(activity, splashId, this);

        // 设置分辨率
        Map<String, Object> adParam = new HashMap<>();
        // The screen size is passed to the ad request as local extras under key_width and
        // key_height.
        adParam.put("key_width", params.width);
        adParam.put("key_height", params.height);
        splashAd.setLocalExtra(adParam);

        // A ready ad goes straight into container and frameLayout is never attached in this case.
        if (splashAd.isAdReady()) {
            Logger.d("SplashAd is ready to show.");
            splashAd.show(activity, container);
        } else {
            Log.d("splash", "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        Logger.d("splash onAdLoaded");
        // This is the only place frameLayout is attached. A load that ends after the timeout is
        // not shown: the listener has already heard onAdLoadTimeout and gone on.
        if (!isTimeout) {
            container.addView(frameLayout);
            splashAd.show(activity, frameLayout);
        }
        if (listener != null) {
            listener.onAdLoaded(isTimeout);
        }
    }

    @Override
    public void onAdLoadTimeout() {
        if (listener != null) {
            listener.onAdLoadTimeout();
        }
    }

    @Override
    public void onNoAdError(AdError adError) {
        if (listener != null) {
            listener.onNoAdError(adError);
        }
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        Logger.d("splash onAdShow");
        // The network placement id is sent below as codeId, while loc is sent empty.
        String loc = entity.getNetworkPlacementId();

        // Example: network firm id 8 gives plf "108". type "5" and opt "1" are fixed values for
        // every splash show; the ad-source index, eCPM and revenue are converted to strings.
        DataRangers.advertDataReport(
                (100 + entity.getNetworkFirmId()) + "", "", "5",
                "1", loc, entity.getAdsourceId(),
                entity.getAdsourceIndex() + "", entity.getEcpm() + "",
                entity.getPublisherRevenue() + ""
        );
        if (listener != null) {
            listener.onAdShow(entity);
        }
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        Logger.d("splash onAdClick");
        if (listener != null) {
            listener.onAdClick(entity);
        }
    }

    @Override
    public void onAdDismiss(ATAdInfo entity, IATSplashEyeAd iatSplashEyeAd) {
        Logger.d("splash onAdDismiss");
        // The parent check covers shows that never attached frameLayout, such as a ready ad shown
        // into container or a load that ended after the timeout.
        if (frameLayout != null && frameLayout.getParent() != null) {
            container.removeView(frameLayout);
        }
        if (listener != null) {
            listener.onAdDismiss(entity, iatSplashEyeAd);
        }
    }
}
