/*
 * Stand-in for Umeng push's com.umeng.message.inapp.IUmengInAppMsgCloseCallback (the served
 * com.umeng.umsdk:push can't load on a JVM): told when an in-app message closes.
 */
package com.umeng.message.inapp;

public interface IUmengInAppMsgCloseCallback {
    void onClose();
}
