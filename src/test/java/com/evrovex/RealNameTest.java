/*
 * Tests the real-name check that follows the splash, on a relaunch where consent is already
 * stored. The first launch asks the report server for the user category with 0 and keeps its
 * answer of 1. hideSplashImage hides the age badge's parent, shows the verify dialog and pauses
 * the game with time scale 0. Each bad entry leaves the dialog open behind a toast. A valid adult
 * entry closes the dialog, stores the verified and adult flags and resumes the game. It then
 * starts one start report and the heartbeat.
 */
package com.evrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;
import com.zenbevia.DataRangers;
import com.zenbevia.UserCategoryManager;
import com.zenbevia.Utils.SPUtils;
import com.zenbevia.game.R;
import com.zenbevia.lhrealnamesdk.RealNameManager;
import com.zenbevia.lhrealnamesdk.dialog.RealNameVerifyDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import example.api.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    private RealNameVerifyDialog dialog;

    /**
     * Fills both fields and presses confirm; callers read the outcome from the latest toast or
     * from whether the dialog is still showing.
     */
    private void submit(String name, String idCard) {
        ((EditText) dialog.findViewById(R.id.et_real_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_id_card)).setText(idCard);
        dialog.findViewById(R.id.btn_verify_confirm).performClick();
    }

    @Test
    public void hideSplashVerifiesAnAdultThenReportsStart() throws Exception {
        ReportServer.start();
        UnityPlayerActivity activity = Run.relaunch(1000);
        // First launch: the user category is asked with 0 and the answer kept.
        Run.await(() -> SPUtils.getInt(UserCategoryManager.KEY_USER_CATEGORY, -1) == 1);
        assertEquals(0, Run.received("game/user-category").get(0).getInt("userCategory"));

        NativeBridge.getInstance().hideSplashImage();
        Run.idle(1000);
        assertEquals(View.GONE, ((View) activity.findViewById(com.unity3d.player.R.id.iv_age).getParent()).getVisibility());
        dialog = Run.awaitDialog(RealNameVerifyDialog.class);
        assertTrue(UnityPlayer.sentMessages.contains("NetworkManager.ChangeTimeScale(0)"));

        // A name of only a space is rejected as if no name had been entered.
        submit(" ", "11010119900101123X");
        assertEquals(activity.getString(R.string.real_name_enter_name), ShadowToast.getTextOfLatestToast());
        // Sixteen characters fail the local format check; RulesTest shows that check needs
        // eighteen.
        submit("张三", "1101011990010112");
        assertEquals(activity.getString(R.string.real_name_invalid_id_card), ShadowToast.getTextOfLatestToast());
        // This number passes the format check, so the rejection comes back from the server later,
        // which is why the test waits for the toast. The failure must not send a start report.
        submit("张三", "11010119901301123X");
        Run.await(() -> ShadowToast.getTextOfLatestToast().contains("not a real date"));
        assertTrue(dialog.isShowing());
        assertEquals(0, Run.received("send/start").size());

        submit("张三", "11010119900101123X");
        Run.await(() -> !dialog.isShowing());
        assertEquals(1, SPUtils.getInt(RealNameManager.KEY_REAL_NAME_VERIFY));
        assertEquals(0, SPUtils.getInt(RealNameManager.KEY_IS_JUVENILES));
        Run.await(() -> UnityPlayer.sentMessages.contains("NetworkManager.ChangeTimeScale(1)"));

        // Reports: the start report once, the heartbeat at once with isFirstSend until answered.
        Run.await(() -> ReportServer.received("send/start").size() == 1 && ReportServer.received("send/data").size() == 1);
        // The first heartbeat is sent before any answer has come back, so it carries isFirstSend
        // true along with the kept user category.
        JSONObject heart = Run.received("send/data").get(0);
        assertTrue(heart.getBoolean("isFirstSend"));
        assertEquals(1, heart.getJSONObject("appInfo").getInt("userCategory"));
        // Running initRealName again must not add a second start report; the last assertion checks
        // that.
        RealNameManager.getInstance().initRealName();
        Run.await(() -> ShadowLog.getLogsForTag("LHGameSDK").stream().anyMatch(log -> log.msg.startsWith("heart report success")));
        // Restarting the heartbeat sends a new data report at once, and it now carries isFirstSend
        // false because the first heartbeat was answered.
        DataRangers.stopHeart();
        DataRangers.startHeart();
        Run.await(() -> ReportServer.received("send/data").size() == 2);
        assertFalse(Run.received("send/data").get(1).getBoolean("isFirstSend"));
        assertEquals(1, ReportServer.received("send/start").size());
    }
}
