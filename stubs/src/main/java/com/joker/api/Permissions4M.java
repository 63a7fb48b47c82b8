/*
 * Stand-in for Permissions4M's com.joker.api.Permissions4M (not served by any registry). One
 * permission is requested through the platform; the answer comes back through the activity's
 * onRequestPermissionsResult (the androidx activity's result registry takes it from there) and is
 * handed to the activity's generated <Activity>$$PermissionsProxy as granted or denied with the
 * request code. A permission already held is granted at once.
 */
package com.joker.api;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

public class Permissions4M {
    private final Activity mActivity;
    private String mPermission;
    private int mRequestCode;

    private Permissions4M(Activity activity) {
        mActivity = activity;
    }

    public static Permissions4M get(Activity activity) {
        return new Permissions4M(activity);
    }

    public static void requestPermission(Object activity, String permission, int requestCode) {
        get((Activity) activity).requestPermission(permission).requestCode(requestCode).request();
    }

    public Permissions4M requestForce(boolean force) {
        return this;
    }

    public Permissions4M requestPermission(String permission) {
        mPermission = permission;
        return this;
    }

    public Permissions4M requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void request() {
        PermissionsProxy<Activity> proxy;
        try {
            proxy = (PermissionsProxy<Activity>) Class.forName(mActivity.getClass().getName() + "$$PermissionsProxy")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no permissions proxy for " + mActivity.getClass().getName(), e);
        }
        Activity activity = mActivity;
        int requestCode = mRequestCode;
        if (ContextCompat.checkSelfPermission(activity, mPermission) == PackageManager.PERMISSION_GRANTED) {
            proxy.granted(activity, requestCode);
            return;
        }
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permissions4m:" + requestCode, new ActivityResultContracts.RequestPermission(), granted -> {
                    launcher[0].unregister();
                    if (granted) {
                        proxy.granted(activity, requestCode);
                    } else {
                        proxy.denied(activity, requestCode);
                    }
                });
        ((ActivityResultLauncher<String>) launcher[0]).launch(mPermission);
    }
}
