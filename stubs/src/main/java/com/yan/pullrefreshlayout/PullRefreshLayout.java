/*
 * Stand-in for com.yan.pullrefreshlayout.PullRefreshLayout (the pull-to-refresh layout library,
 * not served by any registry): a layout that holds one content view and a header view. Pulling
 * the content down past the header's height, when it is at its top, refreshes; pulling it up
 * when it is at its end loads more. autoRefresh() and autoLoading() start the same as a pull.
 * A header that implements OnPullListener follows the pull.
 */
package com.yan.pullrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PullRefreshLayout extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;

    private View mHeaderView;
    private OnRefreshListener mOnRefreshListener;
    private boolean mRefreshEnable = true;
    private boolean mLoadMoreEnable;
    private boolean mTwinkEnable = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mDragging;
    private float mDownY;
    private int mOffset;
    private final int mTouchSlop;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyOffset(mOffset);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public void setRefreshEnable(boolean refreshEnable) {
        mRefreshEnable = refreshEnable;
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
    }

    /** Whether a pull down that the layout won't act on still moves the content. */
    public void setTwinkEnable(boolean twinkEnable) {
        mTwinkEnable = twinkEnable;
    }

    public void autoRefresh() {
        if (mRefreshEnable && !mRefreshing && !mLoading) {
            mRefreshing = true;
            // Jumps the header fully out at once, where the library's layout moves it there with
            // an animation.
            applyOffset(headerHeight());
            if (mHeaderView instanceof OnPullListener) {
                ((OnPullListener) mHeaderView).onRefreshing();
            }
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        }
    }

    public void autoLoading() {
        if (mLoadMoreEnable && !mLoading && !mRefreshing) {
            mLoading = true;
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onLoading();
            }
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
        // Snaps the content and header back to rest at once, where the library's layout animates
        // the way back.
        applyOffset(0);
    }

    public void loadMoreComplete() {
        mLoading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !mRefreshing && !mLoading) {
                    float dy = ev.getY() - mDownY;
                    View target = target();
                    if (dy > mTouchSlop && (mRefreshEnable || mTwinkEnable)
                            && (target == null || !target.canScrollVertically(-1))) {
                        mDragging = true;
                    } else if (dy < -mTouchSlop && mLoadMoreEnable
                            && (target == null || !target.canScrollVertically(1))) {
                        // without loading more, the content at its end keeps the drag, so that a
                        // list sees its scroll start and stop there (where a list turns it on)
                        mDragging = true;
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !mRefreshing && !mLoading && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    int offset = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                    if (offset > 0 && !mRefreshEnable && !mTwinkEnable || offset < 0 && !mLoadMoreEnable && !mTwinkEnable) {
                        offset = 0;
                    }
                    applyOffset(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    int offset = mOffset;
                    if (offset > 0 && offset >= headerHeight() && mRefreshEnable) {
                        autoRefresh();
                    } else {
                        // A pull that starts nothing also jumps straight back here, with none of
                        // the library's animated return.
                        applyOffset(0);
                        if (offset < 0 && -offset >= mTouchSlop) {
                            autoLoading();
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int headerHeight() {
        if (mHeaderView == null || mHeaderView.getHeight() == 0) {
            return (int) (60 * getResources().getDisplayMetrics().density);
        }
        return mHeaderView.getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        translate();
    }

    private void translate() {
        View target = target();
        if (target != null) {
            target.setTranslationY(mOffset);
        }
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(mOffset - headerHeight());
        }
    }

    private void applyOffset(int offset) {
        mOffset = offset;
        translate();
        if (mHeaderView instanceof OnPullListener) {
            if (offset > 0) {
                ((OnPullListener) mHeaderView).onPullChange(offset);
            } else {
                // back at rest, as the library's reset motion ends its pull at distance 0
                ((OnPullListener) mHeaderView).onPullChange(0);
                ((OnPullListener) mHeaderView).onPullReset();
            }
        }
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoading();
    }

    /** Told by the layout how far its header is pulled out. */
    public interface OnPullListener {
        void onPullChange(int distance);

        void onRefreshing();

        void onPullReset();
    }
}
