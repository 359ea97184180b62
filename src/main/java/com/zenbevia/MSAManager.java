/*
 * Asks the MSA SDK for the OAID and keeps it in a static field; getOaid returns empty until the
 * callback delivers a supported value, and stays empty when the device is unsupported.
 */
package com.zenbevia;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Gets the device's OAID from the phone makers' alliance service (MSA).
 */
public class MSAManager {

    private static String sOaid = "";

    public static void init(Context context) {
        MdidSdkHelper.InitSdk(context, LHGameSDK.isDebug(), (isSupport, supplier) -> {
            if (isSupport && supplier != null) {
                sOaid = supplier.getOAID();
                Logger.d("oaid=" + sOaid);
            }
        });
    }

    public static String getOaid() {
        return sOaid;
    }
}
