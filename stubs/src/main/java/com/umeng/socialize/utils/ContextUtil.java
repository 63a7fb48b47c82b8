/*
 * Stand-in for Umeng share's com.umeng.socialize.utils.ContextUtil (not served by any registry):
 * the running application's package name.
 */
package com.umeng.socialize.utils;

import android.app.ActivityThread;

public class ContextUtil {

    public static String getPackageName() {
        return ActivityThread.currentApplication().getPackageName();
    }
}
