/*
 * Drives the real-name flow for a ten-year-old against the local ReportServer. Verification stores
 * the verified and minor flags, the minors notice pauses the game with a Unity time-scale message,
 * and OK restores it. The server's play limit then brings up the addiction dialog, whose button
 * finishes the activity.
 */
package com.evrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.unity3d.player.UnityPlayer;
import com.zenbevia.LHGameSDK;
import com.zenbevia.Utils.SPUtils;
import com.zenbevia.game.R;
import com.zenbevia.lhrealnamesdk.RealNameManager;
import com.zenbevia.lhrealnamesdk.dialog.AddictionDialog;
import com.zenbevia.lhrealnamesdk.dialog.JuvenilesDialog;
import com.zenbevia.lhrealnamesdk.dialog.RealNameVerifyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import example.api.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class MinorTest {

    /**
     * Returns the most recent message sent to Unity; it fails with an index error if none has been
     * sent.
     */
    private static String lastTimeScale() {
        return UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
    }

    @Test
    public void minorIsHeldToldTheRulesThenStoppedAtTheServersLimit() {
        ReportServer.start();
        UnityPlayerActivity activity = Run.relaunch(1000);
        LHGameSDK.requestRealName();
        RealNameVerifyDialog dialog = Run.awaitDialog(RealNameVerifyDialog.class);
        // Birth date ten years back as eight digits in yyyyMMdd form, which is what BASIC_ISO_DATE
        // produces, so the ID belongs to a minor.
        String birth = LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE);
        ((EditText) dialog.findViewById(R.id.et_real_name)).setText("李四");
        ((EditText) dialog.findViewById(R.id.et_id_card)).setText("110101" + birth + "1234");
        // The number is 6 region digits, 8 birth-date digits and 4 more digits, 18 characters in
        // all.
        dialog.findViewById(R.id.btn_verify_confirm).performClick();

        JuvenilesDialog juveniles = Run.awaitDialog(JuvenilesDialog.class);
        assertEquals(1, SPUtils.getInt(RealNameManager.KEY_REAL_NAME_VERIFY));
        assertEquals(1, SPUtils.getInt(RealNameManager.KEY_IS_JUVENILES));
        // A time scale of 0 holds game time still while the notice is up.
        assertEquals("NetworkManager.ChangeTimeScale(0)", lastTimeScale());
        juveniles.findViewById(R.id.btn_juveniles_ok).performClick();
        Run.idle(0);
        assertEquals("NetworkManager.ChangeTimeScale(1)", lastTimeScale());

        // Appears with no further input once the server reports the limit.
        AddictionDialog addiction = Run.awaitDialog(AddictionDialog.class);
        addiction.findViewById(R.id.btn_addiction_exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
