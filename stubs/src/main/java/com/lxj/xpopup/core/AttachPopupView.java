/*
 * Stand-in for XPopup 1.x's com.lxj.xpopup.core.AttachPopupView (XPopup is not served by any
 * registry): a popup just below the view it is attached to (popupInfo.atView), or centred
 * without one.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placePopupWindow(WindowManager.LayoutParams params) {
        if (popupInfo.atView == null) {
            return;
        }
        int[] location = new int[2];
        popupInfo.atView.getLocationOnScreen(location);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = location[0];
        params.y = location[1] + popupInfo.atView.getHeight();
    }
}
