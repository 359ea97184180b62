/*
 * Robolectric tests of the privacy consent dialog that a fresh launch shows. Each test calls
 * open(), which launches the activity through Run, advances the main looper one second and then
 * waits for the dialog. One test follows both clickable links to their pages and then presses
 * "no". The other presses "yes" and checks that consent is stored, the window is undimmed and
 * permissions are asked.
 */
package com.evrovex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.unity3d.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    private UnityPlayerActivity activity;

    private PrivacyDialog open() {
        activity = Run.launch();
        Run.idle(1000);
        return Run.awaitDialog(PrivacyDialog.class);
    }

    @Test
    public void linksOpenTheirPagesAndNoFinishes() {
        PrivacyDialog dialog = open();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.content)).getText();
        String[][] expected = {{"《用户协议》", "https://game.example/privacy/besoldier_user_agreement.html"},
                {"《隐私政策》", "https://game.example/privacy/besoldier_privacy.html"}};
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            int start = text.getSpanStart(span);
            // The spans are matched by where they start rather than by the order getSpans returns
            // them in: the span beginning at character 49 must be the user agreement, and any
            // other span must be the privacy policy.
            String[] link = expected[start == 49 ? 0 : 1];
            assertEquals(link[0], text.subSequence(start, text.getSpanEnd(span)).toString());
            span.onClick(dialog.findViewById(R.id.content));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent its own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link[1], intent.getDataString());
        }

        dialog.findViewById(R.id.no).performClick();
        assertTrue(activity.isFinishing());
        // The default of false makes this pass whether a refusal stores false or stores nothing at
        // all.
        assertFalse(SPUtils.getBoolean("isAgree", false));
    }

    @Test
    public void yesSavesConsentUndimsAndAsksPermissions() {
        PrivacyDialog dialog = open();
        // The window is dimmed to exactly 0.5 while the dialog shows; a delta of 0 demands that
        // exact value.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(SPUtils.getBoolean("isAgree", false));
        assertFalse(dialog.isShowing());
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0);
        // assertArrayEquals checks order too, so the storage permission must be asked before the
        // phone-state permission.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
