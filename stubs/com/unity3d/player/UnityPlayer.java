package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Unity's player, which is not part of this build: a plain black view with the
 * members UnityPlayerActivity calls. It renders nothing; it keeps and logs what it is told.
 */
public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";
    /** Every UnitySendMessage call as "object.method(arg)", oldest first. */
    public static final List<String> sentMessages = new CopyOnWriteArrayList<>();
    /** Whether the game loop stands still: true until the first resume. */
    public boolean paused = true;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        String message = gameObject + "." + method + "(" + arg + ")";
        sentMessages.add(message);
        Log.d(TAG, "UnitySendMessage " + message);
    }

    public void pause() {
        paused = true;
        Log.d(TAG, "pause");
    }

    public void resume() {
        paused = false;
        Log.d(TAG, "resume");
    }

    public void destroy() {
        paused = true;
        Log.d(TAG, "destroy");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return true;
    }
}
