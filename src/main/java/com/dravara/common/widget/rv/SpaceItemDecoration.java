/*
 * Gives every item the same right and bottom offsets, as fixed in the constructor.
 */
package com.dravara.common.widget.rv;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap to the right of and below every item, in pixels.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Left and top stay 0: with 10 and 20, each item gets 10 px on its right and 20 px below,
        // the last column and row included.
        outRect.set(0, 0, mHorizontalSpace, mVerticalSpace);
    }
}
