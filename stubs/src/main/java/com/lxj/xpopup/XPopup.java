/*
 * Stand-in for XPopup 1.x's com.lxj.xpopup.XPopup (XPopup is not served by any registry): the
 * builder that hands its options to a custom popup.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

public class XPopup {

    public static class Builder {
        private final PopupInfo mInfo = new PopupInfo();

        public Builder(Context context) {
        }

        public Builder atView(View view) {
            mInfo.atView = view;
            return this;
        }

        public Builder enableDrag(boolean enable) {
            mInfo.enableDrag = enable;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = mInfo;
            return popupView;
        }
    }
}
