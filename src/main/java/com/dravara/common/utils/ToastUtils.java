package com.dravara.common.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.dravara.App;

/**
 * Short toasts in the application's context.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static Toast makeToast(String text) {
        return Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(@StringRes int resId) {
        return Toast.makeText(App.getContext(), resId, Toast.LENGTH_SHORT);
    }
}
