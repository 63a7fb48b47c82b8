/*
 * Stand-in for the ad SDK's com.qb.plugin.utils.QBUtils (the SDK is not served by any registry):
 * reads a manifest meta-data value, the calling activity's first, then the application's.
 */
package com.qb.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.qb.logger.Logger;

public class QBUtils {

    /** The value under key, or "" when the manifest has none. */
    public static String getMateStr(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        try {
            if (context instanceof Activity) {
                Bundle meta = pm.getActivityInfo(((Activity) context).getComponentName(), PackageManager.GET_META_DATA).metaData;
                if (meta != null && meta.get(key) != null) {
                    return meta.get(key).toString();
                }
            }
            Bundle meta = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.get(key) != null) {
                return meta.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.getMessage());
        }
        return "";
    }
}
