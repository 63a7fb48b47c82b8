/*
 * Stand-in for Umeng push's com.umeng.message.inapp.InAppMessageManager (the served
 * com.umeng.umsdk:push can't load on a JVM: no stack maps, native libraries). Card messages come
 * from Umeng's server, which is not rebuilt: no card is ever delivered, so none is shown.
 */
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class InAppMessageManager {
    private static final InAppMessageManager INSTANCE = new InAppMessageManager();

    public static InAppMessageManager getInstance(Context context) {
        return INSTANCE;
    }

    public void showCardMessage(Activity activity, String label, IUmengInAppMsgCloseCallback callback) {
        Log.d("InAppMessageManager", "no card message for " + label);
    }
}
