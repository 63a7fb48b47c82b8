package com.selrelio.x.reader.widget.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A page turn, drawn from the page it leaves and the page it goes to at a progress from 0 (not
 * turned) to 1 (turned).
 */
public abstract class PageAnimation {
    protected int mWidth;
    protected int mHeight;
    private boolean isNext;
    private boolean isRunning;
    private float mProgress;
    private Bitmap mFrom;
    private Bitmap mTo;

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void start(boolean next, Bitmap from, Bitmap to) {
        isNext = next;
        mFrom = from;
        mTo = to;
        mProgress = 0f;
        isRunning = true;
    }

    public void stop() {
        isRunning = false;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        mProgress = progress;
    }

    /** Turning back is a turn forward played backwards, with the page before on top. */
    public void draw(Canvas canvas) {
        if (isNext) {
            drawTurn(canvas, mFrom, mTo, mProgress);
        } else {
            drawTurn(canvas, mTo, mFrom, 1f - mProgress);
        }
    }

    /** Draws the top page turned away by progress (0..1) over the page under it. */
    protected abstract void drawTurn(Canvas canvas, Bitmap top, Bitmap under, float progress);
}
