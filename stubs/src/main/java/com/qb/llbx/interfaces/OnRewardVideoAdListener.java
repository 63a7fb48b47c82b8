/*
 * Stand-in for the ad SDK's com.qb.llbx.interfaces.OnRewardVideoAdListener (the SDK is not served
 * by any registry; ads are not rebuilt): the events of a reward video.
 */
package com.qb.llbx.interfaces;

public interface OnRewardVideoAdListener {
    void onAdShow();

    void onAdClose();

    void onCached();

    void onClicked();

    void onComplete();

    void onError(String message);

    void onLoaded();

    void onReward(boolean success, int amount, String reward);
}
