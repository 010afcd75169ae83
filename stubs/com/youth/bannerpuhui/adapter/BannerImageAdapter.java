/*
 * Stand-in for the banner library (package com.youth.bannerpuhui has no first-commit source):
 * written from the app's callers.
 */
package com.youth.bannerpuhui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.bannerpuhui.holder.BannerImageHolder;

import java.util.List;

/** Pages that each show one image, filled by the caller. */
public abstract class BannerImageAdapter<T> extends BannerAdapter<T, BannerImageHolder> {

    public BannerImageAdapter(List<T> datas) {
        super(datas);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(imageView);
    }
}
