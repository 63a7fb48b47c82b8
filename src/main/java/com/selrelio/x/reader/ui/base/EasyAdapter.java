/*
 * Base for ListView adapters that keep their own list of items and build rows through IViewHolders
 * made by the subclass. getView creates a holder and view only when no recycled view is passed,
 * keeps the holder in the view's tag and takes it back on reuse, then binds the item at the
 * position. The reverse flag flips the stored list in place, and refreshItems flips new items when
 * it is set, so a position always indexes the shown order.
 */
package com.selrelio.x.reader.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selrelio.x.reader.ui.adapter.IViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list adapter whose rows are IViewHolders, kept as the rows' tags. It holds its own copy of the
 * items, which it can show in reverse order.
 */
public abstract class EasyAdapter<T> extends BaseAdapter {
    private final List<T> mItems = new ArrayList<>();
    private boolean isReverse;

    protected abstract IViewHolder<T> onCreateViewHolder(int viewType);

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        IViewHolder<T> holder;
        View view = convertView;
        // Only new rows are inflated; initView runs after createItemView so the holder can look up
        // the child views of the row just made.
        if (view == null) {
            holder = onCreateViewHolder(getItemViewType(position));
            view = holder.createItemView(parent);
            view.setTag(holder);
            holder.initView();
        } else {
            holder = (IViewHolder<T>) view.getTag();
        }
        holder.onBind(getItem(position), position);
        return view;
    }

    public void refreshItems(List<T> items) {
        mItems.clear();
        // A null list leaves the adapter empty.
        if (items != null) {
            mItems.addAll(items);
        }
        if (isReverse) {
            Collections.reverse(mItems);
        }
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        mItems.remove(item);
        notifyDataSetChanged();
    }

    /**
     * The live list in shown order; changing it here does not notify the list view.
     */
    public List<T> getItems() {
        return mItems;
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move with the items after a removal or a reverse.
        return position;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    public int getItemCount() {
        return mItems.size();
    }

    public boolean isReverse() {
        return isReverse;
    }

    /** Shows the items in reverse order, or in their order again. */
    public void reverse(boolean reverse) {
        // The list is flipped only when the state changes, so reverse(true) twice shows it
        // reversed once; example: A, B, C with reverse(true) shows C, B, A, and a later
        // refreshItems of A, B, C still shows C, B, A.
        if (reverse != isReverse) {
            isReverse = reverse;
            Collections.reverse(mItems);
        }
        notifyDataSetChanged();
    }
}
