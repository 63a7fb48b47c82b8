package com.selrelio.x.reader.utils;

import android.app.Activity;
import android.graphics.Color;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtils {

    /** The system's screen brightness, 0..255. */
    public static int getScreenBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /** Sets this window's brightness, 0..255. */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(1, Math.min(brightness, 255)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /** Lets this window follow the system brightness again. */
    public static void setDefaultBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }

    /** A warm filter that takes the given percentage of blue light out of the screen. */
    public static int getFilterColor(int percent) {
        int level = Math.max(0, Math.min(percent, 80));
        return Color.argb(level * 255 / 100, 255, 170, 40);
    }
}
