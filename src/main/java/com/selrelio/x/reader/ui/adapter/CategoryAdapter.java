/*
 * Lists chapters for the table of contents and highlights one row. The highlight stays correct
 * when the base adapter shows the list reversed. currentSelected holds a display position, which
 * setChapter works out from a chapter index.
 */
package com.selrelio.x.reader.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.selrelio.x.reader.ui.adapter.view.CategoryHolder;
import com.selrelio.x.reader.ui.base.EasyAdapter;
import com.selrelio.x.reader.widget.page.TxtChapter;

public class CategoryAdapter extends EasyAdapter<TxtChapter> {
    private int currentSelected = 0;
    private boolean isNightMode;

    public CategoryAdapter(boolean isNightMode) {
        this.isNightMode = isNightMode;
    }

    @Override
    protected IViewHolder<TxtChapter> onCreateViewHolder(int viewType) {
        return new CategoryHolder();
    }

    public void setNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        CategoryHolder holder = (CategoryHolder) view.getTag();
        holder.setSelectedChapter(position == currentSelected, isNightMode);
        return view;
    }

    /**
     * 倒序并设置当前章节
     *
     * @param reverse 倒序
     * @param pos     当前章节
     */
    public void updateAfterReverse(boolean reverse, int pos) {
        // Reversing must come first, because setChapter reads isReverse to convert the index.
        this.reverse(reverse);
        this.setChapter(pos);
    }

    /**
     * 设置当前选中的章节
     *
     * @param chapter 选中章节
     */
    public void setChapter(int chapter) {
        // With 10 items reversed, chapter 2 sits at display position 10 - 1 - 2 = 7. When the list
        // is not reversed, the index is used as it is.
        if (!isReverse())
            this.currentSelected = chapter;
        else
            this.currentSelected = getItemCount() - 1 - chapter;

        this.notifyDataSetChanged();
    }
}
