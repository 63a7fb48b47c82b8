/*
 * Stand-in for XPopup 1.x's com.lxj.xpopup.core.PopupInfo (XPopup is not served by any registry):
 * the options of one popup, read each time it shows.
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public View atView;
    public Boolean enableDrag = true;
    public Boolean hasShadowBg = true;
    public Boolean isDismissOnTouchOutside = true;
    public XPopupCallback xPopupCallback;
}
