/*
 * Banner image loader that loads the path through Glide with center crop and 6dp rounded corners.
 * It skips loading when StaticUtils.isActivityDestroy reports true for the context.
 */
package com.garmetro.charge.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (StaticUtils.isActivityDestroy(context)) {
            return;
        }
        //Glide 加载图片简单用法
        Glide.with(context).load(path).transform(new GlideRoundImage(6)).into(imageView);
    }
}
