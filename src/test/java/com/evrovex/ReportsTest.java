package com.evrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;
import com.zenbevia.DataRangers;
import com.zenbevia.Event;
import com.zenbevia.LHGameSDK;
import com.zenbevia.UserCategoryManager;
import com.zenbevia.lhrealnamesdk.dialog.RealNameVerifyDialog;
import com.zenbevia.pay.PayData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import example.api.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Test
    public void verificationOffStartsReportsThatCarryTheInstallsValues() throws Exception {
        ReportServer.start();
        ReportServer.refuseSdkParam = true;
        Run.relaunch(1000);
        // A refused sdk/param ends the check too: time scale 1, reports start.
        LHGameSDK.requestRealName();
        Run.await(() -> UnityPlayer.sentMessages.contains("NetworkManager.ChangeTimeScale(1)"));
        Run.await(() -> ReportServer.received("send/start").size() == 1);
        ReportServer.refuseSdkParam = false;
        ReportServer.verifyIdcard = 0;
        LHGameSDK.requestRealName();
        // Counting the messages proves a second resume was sent; a plain contains would already
        // hold from the first one.
        Run.await(() -> Collections.frequency(UnityPlayer.sentMessages, "NetworkManager.ChangeTimeScale(1)") == 2);
        assertNull(Run.shown(RealNameVerifyDialog.class));
        // A later start reuses the kept user category without asking again.
        DataRangers.requestUserCategory();
        assertEquals(1, UserCategoryManager.getUserCategory());
        assertEquals(1, ReportServer.received("game/user-category").size());

        // Both this call and BuriedPoint post to send/event/tracking, which makes two posts. Only
        // this one carries a totalTime, 30; the buried point reports 0.
        Event.onEvent("level_up", "升级", "5", 30);
        NativeBridge.getInstance().BuriedPoint("open_shop", "shop", "gems");
        // The behavior JSON must come back unchanged as the behaviorInfo string.
        Event.uploadUserBehavior("{\"data\":[{\"stranger\":1}]}");
        // The second PayData argument is the order id that the report sends as payOrder.
        DataRangers.reportPayData(new PayData(1, "order-1", "wx", "prod", 600, "gems_60"));
        Run.await(() -> ReportServer.received("send/event/tracking").size() == 2
                && ReportServer.received("send/behavior").size() == 1
                && ReportServer.received("send/virtual/payment").size() == 1);
        JSONObject pay = Run.received("send/virtual/payment").get(0);
        assertEquals("order-1", pay.getJSONObject("data").getString("payOrder"));
        assertEquals("{\"data\":[{\"stranger\":1}]}", Run.received("send/behavior").get(0).getString("behaviorInfo"));
        // Counts the open_shop posts so that the bridge event is proven to have been sent exactly
        // once.
        int shown = 0;
        for (JSONObject tracking : Run.received("send/event/tracking")) {
            JSONObject data = tracking.getJSONObject("data");
            shown += data.getString("eventId").equals("open_shop") ? 1 : 0;
            assertEquals(data.getString("eventId").equals("level_up") ? 30 : 0, data.getInt("totalTime"));
        }
        assertEquals(1, shown);

        // NativeBridge hands Unity the same values of this install.
        JSONObject app = pay.getJSONObject("appInfo");
        NativeBridge bridge = NativeBridge.getInstance();
        Application context = RuntimeEnvironment.getApplication();
        // The user id has 32 characters and is the same uid that the reports send.
        assertEquals(32, bridge.getUserId().length());
        assertEquals(app.getString("uid"), bridge.getUserId());
        assertEquals("TAPTAP", bridge.getChannel());
        assertEquals(context.getPackageName(), bridge.getPkg());
        assertEquals(context.getString(R.string.LH_AppKey), bridge.getAppKey());
        assertEquals("1.3.2", bridge.getVer());
        assertEquals("1.1.3", bridge.getSDKVer());
        assertEquals(Build.MODEL, bridge.getDev());
        assertEquals(app.getString("os"), bridge.getOS());
        assertEquals(app.getString("ua"), bridge.getUA());
        assertFalse(bridge.getUA().isEmpty());
        assertEquals(1, bridge.getUserCategory());
        assertEquals("", bridge.getImei());
        assertFalse(bridge.getOaid().isEmpty());
        assertEquals(bridge.getOaid(), bridge.getDeviceID());
        assertEquals(app.getString("androidId"), bridge.getAndroidID());
        assertEquals(app.getString("sig"), bridge.GetSign());
        assertFalse(bridge.IsDebug());
        // setDebug switches what IsDebug returns at run time.
        LHGameSDK.setDebug(true);
        assertTrue(bridge.IsDebug());

        // With READ_PHONE_STATE the IMEI comes first.
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(context.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        assertEquals("860000000000001", bridge.getDeviceID());
    }
}
