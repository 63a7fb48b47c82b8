/*
 * Tints the child's background dark gray, more opaque the further a chosen sibling is translated
 * upward. The sibling is matched only by the id given to setDependsLayoutId, so that must be set
 * before layout.
 */
package com.dravara.milu.widget.behavior;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;

public class NavigationBehavior extends CoordinatorLayout.Behavior<View> {

    private WeakReference<View> dependentView;

    private int mDependsLayoutId;

    public NavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDependsLayoutId(int id) {
        this.mDependsLayoutId = id;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency == null || dependency.getId() != mDependsLayoutId) {
            return false;
        }

        dependentView = new WeakReference<>(dependency);
        return true;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        float translationY = dependency.getTranslationY();
        // For example, translationY -100 on a 200-pixel view gives alpha (int)(127.5 + 0.5) = 128;
        // zero or downward translation clears the background.
        if (translationY < 0) {
            // Background becomes more opaque the further the dependency is moved up
            int alpha = (int) (-translationY / dependency.getHeight() * 255 + 0.5f);
            child.setBackgroundColor(Color.argb(alpha, 51, 51, 51));
        } else {
            child.setBackgroundColor(0);
        }
        // False because only the background changes, not the child's size or position.
        return false;
    }
}
