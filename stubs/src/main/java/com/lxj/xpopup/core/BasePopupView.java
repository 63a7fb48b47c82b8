/*
 * Stand-in for XPopup 1.x's com.lxj.xpopup.core.BasePopupView (XPopup is not served by any
 * registry). The popup is this view in a dialog window of its own. On the first show() the
 * layout of getImplLayoutId() is inflated into it and onCreate() runs; onShow follows on the main
 * looper, so a callback set just after show() still hears it. Back and, unless turned off, a
 * touch outside close it; dismissWith runs its action once the popup has closed.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog mDialog;
    private Runnable mAfterDismiss;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    /** Places the popup's window; centred unless a subclass places it elsewhere. */
    protected void placePopupWindow(WindowManager.LayoutParams params) {
    }

    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        if (mDialog == null) {
            createDialog();
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow();
        }
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        placePopupWindow(params);
        window.setAttributes(params);
        if (Boolean.FALSE.equals(popupInfo.hasShadowBg)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mDialog.setCanceledOnTouchOutside(!Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside));
        mDialog.show();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isShow() && popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onShow();
            }
        });
        return this;
    }

    public void dismiss() {
        if (isShow()) {
            mDialog.dismiss();
        }
    }

    public void dismissWith(Runnable afterDismiss) {
        if (isShow()) {
            mAfterDismiss = afterDismiss;
            mDialog.dismiss();
        }
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    private void createDialog() {
        mDialog = new Dialog(getContext());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        }
        mDialog.setContentView(this);
        mDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed());
        mDialog.setOnDismissListener(dialog -> {
            Runnable afterDismiss = mAfterDismiss;
            mAfterDismiss = null;
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onDismiss();
            }
            if (afterDismiss != null) {
                afterDismiss.run();
            }
        });
        onCreate();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onCreated();
        }
    }
}
