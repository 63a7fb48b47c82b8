/*
 * Stand-in for Umeng share's com.umeng.socialize.UMShareConfig (not served by any registry;
 * sign-in services are not rebuilt): the share settings, which the stand-in's sign-in does not
 * need.
 */
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
