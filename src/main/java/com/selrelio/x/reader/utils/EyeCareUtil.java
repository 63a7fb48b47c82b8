/*
 * Shows a full-screen, touch-through tinted overlay window over the whole display as an eye-care
 * filter, held in one static Dialog that every method shares. switchEyeCare builds the dialog on
 * the first enable, then shows or hides it. pauseEyeCare and restartEyeCare hide and reshow it
 * without rebuilding, and destroy dismisses and drops it so the next enable rebuilds it. On
 * Android 6.0 and later the overlay needs draw-over-apps permission, which checkPermission tests
 * and openManager requests.
 */
package com.selrelio.x.reader.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dravara.common.utils.ToastUtils;
import com.umeng.socialize.utils.ContextUtil;
import com.selrelio.x.reader.R;

public class EyeCareUtil {
    /**
     * Created lazily by switchEyeCare from the activity passed on the first enable; it is null
     * before then and after destroy, and while null, pause and restart do nothing.
     */
    private static Dialog dialog;
    /**
     * Passed to startActivityForResult in openManager, so the activity can match the result when
     * the user returns from the overlay settings screen.
     */
    public static final int ALERT_SYS_WINDOW_REQ_CODE = 1010;

    // 检查权限
    public static boolean checkPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(activity);
        }
        // Below API 23 the overlay permission is granted at install, so no runtime check is
        // needed.
        return true;
    }

    public static void pauseEyeCare() {
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void restartEyeCare() {
        if (dialog == null) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    // 打开系统权限管理界面
    public static void openManager(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                // Opens the overlay permission screen for this package only when the permission is
                // not yet granted.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + ContextUtil.getPackageName())), ALERT_SYS_WINDOW_REQ_CODE);
            }
        }
    }


    // 开关护眼模式
    public static boolean switchEyeCare(Activity activity, boolean isCareEye) {
        // Only enabling needs the permission; a request to disable goes ahead regardless.
        if (isCareEye && !checkPermission(activity)) {
            ToastUtils.makeToast("护眼模式无法正常使用").show();
            return false;
        }

        if (dialog == null) {
            // Disabling before any dialog exists does nothing and still reports success.
            if (!isCareEye) {
                return true;
            }
            dialog = new Dialog(activity, R.style.dialog_translucent);
            dialog.setContentView(R.layout.dialog_eye_care_layout);
            WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            // getRealSize includes the system bars, so the overlay covers the full physical screen
            // rather than just the app area.
            display.getRealSize(point);
            attrs.width = point.x;
            attrs.height = point.y;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // These flags let touches and focus pass through to the windows beneath, so the tint
            // does not block the reader.
            attrs.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Apps cannot use TYPE_SYSTEM_OVERLAY from API 26, which requires
                // TYPE_APPLICATION_OVERLAY instead.
                attrs.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            } else {
                attrs.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            dialog.getWindow().setAttributes(attrs);
            ViewGroup group = dialog.findViewById(R.id.overlay_box);
            // The tint is set only when the dialog is built, so a different filter value takes
            // effect only after destroy.
            group.setBackgroundColor(BrightnessUtils.getFilterColor(30));
        }
        if (isCareEye) {
            dialog.show();
        } else {
            dialog.dismiss();
        }
        return true;
    }

    public static void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the field makes the next enable rebuild the dialog from a fresh activity.
        dialog = null;
    }
}
