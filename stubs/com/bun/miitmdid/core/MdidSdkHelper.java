package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the MSA OAID service of the phone makers' alliance, a device service that can't be
 * had here. It gives this device an OAID of its own: a UUID made from the device's build
 * fingerprint and Android id, so the same device always gets the same one.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isSDKLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = UUID.nameUUIDFromBytes((Build.FINGERPRINT + "/" + androidId)
                .getBytes(StandardCharsets.UTF_8)).toString();
        if (isSDKLogOn) {
            Log.d("MdidSdkHelper", "oaid=" + oaid);
        }
        listener.OnSupport(true, () -> oaid);
        return 0;
    }
}
