/*
 * Lets the banner library draw each banner image with Glide, loading the banner's image URL and
 * showing the default logo until it arrives.
 */
package com.galdalia.dgk.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.entry.response.BannerResp;
import com.galdalia.dgk.global.GlideHelper;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 图片加载：用 Glide 显示 BannerResp 的图片
 */
public class BannerGlideImgLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // The path must be a BannerResp and the view an ImageView, or the casts throw.
        GlideHelper.getRequests(context).load(((BannerResp) path).ImgUrl)
                .placeholder(R.drawable.logo_default).into((ImageView) imageView);
    }
}
