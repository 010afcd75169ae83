/*
 * Shows an ImageView to scripts and plays a frame animation in it. setAnimateInfo builds an
 * AnimationDrawable from named images and sets it as the view background. startAnimating and
 * stopAnimating then drive that drawable. Both do nothing until setAnimateInfo has received a
 * non-null map, because the drawable is only created there.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.pay.util.DrawableUtil;

import java.util.List;
import java.util.Map;

@Component("UPAnimateImageView")
public class UPAnimateImageView extends HMBase<ImageView> {

    public static final String MODULE = "Widget";


    public UPAnimateImageView(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
    }

    /**
     * Frame animation shared by the three script methods. It stays null until the first non-null
     * map reaches setAnimateInfo and is reused after that, so later calls add frames after the
     * existing ones instead of replacing them.
     */
    private AnimationDrawable aniDrawable;


    @Override
    protected ImageView createViewInstance(Context context) {
        return new ImageView(context);
    }

    @JsMethod("startAnimating")
    public void startAnimating() {
        if (aniDrawable != null) {
            aniDrawable.start();
        }
    }

    @JsMethod("stopAnimating")
    public void stopAnimating() {
        if (aniDrawable != null) {
            aniDrawable.stop();
        }
    }

    // 设置动画信息
    @JsMethod("setAnimateInfo")
    public void setAnimateInfo(Map map) {
        if (map == null) {
            return;
        }
        List images = (List) map.get("images");
        Object second = map.get("duration");
        int duration = 0;
        if (second != null) {
            // Duration is given in seconds and may be fractional. For example, 1.5 becomes 1500
            // ms.
            duration = (int) (1000 * Double.valueOf(String.valueOf(second)));
        }
        int repeatCount = Long.valueOf(String.valueOf(map.get("repeatCount"))).intValue();
        if (aniDrawable == null) {
            aniDrawable = new AnimationDrawable();
        }
        if (images != null && images.size() > 0) {
            for (Object image : images) {
                String imageName = image.toString();
                Drawable drawable = DrawableUtil.getDrawable(getContext(), imageName);
                if (drawable != null) {
                    // The total duration is split evenly over the listed images. For example, 1500
                    // ms over 3 images gives 500 ms per frame. Integer division drops any
                    // remainder.
                    aniDrawable.addFrame(drawable, duration / images.size());
                }
            }
        }
        // The animation loops until stopAnimating is called.
        aniDrawable.setOneShot(false);

        // 背景动画
        getView().setBackground(aniDrawable);
    }
}
