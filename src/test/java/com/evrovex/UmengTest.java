/*
 * Checks that Umeng starts once consent is stored. Startup writes a session id to
 * umeng_general_config. After a pause, an event sent through NativeBridge is found in Umeng's
 * ua.db store and a_end_time becomes non-zero. A resume clears a_end_time back to 0.
 */
package com.evrovex;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UmengTest {

    /** Whether Umeng's event store holds that event. */
    private static boolean stored(String eventId) {
        // Opens the database read-only; any runtime error, such as the file or table not existing
        // yet, counts as not stored, so await simply tries again.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("ua.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("select __e from __et where __e = ?", new String[]{eventId})) {
            return cursor.moveToFirst();
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    @Test
    public void sessionsAndBridgeEventsReachTheStartedUmeng() {
        SPUtils.put("isAgree", true);
        SPUtils.put("key_request_permission_time", System.currentTimeMillis());
        RuntimeEnvironment.getApplication().onCreate();
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        SharedPreferences umeng = RuntimeEnvironment.getApplication().getSharedPreferences("umeng_general_config", 0);
        Run.await(() -> !umeng.getString("session_id", "").isEmpty());

        NativeBridge.getInstance().sendUmengEvent("open_shop");
        // The event is looked for only after the pause, together with the session end time that
        // the pause writes.
        controller.pause();
        Run.await(() -> umeng.getLong("a_end_time", 0) > 0 && stored("open_shop"));
        controller.resume();
        Run.await(() -> umeng.getLong("a_end_time", 0) == 0);
    }
}
