/*
 * Base row holder that inflates its layout from getItemLayoutId and keeps the view and context for
 * findById. It also remembers the last bound item in bindData.
 */
package com.selrelio.x.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 简化版ViewHolder
 *
 * @param <T> 每个条目要绑定的实体类型
 */

public abstract class ViewHolderImpl<T> implements IViewHolder<T> {
    protected T bindData;
    private View view;
    private Context context;

    @Override
    public void onClick() {

    }

    @Override
    public void onBind(T data, int position) {
        // bindData is the item that BookMarkAdapter's click handlers pass on.
        bindData = data;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutId(), parent, false);
        context = parent.getContext();
        return view;
    }

    /**
     * Usable only after createItemView has run; before that, view is null and this call throws.
     */
    protected <V extends View> V findById(int id) {
        return view.findViewById(id);
    }

    protected abstract int getItemLayoutId();

    protected Context getContext() {
        return context;
    }

    protected View getItemView() {
        return view;
    }
}
