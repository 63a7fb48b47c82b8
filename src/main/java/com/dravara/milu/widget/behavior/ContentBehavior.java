/*
 * Positions a content view under a header in a CoordinatorLayout. onMeasureChild sizes it to the
 * parent height minus mFinalY; onLayoutChild moves its top to the header's bottom;
 * onDependentViewChanged mirrors the header's translation but stops where the content's top would
 * pass mFinalY. setDependsLayoutId picks the header by id and relayouts the last laid-out child.
 */
package com.dravara.milu.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;

/**
 * Lays the content out below the view it depends on and follows that view up as it moves, until
 * the content's top reaches the final Y (below the title bar); it is as tall as the space below
 * the final Y.
 */
public class ContentBehavior extends CoordinatorLayout.Behavior<View> {

    private int mDependsLayoutId;
    private int mFinalY;
    /**
     * Weak, so the behavior doesn't hold the view; set in onLayoutChild and null before the first
     * layout.
     */
    private WeakReference<View> mChild;

    public ContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDependsLayoutId(int id) {
        mDependsLayoutId = id;
        View child = mChild == null ? null : mChild.get();
        if (child != null) {
            child.requestLayout();
        }
    }

    public void setFinalY(int finalY) {
        mFinalY = finalY;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // With no id set, no view is a dependency.
        return mDependsLayoutId != 0 && dependency.getId() == mDependsLayoutId;
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // E.g. a 1920 px tall parent and mFinalY 200 give exactly 1720; a negative result is
        // clamped to 0.
        int height = View.MeasureSpec.getSize(parentHeightMeasureSpec) - mFinalY;
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY), heightUsed);
        return true;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        mChild = new WeakReference<>(child);
        parent.onLayoutChild(child, layoutDirection);
        View header = mDependsLayoutId == 0 ? null : parent.findViewById(mDependsLayoutId);
        if (header != null) {
            // Offset by the difference so the content's top sits at the header's layout bottom,
            // then the header's current translation is applied.
            child.offsetTopAndBottom(header.getBottom() - child.getTop());
            onDependentViewChanged(parent, child, header);
        }
        return true;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // The floor keeps the top at mFinalY: header bottom 600, mFinalY 200 give -400; a header
        // at -300 moves the content -300, a header at -500 only -400.
        child.setTranslationY(Math.max(dependency.getTranslationY(), mFinalY - dependency.getBottom()));
        return true;
    }
}
