/*
 * Stand-in for com.dinuscxj.pullzoom.PullZoomRecyclerView (not served by any registry): a
 * RecyclerView in a frame, with the zoom view that the list's top item hands it (its header
 * container, handed in too, clips it as any view group does). Pulled down while the list is at
 * its top, the zoom view grows with the pull and springs back on release.
 */
package com.dinuscxj.pullzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class PullZoomRecyclerView extends FrameLayout {
    private final RecyclerView mRecyclerView;
    private final int mTouchSlop;
    private View mZoomView;
    private float mDownY;

    public PullZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setHeaderContainer(ViewGroup headerContainer) {
    }

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && mZoomView != null
                && event.getY() - mDownY > mTouchSlop && !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mZoomView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float pull = Math.max(0, event.getY() - mDownY) / 2;
                float scale = 1 + pull / Math.max(1, mZoomView.getHeight());
                mZoomView.setPivotY(0);
                mZoomView.setScaleX(scale);
                mZoomView.setScaleY(scale);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mZoomView.animate().scaleX(1).scaleY(1).start();
                return true;
            default:
                return true;
        }
    }
}
