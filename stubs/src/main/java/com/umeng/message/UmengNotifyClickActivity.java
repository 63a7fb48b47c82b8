/*
 * Stand-in for Umeng push's com.umeng.message.UmengNotifyClickActivity (the served
 * com.umeng.umsdk:push can't load on a JVM: no stack maps, native libraries). The vendor push
 * channel starts it with the message in its intent; each intent is handed to onMessage.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(intent);
    }

    public void onMessage(Intent intent) {
    }
}
