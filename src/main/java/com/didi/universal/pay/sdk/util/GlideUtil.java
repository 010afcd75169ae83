/*
 * Loads a URL into an ImageView with Glide, using one resource id as both the placeholder and the
 * error image.
 */
package com.didi.universal.pay.sdk.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class GlideUtil {

  public static void load(Context context, String url, ImageView imageView) {
    load(context, url, imageView, -1);
  }

  public static void load(Context context, String url, ImageView imageView, int placeHolderId) {
    // A null view returns before any Glide request is built.
    if (imageView == null) {
      return;
    }

    ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(url).placeholder(placeHolderId))
            .error(placeHolderId))
        .into(imageView);
  }
}
