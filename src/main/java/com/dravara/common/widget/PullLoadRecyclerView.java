/*
 * Wraps a RecyclerView in a PullRefreshLayout with a CommonRefreshHeader, all built in the
 * constructor and sized to fill this frame. The refresh layout's refresh and loading callbacks go
 * on to the OnPullLoadListener as onRefresh and onLoadMore, and a downward scroll that reaches the
 * bottom also starts a load. The caller ends either one with loadCompleted, and the boolean form
 * decides whether loading more stays enabled. Adapter, layout manager, decorations and scroll
 * listeners are passed straight to the inner list.
 */
package com.dravara.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yan.pullrefreshlayout.PullRefreshLayout;

/**
 * A list in a pull-to-refresh layout: pulling it down refreshes, and scrolling (or pulling) past
 * its last row loads more, until loadCompleted(false) says there is no more.
 */
public class PullLoadRecyclerView extends FrameLayout {

    private final PullRefreshLayout mPullRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final CommonRefreshHeader mHeader;
    private OnPullLoadListener mOnPullLoadListener;

    public PullLoadRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullRefreshLayout = new PullRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        mPullRefreshLayout.addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHeader = new CommonRefreshHeader(context);
        mPullRefreshLayout.setHeaderView(mHeader);
        // Loading more starts enabled; loadCompleted(false) is the only call here that turns it
        // off, and loadCompleted(true) turns it back on.
        mPullRefreshLayout.setLoadMoreEnable(true);
        addView(mPullRefreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener may be unset or set later, so each callback reads it at call time
                // and does nothing without one.
                if (mOnPullLoadListener != null) {
                    mOnPullLoadListener.onRefresh();
                }
            }

            @Override
            public void onLoading() {
                if (mOnPullLoadListener != null) {
                    mOnPullLoadListener.onLoadMore();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll (dy above 0) that leaves the list unable to scroll
                // further down starts a load; scrolling up, or a layout pass that reports dy 0,
                // never calls autoLoading.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    mPullRefreshLayout.autoLoading();
                }
            }
        });
    }

    /**
     * Gives out the inner list for setup that the pass-through methods below do not cover.
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public PullRefreshLayout getPullRefreshLayout() {
        return mPullRefreshLayout;
    }

    public CommonRefreshHeader getHeader() {
        return mHeader;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void addRecyclerViewScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void setOnPullLoadListener(OnPullLoadListener onPullLoadListener) {
        mOnPullLoadListener = onPullLoadListener;
    }

    /** Ends a refresh or a load that runs. */
    public void loadCompleted() {
        // Both are ended because the call does not say which one is running.
        mPullRefreshLayout.refreshComplete();
        mPullRefreshLayout.loadMoreComplete();
    }

    /** Ends a refresh or a load that runs; loading more stays on only while there is more. */
    public void loadCompleted(boolean hasMore) {
        // The running refresh or load ends before the flag changes, e.g. loadCompleted(false)
        // after the last page leaves loading more disabled until a later loadCompleted(true).
        loadCompleted();
        mPullRefreshLayout.setLoadMoreEnable(hasMore);
    }

    public interface OnPullLoadListener {
        void onRefresh();

        void onLoadMore();
    }
}
