/*
 * Lists popular books with a numbered rank badge and the book name, using one row layout for every
 * item. The badge number is the row position plus one, and its background color sets the top three
 * ranks apart from the rest.
 */
package com.dravara.milu.ui.search.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.common.widget.rv.base.ItemViewDelegate;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Book;

import java.util.ArrayList;
import java.util.List;

public class PopularRvAdapter extends MultiItemTypeAdapter<Book> {

  /**
   * Only this constructor registers the row delegate; the two-argument one adds none.
   */
  public PopularRvAdapter(Context context) {
    this(context, new ArrayList<>());

    addItemViewDelegate(new ItemViewDelegate<Book>() {
      @Override
      public int getItemViewLayoutId() {
        return R.layout.item_popular_search;
      }

      @Override
      public boolean isForViewType(Book item, int position) {
        return true;
      }

      @Override
      public void convert(ViewHolder holder, Book item, int position) {
        TextView indexView = holder.getView(R.id.tv_index);
        indexView.setText(String.valueOf(position + 1));

        // Every branch sets a color, so a recycled row never keeps the color of its earlier rank;
        // positions 0, 1 and 2 each get their own color and position 3 onward share one, so the
        // row at position 4 shows "5" on the shared color.
        if (position == 0) {
          indexView.setBackgroundColor(mContext.getResources().getColor(R.color.color_FF5555));
        } else if (position == 1) {
          indexView.setBackgroundColor(mContext.getResources().getColor(R.color.primaryOrange));
        } else if (position == 2) {
          indexView.setBackgroundColor(mContext.getResources().getColor(R.color.color_FFCA55));
        } else {
          indexView.setBackgroundColor(mContext.getResources().getColor(R.color.color_BDBDBD));
        }
        holder.setText(R.id.tv_search_name, item.getBookName());
      }
    });
  }

  public PopularRvAdapter(Context context, List<Book> datas) {
    super(context, datas);
  }
}
