package com.dravara.common.seize;

import android.view.View;
import android.view.ViewGroup;

/**
 * One part of a {@link BaseRecyclerAdapter}: an optional header view followed by its own items.
 */
public abstract class BaseSeizeAdapter {

    private BaseRecyclerAdapter mParent;
    private View mHeader;

    public abstract BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType);

    public abstract Object getItem(int position);

    public abstract int getSourceItemCount();

    public int getSourceItemViewType(int position) {
        return 0;
    }

    public void setHeader(View header) {
        mHeader = header;
        notifyDataSetChanged();
    }

    public View getHeader() {
        return mHeader;
    }

    /** The rows this part takes: its header, if any, and its items. */
    public int getItemCount() {
        return (mHeader != null ? 1 : 0) + getSourceItemCount();
    }

    public void notifyDataSetChanged() {
        if (mParent != null) {
            mParent.notifyDataSetChanged();
        }
    }

    void attach(BaseRecyclerAdapter parent) {
        mParent = parent;
    }
}
