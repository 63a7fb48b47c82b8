/*
 * Renders list items whose bean type is 2 as advert slots inside a banner container layout. Views
 * are looked up by adapter position in an ArrayMap that lives as long as the delegate. When a view
 * is found, it replaces whatever the recycled container currently holds.
 */
package com.dravara.milu.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import com.dravara.common.bean.BaseBean;
import com.dravara.common.widget.rv.base.ItemViewDelegate;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.milu.R;

public class AdItemViewDelegate<T extends BaseBean> implements ItemViewDelegate<T> {
    private Context context;
    private ArrayMap<Integer, View> loadedAdvert = new ArrayMap<>();

    public AdItemViewDelegate(Context context) {
        this.context = context;
        loadedAdvert.clear();
    }

    @Override
    public boolean isForViewType(T item, int position) {
        // Only bean type 2 returns true here; any other value returns false.
        return item.getBeanType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, T o, final int position) {
        View view = loadedAdvert.get(position);
        if (view == null) {
            loadedAdvert.put(position, view);
        }

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the ad fills the width and takes its own
        // height. Old children are removed first because the container is reused across positions.
        if (view != null) {
            // Replace the container's content with the cached ad view
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            ((ViewGroup) holder.getConvertView()).removeAllViews();
            ((ViewGroup) holder.getConvertView()).addView(view);
        }

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.advert_basic_banner_container;
    }
}
