/*
 * Stand-in for Umeng share's com.umeng.socialize.UMShareConfig (not served by any registry;
 * sign-in services are not rebuilt): the share settings.
 */
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
