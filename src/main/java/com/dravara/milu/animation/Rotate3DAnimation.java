package com.dravara.milu.animation;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its left edge, like a book cover, from one angle to another. At the start
 * angle the view is grown by the scale as {@link ContentScaleAnimation} grows the page behind it,
 * at the end angle it has its own size. Made reversed, it runs from the end angle to the start.
 */
public class Rotate3DAnimation extends Animation {

    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mPivotX;
    private final float mPivotY;
    private final float mScale;
    private final float mDensity;
    private boolean mReverse;
    private Camera mCamera;
    private float mHalfHeight;

    public Rotate3DAnimation(Context context, float fromDegrees, float toDegrees, int x, int y,
                             float scale, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mScale = scale;
        mReverse = reverse;
        mDensity = context.getResources().getDisplayMetrics().density;
        mPivotX = scale > 1 ? x / (scale - 1) : 0;
        mPivotY = scale > 1 ? y / (scale - 1) : 0;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
        mHalfHeight = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float progress = mReverse ? 1 - interpolatedTime : interpolatedTime;
        float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * progress;
        float s = 1 + (mScale - 1) * (mReverse ? interpolatedTime : 1 - interpolatedTime);
        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // Keeps the perspective as deep on a dense screen as on a plain one.
        float[] values = new float[9];
        matrix.getValues(values);
        values[Matrix.MPERSP_0] /= mDensity;
        values[Matrix.MPERSP_1] /= mDensity;
        matrix.setValues(values);
        matrix.preTranslate(0, -mHalfHeight);
        matrix.postTranslate(0, mHalfHeight);
        matrix.postScale(s, s, mPivotX, mPivotY);
    }

    public void reverse() {
        mReverse = !mReverse;
    }
}
