/*
 * Hears taps on banner pages, given the tapped page's BannerBean.
 */
package com.dravara.common.widget.banner.listener;

import com.dravara.milu.data.network.model.BannerBean;

public interface OnBannerListener {
    void OnBannerClick(BannerBean bannerBean);
}
