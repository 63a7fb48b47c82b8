/*
 * Shows a native stream ad as one row of the library component list. The constructor inflates the
 * ad layout and requests a native ad right away. When the ad view loads, it replaces every child
 * of the row's root LinearLayout. The data and bind callbacks are empty, so module data never
 * changes what this row shows.
 */
package com.dravara.milu.ui.main.library.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qb.llbx.adconfig.AdConfig;
import com.qb.llbx.interfaces.OnStreamAdListenerAdapter;
import com.qb.llbx.sdk.QBAdManager;
import com.dravara.common.ad.AdConstant;
import com.dravara.common.seize.BaseViewHolder;
import com.dravara.common.seize.SeizePosition;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.ui.main.library.adapter.ComponentSeizeAdapter;

import java.util.List;

public class AdViewHolder extends BaseComponentViewHolder {

    public AdViewHolder(ViewGroup view, ComponentSeizeAdapter adapter) {
        super(LayoutInflater.from(view.getContext()).inflate(R.layout.component_layout_ad, view, false), adapter);
        // The config is built here and the request is sent from the constructor, so each holder
        // instance makes its own ad request once rather than on every bind.
        AdConfig config = new AdConfig.Builder
                (10, AdConstant.getFloatingTxtSingleImageId())
                .build();
        QBAdManager.getInstance().createNativeAd(getContext(), config, new OnStreamAdListenerAdapter() {

            @Override
            public void onLoad(View adView) {
                ((LinearLayout) itemView).removeAllViews();
                ((LinearLayout) itemView).addView(adView);
            }

            @Override
            public void onClick() {
            }


            // Errors are ignored, so the row keeps whatever the inflated layout already contains.
            @Override
            public void onError(String msg, int code) {
            }
        });
    }

    @Override
    public void onRequestModuleData(List<Book> list) {

    }

    @Override
    public void onRequestRefresh(List<Book> list) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, SeizePosition seizePosition) {

    }
}
