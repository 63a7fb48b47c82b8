/*
 * Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (not served by any registry; the
 * WeChat sign-in service is not rebuilt). getPlatformInfo authorises and completes, on the main
 * looper, with a local identity: the system properties umeng.wx.openid, umeng.wx.name,
 * umeng.wx.iconurl and umeng.wx.gender, or plain defaults; with umeng.wx.installed=false it fails
 * as when WeChat is missing. isAuthorize and deleteOauth work on that authorisation. The action
 * handed to the listener is 1 for deleteOauth, 2 for getPlatformInfo.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final EnumSet<SHARE_MEDIA> mAuthorized = EnumSet.noneOf(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return mAuthorized.contains(platform);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        mHandler.post(() -> {
            listener.onStart(platform);
            mAuthorized.remove(platform);
            listener.onComplete(platform, 1, null);
        });
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        mHandler.post(() -> {
            listener.onStart(platform);
            if ("false".equals(System.getProperty("umeng.wx.installed"))) {
                listener.onError(platform, 2, new Throwable("没有安装应用"));
                return;
            }
            mAuthorized.add(platform);
            Map<String, String> data = new HashMap<>();
            data.put("openid", System.getProperty("umeng.wx.openid", "local-openid"));
            data.put("name", System.getProperty("umeng.wx.name", "WeChat user"));
            data.put("iconurl", System.getProperty("umeng.wx.iconurl", ""));
            data.put("gender", System.getProperty("umeng.wx.gender", "0"));
            listener.onComplete(platform, 2, data);
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
