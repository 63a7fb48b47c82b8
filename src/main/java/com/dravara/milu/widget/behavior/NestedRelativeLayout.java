/*
 * Turns vertical drags on this layout into nested pre-scrolls for its parent.
 * onInterceptTouchEvent takes the gesture from the children once it passes the touch slop;
 * onTouchEvent then sends each move's delta through dispatchNestedPreScroll, starting and stopping
 * the nested scroll with the gesture.
 */
package com.dravara.milu.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that hands a vertical drag on it to its nested-scrolling parent, so the
 * header's behavior moves it as if the page below had scrolled.
 */
public class NestedRelativeLayout extends RelativeLayout {

    private final int mTouchSlop;
    private final int[] mConsumed = new int[2];
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public NestedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the layout's own movement while the header translates
                // doesn't change the deltas.
                mDownY = mLastY = ev.getRawY();
                mDragging = false;
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getRawY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    // Reset at the slop crossing so the slop distance itself is not dispatched.
                    mLastY = ev.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                stopNestedScroll();
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, matching the scroll convention; e.g. from 500
                // to 470 gives dy 30.
                int dy = (int) (mLastY - ev.getRawY());
                mLastY = ev.getRawY();
                dispatchNestedPreScroll(0, dy, mConsumed, null);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
        }
        // Always true, so the layout keeps getting the gesture's later events even when no child
        // handles them.
        return true;
    }
}
