/*
 * Keeps one rounded GradientDrawable as the layout's background and recolours it in
 * setBackgroundColor, so that a colour change keeps the rounded corners.
 */
package com.selrelio.x.reader.widget.sharpview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout on a rounded background, whose colour setBackgroundColor sets. */
public class SharpLinearLayout extends LinearLayout {
    private final GradientDrawable mBackground = new GradientDrawable();

    public SharpLinearLayout(Context context) {
        this(context, null);
    }

    public SharpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six density-independent pixels converted to pixels: at density 3, an 18-pixel radius.
        mBackground.setCornerRadius(6 * getResources().getDisplayMetrics().density);
        setBackground(mBackground);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The overridden View.setBackgroundColor would put a plain, square colour drawable in its
        // place.
        mBackground.setColor(color);
        invalidate();
    }
}
