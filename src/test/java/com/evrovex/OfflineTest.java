/*
 * Robolectric test that the real-name check waits out a lost connection. Once the user category is
 * known, every network is marked disconnected and the server is stopped, so hiding the splash
 * shows the no-network dialog. Restoring both and sending a connectivity broadcast closes that
 * dialog, and the verify dialog follows.
 */
package com.evrovex;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenbevia.UserCategoryManager;
import com.zenbevia.Utils.SPUtils;
import com.zenbevia.lhrealnamesdk.dialog.NoNetworkDialog;
import com.zenbevia.lhrealnamesdk.dialog.RealNameVerifyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.api.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    /**
     * Marks every network info the connectivity manager holds, so whichever one is active reports
     * the same state.
     */
    private static void setState(ConnectivityManager connectivity, NetworkInfo.State state) {
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(state);
        }
    }

    @Test
    public void noNetworkDialogClosesAndTheCheckRunsAgainWhenOnline() {
        ReportServer.start();
        UnityPlayerActivity activity = Run.relaunch(1000);
        // Waits for the category to be stored, where the default -1 means absent, so the online
        // startup work is done before going offline.
        Run.await(() -> SPUtils.getInt(UserCategoryManager.KEY_USER_CATEGORY, -1) != -1);
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        setState(connectivity, NetworkInfo.State.DISCONNECTED);
        ReportServer.stop();

        NativeBridge.getInstance().hideSplashImage();
        Run.idle(1000);
        NoNetworkDialog noNetwork = Run.awaitDialog(NoNetworkDialog.class);

        ReportServer.start();
        setState(connectivity, NetworkInfo.State.CONNECTED);
        // The connectivity broadcast is what prompts receivers to re-read the network state.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Run.idle(0);
        assertFalse(noNetwork.isShowing());
        Run.awaitDialog(RealNameVerifyDialog.class);
    }
}
