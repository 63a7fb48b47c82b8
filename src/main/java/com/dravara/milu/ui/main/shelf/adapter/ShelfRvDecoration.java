/*
 * Adds a bottom gap under each shelf list row. The row at adapter position 0 gets a fixed 10 dp,
 * and every later row gets the pixel value passed to the constructor.
 */
package com.dravara.milu.ui.main.shelf.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravara.common.utils.SizeUtils;

/**
 * 书架列表 item space
 */
public class ShelfRvDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used as-is in pixels for every row after the first, so callers must convert dp values before
     * passing them.
     */
    private int bottomSpace;

    public ShelfRvDecoration(int bottomSpace) {
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.bottom = SizeUtils.dp2px(10);
        } else {
            outRect.bottom = this.bottomSpace;
        }
    }
}
