package com.selrelio.x.reader.widget.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** No animation: the page stays until the turn, then the next one is there. */
public class NonePageAnim extends PageAnimation {

    @Override
    protected void drawTurn(Canvas canvas, Bitmap top, Bitmap under, float progress) {
        canvas.drawBitmap(progress < 1f ? top : under, 0, 0, null);
    }
}
