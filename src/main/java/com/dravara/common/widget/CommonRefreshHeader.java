package com.dravara.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravara.common.R;
import com.dravara.common.utils.SizeUtils;
import com.yan.pullrefreshlayout.PullRefreshLayout;

/**
 * The header of a pull-to-refresh list: tells how far to pull, then that it refreshes, and passes
 * the pulled distance on to an OnHeaderDragListener.
 */
public class CommonRefreshHeader extends LinearLayout implements PullRefreshLayout.OnPullListener {

    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    private OnHeaderDragListener mOnHeaderDragListener;

    public CommonRefreshHeader(Context context) {
        this(context, null);
    }

    public CommonRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight(SizeUtils.dp2px(60));
        int size = SizeUtils.dp2px(20);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar, new LayoutParams(size, size));
        mTextView = new TextView(context);
        mTextView.setPadding(size / 2, 0, 0, 0);
        mTextView.setText(R.string.common_pull_to_refresh);
        addView(mTextView);
    }

    public void setOnHeaderDragListener(OnHeaderDragListener onHeaderDragListener) {
        mOnHeaderDragListener = onHeaderDragListener;
    }

    @Override
    public void onPullChange(int distance) {
        if (mProgressBar.getVisibility() != View.VISIBLE) {
            mTextView.setText(distance >= getHeight() ? R.string.common_release_to_refresh : R.string.common_pull_to_refresh);
        }
        if (mOnHeaderDragListener != null) {
            mOnHeaderDragListener.onPullChanged(distance);
        }
    }

    @Override
    public void onRefreshing() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.common_refreshing);
    }

    @Override
    public void onPullReset() {
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText(R.string.common_pull_to_refresh);
        if (mOnHeaderDragListener != null) {
            mOnHeaderDragListener.onPullReset();
        }
    }

    public interface OnHeaderDragListener {
        void onPullChanged(int distance);

        void onPullReset();
    }
}
