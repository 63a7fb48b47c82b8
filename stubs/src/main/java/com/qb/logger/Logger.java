/*
 * Stand-in for the ad SDK's com.qb.logger.Logger (the SDK is not served by any registry): writes
 * to the Android log.
 */
package com.qb.logger;

import android.util.Log;

public class Logger {
    private static final String TAG = "QBAdSdk";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
