package com.dravara.common.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.dravara.milu.data.network.model.BannerBean;

/**
 * Loads a banner's picture into the page's image view.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, BannerBean path, ImageView imageView);
}
