/*
 * Stand-in for XPopup 1.x's com.lxj.xpopup.interfaces.XPopupCallback (XPopup is not served by any
 * registry): the stages of a popup; onBackPressed returns true to keep the popup open.
 */
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onCreated();

    void beforeShow();

    void onShow();

    void onDismiss();

    boolean onBackPressed();
}
