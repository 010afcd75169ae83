/*
 * Holds an image's pixel size and drawable resource for the web components, and checks that they
 * are usable.
 */
package com.didi.sdk.map.web.components;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 导航Web图片
 *
 */
public class MapWebImage {

    public final int widthPixel;
    public final int heightPixel;
    public final int drawableResId;

    public final Drawable drawable;

    /**
     * The width and height arguments are dimension resource ids that are converted to pixels here;
     * this constructor always leaves drawable null.
     */
    public MapWebImage(Context context, int widthPixel, int heightPixel, int drawableResId){
            this.widthPixel = context.getResources().getDimensionPixelSize(widthPixel);
            this.heightPixel = context.getResources().getDimensionPixelSize(heightPixel);
            this.drawableResId = drawableResId;
            drawable = null;
    }

    /**
     * 校验必要信息完整性
     *
     * @return 判断是否合法
     */
    public boolean checkRequiredFields() {
        // Since the constructor leaves drawable null, validity here needs both sizes positive and
        // a nonzero drawableResId.
        return this.widthPixel > 0 && this.heightPixel > 0 && (this.drawableResId != 0 || drawable != null);
    }


}
