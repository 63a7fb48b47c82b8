/*
 * Stand-in for the kuaiyou ad SDK's com.kuaiyou.utils.CountdownView (the SDK is not served by any
 * registry; ads are not rebuilt): the remaining seconds as text inside a ring that fills as the
 * video plays.
 */
package com.kuaiyou.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.TextView;

public class CountdownView extends TextView {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgressAngle;

    public CountdownView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(4);
        mRingPaint.setColor(Color.WHITE);
    }

    public void setCountdownText(String text) {
        setText(text);
    }

    public void setProgressAngle(int angle) {
        mProgressAngle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBounds.set(2, 2, getWidth() - 2, getHeight() - 2);
        canvas.drawArc(mBounds, -90, mProgressAngle, false, mRingPaint);
        super.onDraw(canvas);
    }
}
