/*
 * Binds one bookmark record into a list row and recolours that row for day or night reading.
 * initView looks up the row's views once. onBind fills the title, excerpt, progress and time text
 * from the record. setNightMode swaps the delete icon, the title's leading tag icon and four text
 * colours, so it needs initView to have run first.
 */
package com.selrelio.x.reader.ui.adapter.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravara.App;
import com.dravara.milu.data.network.model.BookmarkVO;
import com.selrelio.x.reader.R;
import com.selrelio.x.reader.ui.adapter.ViewHolderImpl;

public class BookMarkHolder extends ViewHolderImpl<BookmarkVO> {

    private TextView mTvTitle,mTvDate,mTvPercent,mTvSummary;
    /**
     * Left public so code outside the holder can reach the delete icon, for example to attach a
     * click handler.
     */
    public ImageView deleteIv;

    @Override
    public void initView() {
        mTvTitle = (TextView) findById(R.id.book_mark_title_one);
        mTvDate = (TextView) findById(R.id.book_mark_date);
        mTvPercent = (TextView) findById(R.id.book_mark_percent);
        mTvSummary = (TextView) findById(R.id.book_mark_summary);
        deleteIv = (ImageView) findById(R.id.book_mark_delete);
    }

    @Override
    public void onBind(BookmarkVO data, int pos) {
        // The parent call runs before the fields are filled; progress and add time go to setText
        // exactly as the record supplies them.
        super.onBind(data, pos);
        mTvTitle.setText(data.getChapterName());
        mTvSummary.setText(data.getContent());
        mTvPercent.setText(data.getProgress());
        mTvDate.setText(data.getAddTime());
    }


    public void setNightMode(boolean nightMode) {
        Drawable delete = ContextCompat.getDrawable(App.getContext(), nightMode ? R.mipmap.icon_book_mark_close_night : R.mipmap.icon_book_mark_close);
        deleteIv.setImageDrawable(delete);
        // The title's tag icon is refreshed along with the delete icon, so both follow the same
        // mode.
        setStartDrawable(nightMode);
        mTvTitle.setTextColor(ContextCompat.getColor(App.getContext(), nightMode ? R.color.color_62626C : R.color.color_333333));
        mTvSummary.setTextColor(ContextCompat.getColor(App.getContext(), nightMode ? R.color.color_494951 : R.color.color_666666));
        mTvPercent.setTextColor(ContextCompat.getColor(App.getContext(), nightMode ? R.color.color_38383c : R.color.color_cacaca));
        mTvDate.setTextColor(ContextCompat.getColor(App.getContext(), nightMode ? R.color.color_38383c : R.color.color_cacaca));
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_mark_layout;
    }

    public void setStartDrawable(boolean nightMode){
        Drawable delete = ContextCompat.getDrawable(App.getContext(), nightMode ? R.mipmap.icon_book_mark_tag_night : R.mipmap.icon_book_mark_tag);
        // setCompoundDrawables draws a drawable at its own bounds, so without setting them to the
        // minimum size here the tag would have empty bounds and would not show.
        delete.setBounds(0, 0, delete.getMinimumWidth(), delete.getMinimumHeight());
        mTvTitle.setCompoundDrawables(delete, null, null, null);
    }
}
