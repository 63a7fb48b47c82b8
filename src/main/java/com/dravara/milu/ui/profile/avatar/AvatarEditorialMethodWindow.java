/*
 * Shows a bottom popup that offers camera, gallery or cancel, and reports the choice to the
 * listener as TYPE_CAMERA or TYPE_PHOTO. pop dims the activity's window while the popup is up.
 * cancelMask restores full opacity both when an option is tapped and on any other dismissal.
 */
package com.dravara.milu.ui.profile.avatar;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dravara.milu.R;

public class AvatarEditorialMethodWindow extends PopupWindow {
    /*
    * 拍照
    * */
    public static final int TYPE_CAMERA = 1;

    /*
    * 相册
    * */
    public static final int TYPE_PHOTO = 2;


    public AvatarEditorialMethodWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public static AvatarEditorialMethodWindow pop(Activity activity, OnCameraSelectorListener listener) {
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        // The first child of the content view serves only as the anchor whose window the popup
        // attaches to.
        View parent = rootView.getChildAt(0);

        View contentView = LayoutInflater.from(activity).inflate(R.layout.window_avatar_edit, null);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        AvatarEditorialMethodWindow window = new AvatarEditorialMethodWindow(contentView, width, height);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window to 30 percent opacity until cancelMask sets it back to 1.
        lp.alpha = 0.3f;
        activity.getWindow().setAttributes(lp);
        View.OnClickListener listener1 = v -> {
            switch (v.getId()) {
                case R.id.mobile_phones:
                    // The listener may be null, in which case the popup only closes.
                    if (listener != null) {
                        listener.onAvatarEditornalSelected(TYPE_CAMERA);
                    }
                    break;
                case R.id.local_photo:
                    if (listener != null) {
                        listener.onAvatarEditornalSelected(TYPE_PHOTO);
                    }
                    break;
                // Cancel reports nothing to the listener but still clears the dim and dismisses.
                case R.id.cancel:
                    break;
                default:
                    break;
            }
            window.cancelMask(activity);
            window.dismiss();
        };
        contentView.findViewById(R.id.mobile_phones).setOnClickListener(listener1);
        contentView.findViewById(R.id.local_photo).setOnClickListener(listener1);
        contentView.findViewById(R.id.cancel).setOnClickListener(listener1);
        window.setAnimationStyle(R.style.AnimBottom);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        window.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //添加pop窗口关闭事件，取消遮罩
        window.setOnDismissListener(() -> {
            window.cancelMask(activity);
        });
        return window;
    }

    public void cancelMask(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

    public interface OnCameraSelectorListener {
        void onAvatarEditornalSelected(int tag);
    }
}
