/*
 * Loads a banner entry's logo URL into the given ImageView through Glide, rounding its corners by
 * 5 dp converted to pixels. The request is bound to the application context, so it follows the
 * application's lifecycle rather than the caller's.
 */
package com.dravara.milu.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.banner.loader.ImageLoader;
import com.dravara.milu.data.network.model.BannerBean;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, BannerBean path, ImageView imageView) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(5.0f)));
        Glide.with(context.getApplicationContext()).load(path.getBannerLogoUrl()).apply(options).into(imageView);
    }
}
