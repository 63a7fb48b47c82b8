/*
 * Stand-in for the ad SDK's com.qb.llbx.interfaces.OnSplashAdInteractionListener (the SDK is not
 * served by any registry; ads are not rebuilt): the events of a splash ad.
 */
package com.qb.llbx.interfaces;

public interface OnSplashAdInteractionListener {
    void onClick();

    void onError(String message, int code);

    void onAdShow();

    void onAdDismiss();
}
