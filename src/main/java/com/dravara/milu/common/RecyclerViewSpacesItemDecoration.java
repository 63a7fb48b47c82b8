/*
 * Adds fixed pixel offsets on chosen sides of each RecyclerView item. The constructors record a
 * space per side and leave -1 for any side not given. getItemOffsets then copies only the recorded
 * sides into the rectangle, so unrecorded sides keep whatever the rectangle already held. One
 * option zeroes the top offset for the item at adapter position 0.
 */
package com.dravara.milu.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Marks a side with no space set, so a requested space of -1 cannot be told apart from no
     * space.
     */
    private static final int INVALID_SPACE = -1;
    private int mLeft = INVALID_SPACE;
    private int mTop = INVALID_SPACE;
    private int mRight = INVALID_SPACE;
    private int mBottom = INVALID_SPACE;
    private boolean mKeepFirstSpace = false;

    /**
     * 参数目前未使用，不设置任何间距
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public RecyclerViewSpacesItemDecoration(int left, int top, int right, int bottom) {

    }

    /**
     * 设置单个方向的间距
     *
     * @param orientation
     * @param space
     */
    public RecyclerViewSpacesItemDecoration(ORIENTATION orientation, int space) {
        // Only this one side is recorded, and the other three stay at INVALID_SPACE.
        switch (orientation) {
            case LEFT:
                this.mLeft = space;
                break;
            case TOP:
                this.mTop = space;
                break;
            case RIGHT:
                this.mRight = space;
                break;
            case BOTTOM:
                this.mBottom = space;
                break;
        }
    }

    /**
     * 设置两个或以上方向的间距
     *
     * @param map
     */
    public RecyclerViewSpacesItemDecoration(Map<ORIENTATION, Integer> map) {
        // A missing key leaves its side unset, and an entry whose value is -1 also counts as
        // unset.
        if (map.get(ORIENTATION.LEFT) != null) {
            this.mLeft = map.get(ORIENTATION.LEFT);
        }
        if (map.get(ORIENTATION.TOP) != null) {
            this.mTop = map.get(ORIENTATION.TOP);
        }
        if (map.get(ORIENTATION.RIGHT) != null) {
            this.mRight = map.get(ORIENTATION.RIGHT);
        }
        if (map.get(ORIENTATION.BOTTOM) != null) {
            this.mBottom = map.get(ORIENTATION.BOTTOM);
        }
    }

    /**
     * 顶部是否需要间距
     *
     * @param orientation
     * @param space
     * @param keepFirstTopSpace
     */
    public RecyclerViewSpacesItemDecoration(ORIENTATION orientation, int space, boolean keepFirstTopSpace) {
        // Delegates first so the side is set, then records the flag, which only has an effect when
        // that side is TOP.
        this(orientation, space);
        this.mKeepFirstSpace = keepFirstTopSpace;

    }

    public enum ORIENTATION {
        LEFT, RIGHT, TOP, BOTTOM
    }

    /**
     * 只设置已指定的方向；mKeepFirstSpace 为 true 时第一项的顶部间距为 0
     *
     * @param outRect
     * @param view
     * @param parent
     * @param state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mTop != INVALID_SPACE) {
            // For example, with TOP 10 and the flag set, position 0 gets a top of 0 and positions
            // 1, 2 and onward get 10.
            if (mKeepFirstSpace && parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
            } else {
                outRect.top = mTop;
            }
        }
        if (mLeft != INVALID_SPACE) {
            outRect.left = mLeft;
        }
        if (mRight != INVALID_SPACE) {
            outRect.right = mRight;
        }
        if (mBottom != INVALID_SPACE) {
            outRect.bottom = mBottom;
        }
    }
}
