/*
 * Adapter for the banner library's ImageLoader that loads each path with Glide and shows the same
 * drawable both while loading and on failure.
 */
package com.quadalin.education.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quadalin.education.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图图片加载
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).placeholder(R.drawable.place_meiyi_goods)
                .error(R.drawable.place_meiyi_goods).into(imageView);
    }
}
