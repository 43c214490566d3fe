/*
 * Sets the brightness of one activity's window only.
 */
package com.rennedor.config;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Screen brightness of one window, leaving the system setting alone.
 */
public class BrightnessUtils {

    /**
     * brightness 0..255, as the system setting counts it.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Scales to the 0..1 range the window attribute takes. For example, 128 gives about 0.5,
        // and any negative value means follow the system setting.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
