package com.dravara.milu.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view that sits at (x, y) in the window by the given scale until its top-left corner
 * reaches the window's top-left; reversed, it shrinks back onto (x, y).
 */
public class ContentScaleAnimation extends Animation {

    private final float mPivotX;
    private final float mPivotY;
    private final float mScale;
    private boolean mReverse;

    public ContentScaleAnimation(int x, int y, float scale, boolean reverse) {
        mScale = scale;
        mReverse = reverse;
        // The point that stays in place: scaling about it by mScale carries (x, y) to (0, 0).
        mPivotX = scale > 1 ? x / (scale - 1) : 0;
        mPivotY = scale > 1 ? y / (scale - 1) : 0;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float progress = mReverse ? 1 - interpolatedTime : interpolatedTime;
        float s = 1 + (mScale - 1) * progress;
        t.getMatrix().postScale(s, s, mPivotX, mPivotY);
    }

    public void reverse() {
        mReverse = !mReverse;
    }
}
