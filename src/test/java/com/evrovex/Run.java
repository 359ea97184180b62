package com.evrovex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import example.api.ReportServer;

/**
 * Starts the app the way Android does and waits for its background work.
 */
final class Run {

    /** The launcher activity, started from the package's launch intent. */
    static UnityPlayerActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
    }

    /** A later launch: consent saved, permissions last asked {@code agoMillis} back, App started with that. */
    static UnityPlayerActivity relaunch(long agoMillis) {
        SPUtils.put("isAgree", true);
        SPUtils.put("key_request_permission_time", System.currentTimeMillis() - agoMillis);
        RuntimeEnvironment.getApplication().onCreate();
        return launch();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread's queue until the condition holds; fails after 10 s. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The showing dialog of that class, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** Waits until a dialog of that class shows. */
    static <T extends Dialog> T awaitDialog(Class<T> type) {
        await(() -> shown(type) != null);
        return shown(type);
    }

    /** The bodies the report server's stand-in got at that path, as JSON. */
    static List<JSONObject> received(String path) {
        List<JSONObject> bodies = new ArrayList<>();
        for (String body : ReportServer.received(path)) {
            try {
                bodies.add(new JSONObject(body));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        return bodies;
    }
}
