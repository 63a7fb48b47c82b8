/*
 * Shows the locally stored search history with one row layout, one name per row, and lets callers
 * look entries up by name. indexOf and contains compare history names, not object identity, so two
 * beans with the same name count as one entry.
 */
package com.dravara.milu.ui.search.adapter;

import android.content.Context;

import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.common.widget.rv.base.ItemViewDelegate;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.LocalSearchHistoryItemBean;

import java.util.ArrayList;
import java.util.List;

public class HistoryRvAdapter extends MultiItemTypeAdapter<LocalSearchHistoryItemBean> {

  public HistoryRvAdapter(Context context) {
    // Starts with an empty list; the delegate is added here because the two-argument constructor
    // adds none.
    this(context, new ArrayList<>());

    addItemViewDelegate(new ItemViewDelegate<LocalSearchHistoryItemBean>() {
      @Override
      public int getItemViewLayoutId() {
        return R.layout.item_history_search;
      }

      @Override
      public boolean isForViewType(LocalSearchHistoryItemBean item, int position) {
        return true;
      }

      @Override
      public void convert(ViewHolder holder, LocalSearchHistoryItemBean item, int position) {
        holder.setText(R.id.tv_history_name, item.getHistoryName());
      }
    });
  }

  public HistoryRvAdapter(Context context, List<LocalSearchHistoryItemBean> datas) {
    super(context, datas);
  }

  /**
   * Returns the first position whose name equals the bean's name, or -1 for a null bean or no
   * match; with rows "a" and "b", a bean named "b" gives 1.
   */
  public int indexOf(LocalSearchHistoryItemBean bean) {
    if (bean == null) {
      return -1;
    }
    int size = this.mDatas.size();
    for (int i = 0; i < size; i++) {
      if (bean.getHistoryName().equals(this.mDatas.get(i).getHistoryName())) {
        return i;
      }
    }
    return -1;
  }

  public boolean contains(LocalSearchHistoryItemBean bean) {
    return indexOf(bean) >= 0;
  }
}
