/*
 * Robolectric tests of the one-day window after the permission request. With consent given and a
 * request made an hour ago, App.onCreate starts the SDKs and the launched activity runs Unity
 * without asking again; a relaunch 25 hours on asks again and stamps a new time.
 */
package com.evrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.zenbevia.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaterLaunchTest {

    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000;

    @Test
    public void insideADayTheSdksStartFromAppWithoutAsking() {
        long asked = System.currentTimeMillis() - HOUR;
        SPUtils.put("isAgree", true);
        // Backdated by one hour, well inside the day the test name refers to.
        SPUtils.put("key_request_permission_time", asked);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("TAPTAP", AdManager.getChannel());

        UnityPlayerActivity activity = Run.launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(((UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).paused);
        // With no new request the stored time is left as it was, so the window is not extended.
        assertEquals(asked, SPUtils.getLong("key_request_permission_time"));
    }

    @Test
    public void pastADayAsksAgain() {
        long before = System.currentTimeMillis();
        // 25 hours is just over one day, so a fresh request and a newer stamp are expected.
        UnityPlayerActivity activity = Run.relaunch(25 * HOUR);
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(SPUtils.getLong("key_request_permission_time") >= before);
    }
}
