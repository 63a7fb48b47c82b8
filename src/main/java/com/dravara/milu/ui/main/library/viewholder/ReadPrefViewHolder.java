/*
 * Shows a fixed card whose whole item view, once bound, routes to a page through the router on a
 * tap. It makes no data request, so both data callbacks leave the view unchanged.
 */
package com.dravara.milu.ui.main.library.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.general.router.Router;
import com.dravara.common.seize.BaseViewHolder;
import com.dravara.common.seize.SeizePosition;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.ui.main.library.adapter.ComponentSeizeAdapter;

import java.util.List;

public class ReadPrefViewHolder extends BaseComponentViewHolder {

    public ReadPrefViewHolder(ViewGroup parent, ComponentSeizeAdapter adapter) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.component_layout_read_pref, parent, false), adapter);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {
        // The listener is set on each bind and replaces the previous one; until the first bind a
        // tap does nothing.
        itemView.setOnClickListener(v ->
                Router.with(itemView.getContext())
                        .uri("mango://read.pref.page")
                        .go());
    }

    /**
     * Bind makes no request, so any module data or refresh result is ignored.
     */
    @Override
    public void onRequestModuleData(List<Book> list) {

    }

    @Override
    public void onRequestRefresh(List<Book> list) {

    }
}
