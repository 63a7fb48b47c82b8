/*
 * Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent. The served package
 * (com.umeng.umsdk:common) can't load on a JVM: its classes have no stack maps and fail
 * verification. Nothing is sent: events and page visits are logged and kept in memory.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final List<String> sRecords = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        record("event " + eventId + " " + values);
    }

    public static void onPageStart(String page) {
        record("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd " + page);
    }

    /** What was recorded so far, oldest first: "event ID {k=v}", "pageStart NAME", "pageEnd NAME". */
    public static List<String> getRecords() {
        return new ArrayList<>(sRecords);
    }

    private static void record(String entry) {
        Log.d(TAG, entry);
        sRecords.add(entry);
    }
}
