/*
 * Adjusts an activity's window and reports screen size; setBackgroundAlpha must write the changed
 * layout params back with setAttributes for the new alpha to reach the window, and both sizes come
 * straight from DeviceUtil.
 */
package com.evrovex;

import android.app.Activity;
import android.view.WindowManager;

import com.zenbevia.Utils.DeviceUtil;

public class CommonUtils {

    /**
     * Sets the alpha of the activity's window; 1.0f is fully opaque.
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static int getScreenWidth() {
        return DeviceUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DeviceUtil.getScreenHeight();
    }
}
