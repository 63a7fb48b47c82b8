package com.dravara.common.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells its observer the height of the soft keyboard each time it changes, between start() and
 * close(): how much more of the activity's window is covered at its bottom than the least seen
 * (the navigation bar, with the keyboard closed).
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity mActivity;
    private KeyboardHeightObserver mObserver;
    private View mRootView;
    private int mKeyboardHeight;
    private int mLeastCovered = Integer.MAX_VALUE;

    public KeyboardHeightProvider(Activity activity) {
        mActivity = activity;
    }

    public void start() {
        if (mRootView == null) {
            mRootView = mActivity.getWindow().getDecorView();
            mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void close() {
        if (mRootView != null) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mRootView = null;
        }
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        mObserver = observer;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mRootView.getWindowVisibleDisplayFrame(visible);
        int covered = Math.max(0, mRootView.getRootView().getHeight() - visible.bottom);
        mLeastCovered = Math.min(mLeastCovered, covered);
        int height = covered - mLeastCovered;
        if (height != mKeyboardHeight) {
            mKeyboardHeight = height;
            if (mObserver != null) {
                mObserver.onKeyboardHeightChanged(height, mActivity.getResources().getConfiguration().orientation);
            }
        }
    }
}
