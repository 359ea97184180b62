/*
 * Robolectric tests of the step after privacy consent. Accepting on a first launch stamps the
 * request time and asks for permissions with Unity paused. Whether both results are denied or
 * granted, Unity resumes; on denial the channel, Umeng and Bugly are still set up and no other
 * activity is started.
 */
package com.evrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionStepTest {

    /**
     * Kept so the tests can make assertions after answer returns.
     */
    private UnityPlayerActivity activity;

    /** Consents on a first launch and answers the permission request with {@code result}. */
    private UnityPlayer answer(int result) {
        long before = System.currentTimeMillis();
        activity = Run.launch();
        Run.idle(1000);
        Run.awaitDialog(PrivacyDialog.class).findViewById(R.id.yes).performClick();
        assertTrue(SPUtils.getLong("key_request_permission_time") >= before);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Takes the started activity off the queue, so the later null check sees only what follows
        // the answer.
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(player.paused);
        // Both entries get the same result, so the outcome is either all-denied or all-granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
        return player;
    }

    @Test
    public void deniedStillStartsTheSdksAndUnity() {
        assertFalse(answer(PackageManager.PERMISSION_DENIED).paused);
        assertEquals("TAPTAP", NativeBridge.getInstance().getChannel());
        assertTrue(UMConfigure.getInitStatus());
        // The Umeng key is expected to equal the LH_Analytic string resource.
        assertEquals(activity.getString(R.string.LH_Analytic), UMConfigure.sAppkey);
        assertNotNull(Bugly.applicationContext);
        // Nothing is started after the denial, for example no app settings page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void grantedResumesUnity() {
        assertFalse(answer(PackageManager.PERMISSION_GRANTED).paused);
    }
}
