/*
 * Adapter for a list of weekly read books that picks a layout for each item by its bean type: type
 * 1 binds a book row and type 3 binds a loading footer. Only the Context constructor registers
 * these two delegates, starting from an empty list. Book rows pass add-to-shelf taps to an
 * optional listener set through the setter, and the footer is drawn from the loadState value.
 */
package com.dravara.milu.ui.readrecord.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.common.widget.rv.base.ItemViewDelegate;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.WeeklyReadBook;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WeeklyReadRecordAdapter extends MultiItemTypeAdapter<WeeklyReadBook> {

    private LinkedList<Integer> adPosList = new LinkedList<>();
    private OnAddShelfClickedListener onAddShelfClickedListener;

    /**
     * Registers no item delegates, so items given here are only handled once delegates are added.
     */
    public WeeklyReadRecordAdapter(Context context, List<WeeklyReadBook> list) {
        super(context, list);
    }

    public void setOnAddShelfClickedListener(OnAddShelfClickedListener onAddShelfClickedListener) {
        this.onAddShelfClickedListener = onAddShelfClickedListener;
    }

    /**
     * Delegate order follows registration: the book row first, then the footer.
     */
    public WeeklyReadRecordAdapter(Context context) {
        this(context, new ArrayList<>());
        addItemViewDelegate(new ItemViewDelegate<WeeklyReadBook>() {

            @Override
            public boolean isForViewType(WeeklyReadBook item, int position) {
                return item.getBeanType() == 1;
            }

            @Override
            public void convert(ViewHolder holder, WeeklyReadBook book, int position) {
                FrameLayout maskLayout = holder.getView(R.id.layout_mask);
                // Status "1" applies a translucent white mask and "0" a transparent one; any other
                // status, including null, leaves the mask's current background untouched.
                if ("1".equals(book.getBookStatus())) {
                    maskLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_a0ffffff));
                } else if ("0".equals(book.getBookStatus())) {
                    maskLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_00ffffff));
                }
                ImageView imageView = holder.getView(R.id.iv_bookcover);
                // The corner radius is 5dp converted to pixels for the current screen density.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(5.0F)));
                Glide.with(mContext).load(book.getBookLogoUrl()).apply(requestOptions).into(imageView);
                holder.setText(R.id.tv_bookname, book.getBookName());
                // The author name is followed by a suffix taken from a string resource.
                holder.setText(R.id.tv_bookauthor, book.getBookAuthor() + context.getString(R.string.book_author_sufix));
                holder.setText(R.id.tv_readtime, book.getLastReadTime());
                // Prefixes the chapter name with a fixed label; a null chapter name appears as the
                // text "null".
                String chapterPos = "读至  " + book.getChapterName();
                holder.setText(R.id.record_book_pos, chapterPos);
                // A joinBookshelf of 0 shows the add button, and any other value hides it while
                // keeping its layout space.
                if (book.getJoinBookshelf() == 0) {
                    holder.setVisibility(R.id.record_item_add_shelf, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.record_item_add_shelf, View.INVISIBLE);
                }
                // The listener is read at click time, so one set after binding is still used, but
                // the position is the one captured when the row was bound.
                holder.setOnClickListener(R.id.record_item_add_shelf, view -> {
                    if (onAddShelfClickedListener == null) {
                        return;
                    }
                    onAddShelfClickedListener.onAddShelfClicked(book, position);
                });
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_weekly_read_book;
            }
        });
        addItemViewDelegate(new ItemViewDelegate<WeeklyReadBook>() {

            @Override
            public boolean isForViewType(WeeklyReadBook item, int position) {
                return item.getBeanType() == 3;
            }

            @Override
            public void convert(ViewHolder holder, WeeklyReadBook book, int position) {
                // footer reflects the adapter's load state: 1, 2 and 3
                switch (loadState) {
                    case 1:
                        holder.setVisibility(R.id.progress_loading, View.VISIBLE);
                        holder.setText(R.id.tv_loading, context.getResources().getString(R.string.scroll_to_load_more));
                        break;
                    // Only the spinner is shown here, so the footer text stays as it was last set
                    // on this holder.
                    case 2:
                        holder.setVisibility(R.id.progress_loading, View.VISIBLE);
                        break;
                    case 3:
                        holder.setVisibility(R.id.progress_loading, View.INVISIBLE);
                        holder.setText(R.id.tv_loading, context.getResources().getString(R.string.un_serach_more_data));
                        break;
                }
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.common_refresh_footer;
            }
        });
    }


    /**
     * Receives the tapped book and its adapter position from a book row's add-to-shelf button.
     */
    public interface OnAddShelfClickedListener {
        void onAddShelfClicked(WeeklyReadBook book, int position);
    }
}
