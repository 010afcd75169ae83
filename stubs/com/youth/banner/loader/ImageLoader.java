/*
 * Stand-in for banner 1.x's image loader base (the build has banner 2.2.2, which has none): a
 * banner page's ImageView is filled by the subclass's displayImage.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
