/*
 * Stand-in for Umeng share's WeChat callback activity (not served by any registry; the WeChat
 * sign-in service is not rebuilt). No WeChat answer ever arrives here, so it just closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
