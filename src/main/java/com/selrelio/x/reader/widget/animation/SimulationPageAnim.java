package com.selrelio.x.reader.widget.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

/**
 * A paper fold: the right edge of the top page is carried over to the left, so the page folds
 * along a line halfway between the edge and the right side, its back shows between the fold
 * and the edge, and the page under it shows right of the fold.
 */
public class SimulationPageAnim extends PageAnimation {
    private final Paint mBackPaint = new Paint();
    private final GradientDrawable mFoldShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x55111111, 0x00111111});
    private final GradientDrawable mBackShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
            new int[]{0x33111111, 0x00111111});

    public SimulationPageAnim() {
        mBackPaint.setColor(0x66F0F0F0);
    }

    @Override
    protected void drawTurn(Canvas canvas, Bitmap top, Bitmap under, float progress) {
        float fold = mWidth * (1f - progress);
        float edge = mWidth * (1f - 2f * progress);
        canvas.drawBitmap(under, 0, 0, null);

        canvas.save();
        canvas.clipRect(0, 0, fold, mHeight);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();

        float backLeft = Math.max(edge, 0);
        canvas.save();
        canvas.clipRect(backLeft, 0, fold, mHeight);
        canvas.scale(-1f, 1f, fold, 0);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();
        canvas.drawRect(backLeft, 0, fold, mHeight, mBackPaint);

        mBackShadow.setBounds((int) Math.max(backLeft, fold - 24), 0, (int) fold, mHeight);
        mBackShadow.draw(canvas);
        mFoldShadow.setBounds((int) fold, 0, (int) fold + 30, mHeight);
        mFoldShadow.draw(canvas);
    }
}
