/*
 * Checks the app's rules one at a time, outside any full launch: the ID-number format, how
 * PermissionsUtils reports results, how DataRangers.doPost reports results, foreground detection
 * and network state. The permission, post and network tests record each callback in the shared
 * outcomes list, in the order it arrives. Each test then compares that list as a whole, so both
 * the order and the count of the callbacks are checked.
 */
package com.evrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.evrovex.permissions.PermissionsUtils;
import com.zenbevia.AppInfoUtils;
import com.zenbevia.DataRangers;
import com.zenbevia.lhrealnamesdk.inface.NetBroadcastReceiver;
import com.zenbevia.lhrealnamesdk.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import example.api.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final List<String> outcomes = new ArrayList<>();

    @Test
    public void idNumberTakesEighteenDigitsOrSeventeenAndX() {
        // Eighteen digits pass, as do seventeen digits followed by x in either case. Seventeen
        // characters fail, an X that is not last fails, and an empty string fails.
        assertTrue(CommonUtils.checkIdentityCardNumber("110101199001011234"));
        assertTrue(CommonUtils.checkIdentityCardNumber("11010119900101123x"));
        assertTrue(CommonUtils.checkIdentityCardNumber("11010119900101123X"));
        assertFalse(CommonUtils.checkIdentityCardNumber("11010119900101123"));
        assertFalse(CommonUtils.checkIdentityCardNumber("1101011990010112X4"));
        assertFalse(CommonUtils.checkIdentityCardNumber(""));
    }

    @Test
    public void permissions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsUtils.PermissionsListener listener = new PermissionsUtils.PermissionsListener() {
            @Override
            public void getSucceed() {
                outcomes.add("succeed");
            }

            @Override
            public void getFail() {
                outcomes.add("fail");
            }
        };
        String[] asked = {Manifest.permission.READ_PHONE_STATE};
        PermissionsUtils.checkPermissions(activity, true, listener, asked);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Discards whatever the request itself started, so the next check sees only what the
        // result handling starts.
        shadowOf(activity).getNextStartedActivity();
        // With the flag true, a denial reports fail and opens the app's details page in system
        // settings.
        PermissionsUtils.onRequestPermissionsResult(activity, code, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        PermissionsUtils.checkPermissions(activity, false, listener, asked);
        shadowOf(activity).getNextStartedActivity();
        // With the flag false, an empty result array also reports fail, and no page is opened.
        PermissionsUtils.onRequestPermissionsResult(activity, code, asked, new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(asked);
        // Once the permission is held, checkPermissions reports success at once, with no request
        // and no result call needed.
        PermissionsUtils.checkPermissions(activity, false, listener, asked);
        assertEquals(List.of("fail", "fail", "succeed"), outcomes);
    }

    @Test
    public void postsTakeTheFailurePathWhenRefusedOrUnreachable() {
        DataRangers.NetCallBack callBack = new DataRangers.NetCallBack() {
            @Override
            public void success(String data) {
                outcomes.add(data);
            }

            @Override
            public void failure(String errorMsg) {
                outcomes.add("failure");
            }
        };
        ReportServer.start();
        DataRangers.doPost("{}", "https://api.example/openapi/send/start", callBack);
        DataRangers.doPost("{}", "https://api.example/openapi/no/such/path", callBack);
        DataRangers.doPost("not json", "https://api.example/openapi/send/start", callBack);
        ReportServer.stop();
        DataRangers.doPost("{}", "https://api.example/openapi/send/start", callBack);
        // outcomes is checked without waiting, so doPost must have called back before it returns.
        // Only a known path with a JSON body reaches success, and it passes the server's body
        // through. An unknown path, a body that is not JSON and a stopped server all take failure.
        assertEquals(List.of("{\"busCode\":0}", "failure", "failure", "failure"), outcomes);
    }

    @Test
    public void foregroundAndNetworkStates() {
        AppInfoUtils.init(RuntimeEnvironment.getApplication());
        // By default the app's process counts as foreground. Once the only listed process is
        // IMPORTANCE_CACHED, it no longer does.
        assertTrue(AppInfoUtils.isAppOnForeground());
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setProcesses(Collections.singletonList(process));
        assertFalse(AppInfoUtils.isAppOnForeground());

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetBroadcastReceiver receiver = new NetBroadcastReceiver();
        receiver.setNetWorkStateListener(state -> outcomes.add(String.valueOf(state)));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(connectivity.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // While connected, the listener receives the active network's type; once disconnected, it
        // receives -1.
        assertEquals(List.of(String.valueOf(connectivity.getActiveNetworkInfo().getType()), "-1"), outcomes);
    }
}
