/*
 * Builds a centred short toast whose view is a text view in a FrameLayout held here, so callers
 * can chain styling before show. _short must come first: it makes the toast and the text view that
 * setToastBackground, setToastSize and show work on, and each call replaces both.
 */
package com.selrelio.x.reader.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/** A short toast with its own text view, so its background and size can be set. */
public class ToastUtil {
    private Toast mToast;
    private TextView mTextView;

    public ToastUtil _short(Context context, CharSequence text) {
        mTextView = new TextView(context);
        mTextView.setText(text);
        mTextView.setGravity(Gravity.CENTER);
        FrameLayout root = new FrameLayout(context);
        root.addView(mTextView);
        mToast = new Toast(context);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(root);
        return this;
    }

    public ToastUtil setToastBackground(int color, int drawableRes) {
        // mutate gives this toast its own drawable state, so the tint does not change the same
        // resource drawn elsewhere; a missing drawable leaves the text view with no background.
        Drawable background = ContextCompat.getDrawable(mTextView.getContext(), drawableRes);
        if (background != null) {
            background = DrawableCompat.wrap(background.mutate());
            DrawableCompat.setTint(background, color);
        }
        mTextView.setBackground(background);
        return this;
    }

    public ToastUtil setToastSize(int width, int height, int textSizeSp) {
        // FrameLayout params because the text view sits in the FrameLayout root; width and height
        // are pixels or a LayoutParams constant, and the one-argument setTextSize takes sp.
        mTextView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        mTextView.setTextSize(textSizeSp);
        return this;
    }

    public void show() {
        mToast.show();
    }
}
