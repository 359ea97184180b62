/*
 * Requests only the listed permissions that are not yet granted and reports the outcome to one
 * listener. checkPermissions calls getSucceed at once when nothing is missing; otherwise it stores
 * the listener and the settings flag in static fields and asks with a fixed request code. The
 * activity must forward its own onRequestPermissionsResult here, which clears the stored listener
 * before calling it, so each request reports once.
 */
package com.evrovex.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for those not granted yet and reports the outcome to one listener.
 */
public class PermissionsUtils {

    private static final int REQUEST_CODE = 1001;
    private static PermissionsListener sListener;
    private static boolean sShowSettings;

    public static void checkPermissions(Activity activity, boolean showSettings, PermissionsListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.getSucceed();
            return;
        }
        // Only one pending request is held; a second call before the answer replaces this
        // listener, and the first one never hears back.
        sListener = listener;
        sShowSettings = showSettings;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || sListener == null) {
            return;
        }
        PermissionsListener listener = sListener;
        // Cleared before any callback, so a repeated or late result with the same code finds no
        // listener and is ignored.
        sListener = null;
        // An empty result means the request was cancelled, which counts as a denial.
        boolean granted = grantResults.length > 0;
        // For example, {GRANTED, DENIED} leaves true and then false, so one denial fails the whole
        // request.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.getSucceed();
            return;
        }
        if (sShowSettings) {
            // A denial also opens the app's page in the system settings.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
        // getFail still runs after the settings page has been started.
        listener.getFail();
    }

    public interface PermissionsListener {
        void getSucceed();

        void getFail();
    }
}
