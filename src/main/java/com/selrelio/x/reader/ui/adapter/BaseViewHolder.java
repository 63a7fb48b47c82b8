/*
 * Adapts an IViewHolder to RecyclerView and calls its initView once, when the holder is built.
 */
package com.selrelio.x.reader.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public IViewHolder<T> holder;

    public BaseViewHolder(View itemView, IViewHolder<T> viewHolder) {
        super(itemView);
        holder = viewHolder;
        viewHolder.initView();
    }
}
