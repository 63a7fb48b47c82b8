/*
 * Shows one chapter title in a table-of-contents list, with a leading icon that marks whether that
 * chapter's text is already cached for its book. The current chapter is coloured differently by
 * day or night mode. onBind resets the row to unselected, and setSelectedChapter then marks and
 * recolours it.
 */
package com.selrelio.x.reader.ui.adapter.view;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selrelio.x.reader.R;
import com.selrelio.x.reader.ui.adapter.ViewHolderImpl;
import com.selrelio.x.reader.utils.BookManager;
import com.selrelio.x.reader.widget.page.TxtChapter;

public class CategoryHolder extends ViewHolderImpl<TxtChapter> {

    private TextView mTvChapter;

    @Override
    public void initView() {
        mTvChapter = (TextView) findById(R.id.category_tv_chapter);
    }

    @Override
    public void onBind(TxtChapter data, int pos) {
        Drawable dra;
        // The book id is checked first, so the cache lookup is skipped when it is null; such
        // chapters get the unloaded icon.
        if (data.getBookId() != null && BookManager.isChapterCached(data.getBookId(), data.getTitle())) {
            dra = ContextCompat.getDrawable(getContext(), R.drawable.selector_category_load);
        } else {
            dra = ContextCompat.getDrawable(getContext(), R.drawable.selector_category_unload);
        }
        // Clears any selection left on a reused row; setSelectedChapter sets it again for the
        // current chapter.
        mTvChapter.setSelected(false);
        mTvChapter.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
        mTvChapter.setText(data.getTitle());
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_category;
    }

    public void setSelectedChapter(boolean selected, boolean isNight) {
        // Four cases: a selected row takes the highlight colour for night or day, and an
        // unselected row takes the plain list colour for night or day.
        mTvChapter.setTextColor(
                ContextCompat.getColor(getContext(),
                        selected ? (isNight ? R.color.reader_drawer_chapter_selector_color : R.color.color_FF8700) : (isNight ? R.color.reader_drawer_list_item_chapter_name_color : R.color.color_666666)));
        mTvChapter.setSelected(selected);
    }
}
