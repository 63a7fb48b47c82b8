/*
 * Lists in-progress search matches, highlights the text currently in the activity's search box
 * inside each match, and marks some rows with an author tag. The highlight text is read from the
 * activity's mSearchEdt each time a row is bound, so rows bound after the query changes use the
 * new text. The activity's view fields must still be bound while rows are drawn.
 */
package com.dravara.milu.ui.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dravara.common.utils.LogTool;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.common.widget.rv.base.ItemViewDelegate;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.SearchResultBean;
import com.dravara.milu.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchingRvAdapter extends MultiItemTypeAdapter<SearchResultBean> {
  /**
   * Set only by the single-argument constructor; the two-argument constructor leaves it null and
   * adds no delegate, so its rows have nothing to bind with.
   */
  private SearchActivity searchActivity;

  public SearchingRvAdapter(Context context, List<SearchResultBean> datas) {
    super(context, datas);
  }

  public SearchingRvAdapter(SearchActivity activity) {
    this(activity, new ArrayList<>());
    searchActivity = activity;

    addItemViewDelegate(new ItemViewDelegate<SearchResultBean>() {
      @Override
      public int getItemViewLayoutId() {
        return R.layout.item_searching_name;
      }

      @Override
      public boolean isForViewType(SearchResultBean item, int position) {
        return true;
      }

      @Override
      public void convert(ViewHolder holder, SearchResultBean item, int position) {
        TextView searching_hint = holder.getView(R.id.tv_searching_hint);
        // The tag shows only when bookOwn is 0; INVISIBLE rather than GONE keeps the tag's space
        // in the layout.
        holder.setVisibility(R.id.tv_searching_author_tag, item.getBookOwn() == 0 ? View.VISIBLE : View.INVISIBLE);
        String hintTxt = item.getContValue();
        SpannableString spannableHintTxt = new SpannableString(hintTxt);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF8700"));
        // Trimmed before matching, so a query typed as "sea " with a trailing space still matches
        // "sea" inside a result.
        String highlightText = searchActivity.mSearchEdt.getText().toString().trim();
        LogTool.v("highlightText:" + highlightText);
        // Only the first occurrence is colored, and matching is case-sensitive.
        int start = hintTxt.indexOf(highlightText);
        if (start > -1) {
          spannableHintTxt.setSpan(colorSpan, start, start + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        searching_hint.setText(spannableHintTxt);

        // The bottom line is hidden on the last row and shown on every other row, since views are
        // recycled.
        if (position == getItemCount() - 1) {
          holder.getView(R.id.bottom_line).setVisibility(View.GONE);
        } else {
          holder.getView(R.id.bottom_line).setVisibility(View.VISIBLE);
        }
      }
    });
  }
}
