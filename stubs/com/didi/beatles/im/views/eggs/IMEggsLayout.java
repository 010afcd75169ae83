/*
 * Stand-in for the IM SDK's "eggs" layer over the message list: shows the egg's icon (the falling
 * animation is not drawn here).
 */
package com.didi.beatles.im.views.eggs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.beatles.im.api.entity.IMConfig;
import com.didi.beatles.im.utils.imageloader.BtsImageLoader;

public class IMEggsLayout extends FrameLayout {

    public IMEggsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayEggs(IMConfig.EggsInfo info) {
        ImageView icon = new ImageView(getContext());
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        BtsImageLoader.getInstance().loadInto(info.icon, icon);
    }
}
