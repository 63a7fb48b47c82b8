/*
 * Turns a LinearLayoutManager into a pager: a PagerSnapHelper snaps scrolls to whole items, and an
 * attach-state listener reports pages to an OnViewPagerListener. The first child attached while a
 * listener is set triggers onInitComplete once; each detached child triggers onPageRelease with
 * the direction of the last scroll; each return to idle reports the snapped page through
 * onPageSelected. The scroll overrides only record the latest delta for that direction flag.
 */
package com.dravara.milu.ui.video.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out one page each, snapping to whole pages, and tells the listener when the
 * first page is laid out, when a page settles and when a page leaves the screen.
 */
public class ViewPageLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    /**
     * Set once, so onInitComplete fires for only the first attached child; nothing here resets it.
     */
    private boolean mInitComplete;
    /**
     * The last scroll's direction: positive towards the next page.
     */
    private int mDrift;

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    if (!mInitComplete && mOnViewPagerListener != null) {
                        mInitComplete = true;
                        mOnViewPagerListener.onInitComplete(view);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (mOnViewPagerListener != null) {
                        // isNext is true when the last delta was zero or positive, that is, moving
                        // towards later items.
                        mOnViewPagerListener.onPageRelease(view, mDrift >= 0, getPosition(view));
                    }
                }
            };

    public ViewPageLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // SnapHelper.attachToRecyclerView throws if another fling listener is already set, so an
        // existing one is left in place.
        if (view.getOnFlingListener() == null) {
            mSnapHelper.attachToRecyclerView(view);
        }
        // Removing first keeps a re-attach from registering the listener twice.
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        view.addOnChildAttachStateChangeListener(mAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mAttachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only once scrolling has settled, so selection is reported after the snap finishes, not
        // while moving.
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnViewPagerListener != null) {
            View snapView = mSnapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                // isBottom is true for the last item; with 5 items, at position 4.
                mOnViewPagerListener.onPageSelected(snapView, position, position == getItemCount() - 1);
            }
        }
    }

    /**
     * The position of the page the pager snaps to now, or -1 when nothing is laid out.
     */
    public int findSnapPosition() {
        View snapView = mSnapHelper.findSnapView(this);
        return snapView == null ? RecyclerView.NO_POSITION : getPosition(snapView);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Kept for onPageRelease; a positive dy means scrolling towards later items.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public interface OnViewPagerListener {

        void onInitComplete(View itemView);

        void onPageSelected(View itemView, int position, boolean isBottom);

        void onPageRelease(View itemView, boolean isNext, int position);
    }
}
