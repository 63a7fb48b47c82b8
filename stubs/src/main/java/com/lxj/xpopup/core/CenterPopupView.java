/*
 * Stand-in for XPopup 1.x's com.lxj.xpopup.core.CenterPopupView (XPopup is not served by any
 * registry): a popup in the middle of the screen.
 */
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
