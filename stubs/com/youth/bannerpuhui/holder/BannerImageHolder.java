/*
 * Stand-in for the banner library (package com.youth.bannerpuhui.holder has no first-commit
 * source): written from the app's callers.
 */
package com.youth.bannerpuhui.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/** A banner page that is one image. */
public class BannerImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public BannerImageHolder(View view) {
        super(view);
        imageView = (ImageView) view;
    }
}
