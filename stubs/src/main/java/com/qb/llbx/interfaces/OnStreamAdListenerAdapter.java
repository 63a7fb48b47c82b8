/*
 * Stand-in for the ad SDK's com.qb.llbx.interfaces.OnStreamAdListenerAdapter (the SDK is not
 * served by any registry; ads are not rebuilt): the events of a banner or native ad.
 */
package com.qb.llbx.interfaces;

import android.view.View;

public class OnStreamAdListenerAdapter {

    public void onLoad(View view) {
    }

    public void onClick() {
    }

    public void onError(String message, int code) {
    }
}
