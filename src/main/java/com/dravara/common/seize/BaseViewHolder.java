/*
 * Base holder for BaseRecyclerAdapter rows. onBindViewHolder receives the row's SeizePosition.
 * findView caches each child lookup by id, so rebinding does not search the tree again.
 */
package com.dravara.common.seize;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a {@link BaseRecyclerAdapter}; it binds itself from its {@link SeizePosition}.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindViewHolder(BaseViewHolder holder, SeizePosition position);

    public View findView(int id) {
        View view = mViews.get(id);
        // A lookup that finds nothing stores null, which reads as missing, so the search repeats
        // on the next call.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public TextView findTextView(int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return (TextView) findView(id);
    }

    public ImageView findImageView(int id) {
        return (ImageView) findView(id);
    }
}
