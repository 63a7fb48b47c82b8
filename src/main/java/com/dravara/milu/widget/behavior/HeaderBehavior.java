/*
 * Translates a header up and down in response to vertical nested scrolls, clamped between
 * mHeaderOffsetRange and 0. onNestedPreScroll takes the scroll before the target sees it, reports
 * the consumed part, tells dependent views to follow, and notifies the listener of the new offset
 * and of reaching fully open or closed.
 */
package com.dravara.milu.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Moves the header up as the page below it scrolls up, by at most the offset range (a negative
 * number); it moves back down, when allowed, once the page below is at its top.
 */
public class HeaderBehavior extends CoordinatorLayout.Behavior<View> {

    public interface OnPagerStateListener {
        void onScrollChange(boolean scroll, int yScroll, int range);

        void onPagerOpened();

        void onPagerClosed();
    }

    /**
     * Lowest translation allowed; the header's translation is clamped between it and 0.
     */
    private int mHeaderOffsetRange;
    private boolean mCouldScrollOpen;
    private OnPagerStateListener mPagerStateListener;

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderOffsetRange(int headerOffsetRange) {
        mHeaderOffsetRange = headerOffsetRange;
    }

    public void setCouldScrollOpen(boolean couldScrollOpen) {
        mCouldScrollOpen = couldScrollOpen;
    }

    public void setPagerStateListener(OnPagerStateListener listener) {
        mPagerStateListener = listener;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        // Downward scrolls go to the target while it can still scroll up or reopening is off, so
        // the header follows only once the list is at its top.
        if (dy < 0 && (!mCouldScrollOpen || target.canScrollVertically(-1))) {
            return;
        }
        float current = child.getTranslationY();
        // E.g. range -300, translation -100, dy 50: next is -150 and 50 px are consumed; dy -80
        // instead gives -20.
        float next = Math.max(mHeaderOffsetRange, Math.min(0, current - dy));
        if (next == current) {
            return;
        }
        // Only the consumed part is held back from the target; the rest scrolls the list.
        consumed[1] = (int) (current - next);
        child.setTranslationY(next);
        // Lets dependents such as the content follow the header through onDependentViewChanged.
        parent.dispatchDependentViewsChanged(child);
        if (mPagerStateListener != null) {
            mPagerStateListener.onScrollChange(next != 0, (int) next, mHeaderOffsetRange);
            if (next == 0) {
                mPagerStateListener.onPagerOpened();
            } else if (next == mHeaderOffsetRange) {
                mPagerStateListener.onPagerClosed();
            }
        }
    }
}
