/*
 * Robolectric tests of the first launch screen. The content view holds the UnityPlayer at index 0
 * and the splash above it; the privacy dialog appears only after a second of idle time, with Unity
 * paused; and the age notice pauses Unity until its button closes the notice.
 */
package com.evrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsSplashOverUnityThenPrivacyDialog() {
        UnityPlayerActivity activity = Run.launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        // Index 1 is the splash overlay, which sits above the player.
        View splash = content.getChildAt(1);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertTrue(splash.findViewById(R.id.iv_age) != null);
        assertNull(Run.shown(PrivacyDialog.class));

        // The privacy dialog is delayed: it is absent right after launch and present after 1000 ms
        // of idle time.
        Run.idle(1000);
        assertTrue(Run.shown(PrivacyDialog.class) != null);
        assertTrue(player.paused);
    }

    @Test
    public void ageNoticePausesUnityUntilClosed() {
        UnityPlayerActivity activity = Run.launch();
        UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Resumed first, so any pause seen afterwards can only come from the age notice.
        player.resume();
        activity.findViewById(R.id.iv_age).performClick();
        AgeDialog dialog = Run.awaitDialog(AgeDialog.class);
        assertTrue(player.paused);
        dialog.findViewById(R.id.tv_i_know).performClick();
        // Runs the queued main-thread work that follows dismiss before the checks.
        Run.idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(player.paused);
    }
}
