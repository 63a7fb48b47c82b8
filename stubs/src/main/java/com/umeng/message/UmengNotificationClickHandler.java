/*
 * Stand-in for Umeng push's com.umeng.message.UmengNotificationClickHandler (the served
 * com.umeng.umsdk:push can't load on a JVM: no stack maps, native libraries): what a tap on a
 * notification opens, with the message's extras in the intent. A custom action is the app's to
 * handle in a subclass; here it does nothing.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.Map;

public class UmengNotificationClickHandler {
    private static final String TAG = "UmengClickHandler";

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            Log.w(TAG, "no launcher activity");
            return;
        }
        start(context, intent, msg);
    }

    public void openActivity(Context context, UMessage msg) {
        if (TextUtils.isEmpty(msg.activity)) {
            Log.w(TAG, "no activity in message");
            return;
        }
        start(context, new Intent().setClassName(context, msg.activity), msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    private static void start(Context context, Intent intent, UMessage msg) {
        for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
