package com.dravara.common.utils;

import android.os.SystemClock;

/**
 * Tells a tap that comes too soon after the one before, so that it can be ignored.
 */
public final class ClickProxy {

    private static final long MIN_INTERVAL = 500;
    private static long sLastClickTime = -1;

    private ClickProxy() {
    }

    /** Whether this tap follows the last one by less than half a second; the first tap never does. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long last = sLastClickTime;
        sLastClickTime = now;
        return last >= 0 && now >= last && now - last < MIN_INTERVAL;
    }
}
