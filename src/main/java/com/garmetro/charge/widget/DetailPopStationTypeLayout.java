/*
 * Shows or hides a logo image for a station pop-up, with the image loaded through Glide. The
 * binding is inflated once in the constructor and then changed only by setIsWeltetorStation.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.garmetro.charge.databinding.ModuleDetailStationTypeBinding;

public class DetailPopStationTypeLayout extends LinearLayout {

    private ModuleDetailStationTypeBinding moduleDetailStationTypeBinding;

    public DetailPopStationTypeLayout(Context context) {
        this(context, null);
    }

    public DetailPopStationTypeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailPopStationTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        moduleDetailStationTypeBinding = ModuleDetailStationTypeBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Glide.with(getContext()) ties the load to that context's lifecycle. In the false case the
     * ImageView is only hidden, and any image loaded earlier stays in it.
     */
    public void setIsWeltetorStation(boolean isWeltetorStation, final Drawable logoDrawable) {
        if (isWeltetorStation) {
            moduleDetailStationTypeBinding.weltetorLogoIv.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(logoDrawable).into(moduleDetailStationTypeBinding.weltetorLogoIv);

        } else {
            moduleDetailStationTypeBinding.weltetorLogoIv.setVisibility(View.GONE);
        }
    }

}
