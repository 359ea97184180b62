package com.evrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.zenbevia.AdManager;
import com.zenbevia.ISplashListener;
import com.zenbevia.SplashAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import example.api.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private final List<String> heard = new ArrayList<>();
    private final ISplashListener listener = (ISplashListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{ISplashListener.class}, (proxy, method, args) -> {
                heard.add(method.getName());
                return null;
            });

    @Test
    public void withASplashIdTheAdShowsIsReportedAndDismissed() throws Exception {
        ReportServer.start();
        UnityPlayerActivity activity = Run.relaunch(1000);
        // Gives AdManager the splash placement "splash_1", which the adv report later carries as
        // codeId.
        AdManager.setAllID("", "", "", "", "splash_1", "", "TAPTAP", "key", "umeng");
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        new SplashAd().showSplashAd(activity, listener);
        Run.idle(0);
        assertEquals(Arrays.asList("onAdShow", "onAdLoaded"), heard);
        // The ad is the first child added after the children counted before showing, which puts it
        // at index views.
        ViewGroup ad = (ViewGroup) content.getChildAt(views);
        Run.await(() -> ReportServer.received("send/adv").size() == 1);
        JSONObject report = Run.received("send/adv").get(0);
        assertEquals("splash_1", report.getString("codeId"));
        assertEquals("5", report.getString("type"));

        ad.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdShow", "onAdLoaded", "onAdClick", "onAdDismiss"), heard);
        assertEquals(views, content.getChildCount());

        // A load that ends after the timeout is not shown: the game has gone on past the splash.
        SplashAd late = new SplashAd();
        late.showSplashAd(activity, listener);
        late.onAdLoadTimeout();
        late.onAdLoaded(true);
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void withoutASplashIdNothingLoads() {
        // No AdManager ids are set in this test, so no splash placement is known.
        UnityPlayerActivity activity = Run.relaunch(1000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        new SplashAd().showSplashAd(activity, listener);
        Run.idle(1000);
        assertTrue(heard.isEmpty());
        assertEquals(views, content.getChildCount());
    }
}
