/*
 * Lists bookmarks in BookMarkHolder rows and sends both row taps and delete taps to one listener,
 * with a boolean to tell them apart. Night mode is pushed into each holder as it is drawn, so
 * switching it only needs a full refresh.
 */
package com.selrelio.x.reader.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dravara.milu.data.network.model.BookmarkVO;
import com.selrelio.x.reader.ui.adapter.view.BookMarkHolder;
import com.selrelio.x.reader.ui.base.EasyAdapter;

public class BookMarkAdapter extends EasyAdapter<BookmarkVO> {
    private OnBookMarkItemClickListener clickListener;
    private boolean isNightMode;

    public BookMarkAdapter(boolean isNightMode) {
        this.isNightMode = isNightMode;
    }

    public void setOnBookMarkItemClickListener(OnBookMarkItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    @Override
    protected IViewHolder<BookmarkVO> onCreateViewHolder(int viewType) {
        return new BookMarkHolder();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Relies on the base getView having stored the row's holder as the view tag.
        BookMarkHolder holder = (BookMarkHolder) view.getTag();
        holder.setNightMode(isNightMode);
        // Listeners are set again on every getView call, so a reused row reports its current
        // position and data. The null check runs at click time, so a listener set later still
        // receives clicks.
        holder.getItemView().setOnClickListener(view1 -> {
            if (clickListener != null) {
                clickListener.onItemClicked(holder.bindData, position, false);
            }

        });
        holder.deleteIv.setOnClickListener(view1 -> {
            if (clickListener != null) {
                clickListener.onItemClicked(holder.bindData, position, true);
            }

        });
        return view;
    }

    public void setNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
        notifyDataSetChanged();
    }

    public interface OnBookMarkItemClickListener {
        void onItemClicked(BookmarkVO bookmark, int currentPosition, boolean delete);
    }
}
