package com.selrelio.x.reader.widget.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Pages stacked top to bottom. At an offset above 0 the page before the current one is scrolled
 * up by offset pixels and the current page comes in below it.
 */
public class ScrollPageAnim extends PageAnimation {
    public float offset;

    public void drawScroll(Canvas canvas, Bitmap current, Bitmap before) {
        if (offset > 0) {
            canvas.drawBitmap(before, 0, -offset, null);
            canvas.drawBitmap(current, 0, mHeight - offset, null);
        } else {
            canvas.drawBitmap(current, 0, 0, null);
        }
    }

    @Override
    protected void drawTurn(Canvas canvas, Bitmap top, Bitmap under, float progress) {
        canvas.drawBitmap(top, 0, -mHeight * progress, null);
        canvas.drawBitmap(under, 0, mHeight * (1f - progress), null);
    }
}
