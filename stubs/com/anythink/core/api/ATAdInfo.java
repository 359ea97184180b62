package com.anythink.core.api;

/**
 * Stand-in for the AnyThink ad SDK's info on a shown ad (the SDK can't be had here). The stand-in
 * is its own network: firm 0, no price, and the placement the ad came from.
 */
public class ATAdInfo {

    private final String mPlacementId;

    public ATAdInfo(String placementId) {
        mPlacementId = placementId;
    }

    public String getNetworkPlacementId() {
        return mPlacementId;
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public String getAdsourceId() {
        return mPlacementId;
    }

    public int getAdsourceIndex() {
        return 0;
    }

    public double getEcpm() {
        return 0;
    }

    public Double getPublisherRevenue() {
        return 0d;
    }
}
