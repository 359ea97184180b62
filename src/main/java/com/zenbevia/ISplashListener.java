/*
 * Callback contract that SplashAd relays splash-ad events to after its own handling: load or
 * timeout, no-fill error, show, click and dismiss.
 */
package com.zenbevia;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.IATSplashEyeAd;

public interface ISplashListener {

    void onAdLoaded(boolean isTimeout);

    void onAdLoadTimeout();

    void onNoAdError(AdError adError);

    void onAdShow(ATAdInfo entity);

    void onAdClick(ATAdInfo entity);

    void onAdDismiss(ATAdInfo entity, IATSplashEyeAd iatSplashEyeAd);
}
