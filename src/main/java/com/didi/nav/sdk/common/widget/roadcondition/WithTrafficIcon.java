/*
 * Pairs a traffic event with the bar drawable chosen for it and its position as a fraction of the
 * whole trip length. view stays null until setImageView attaches one.
 */
package com.didi.nav.sdk.common.widget.roadcondition;

import android.widget.ImageView;

import com.didi.map.core.element.MapTrafficIcon;

public class WithTrafficIcon {
    public int resID = 0;
    public float positionScale;
    public ImageView view;
    public MapTrafficIcon trafficIcon;
    public WithTrafficIcon(int resId, float positionScale, MapTrafficIcon trafficIcon){
        this.resID = resId;
        this.positionScale = positionScale;
        this.trafficIcon = trafficIcon;
    }

    public void setImageView(ImageView imageView) {
        view = imageView;
    }
}
