package com.selrelio.x.reader.widget.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

/** The top page slides off to the left over the page under it, with a shadow at its edge. */
public class CoverPageAnim extends PageAnimation {
    private final GradientDrawable mShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x66111111, 0x00111111});

    @Override
    protected void drawTurn(Canvas canvas, Bitmap top, Bitmap under, float progress) {
        int edge = (int) (mWidth * (1f - progress));
        canvas.drawBitmap(under, 0, 0, null);
        canvas.drawBitmap(top, edge - mWidth, 0, null);
        mShadow.setBounds(edge, 0, edge + 30, mHeight);
        mShadow.draw(canvas);
    }
}
