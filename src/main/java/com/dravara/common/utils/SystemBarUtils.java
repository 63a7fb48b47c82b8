package com.dravara.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * The status bar: its height, and hiding it for full-screen pages.
 */
public final class SystemBarUtils {

    private SystemBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        return SizeUtils.getStatusBarHeight(context);
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
