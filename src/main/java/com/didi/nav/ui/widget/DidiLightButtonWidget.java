/*
 * Light-navigation button stacking a fixed background image and an icon inside a frame, configured
 * from XML attributes. The constructor inflates the layout, reads the didinavi_light_btn styleable
 * for the icon and shadow background, and recycles the TypedArray; afterwards callers change only
 * the icon through updateBtnIcon.
 */
package com.didi.nav.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.nav.ui.R;

public class DidiLightButtonWidget extends FrameLayout {

    private ImageView lingtNaviBtnBg;
    private ImageView lingtNaviBtnImage;

    public DidiLightButtonWidget(Context context) {
        this(context, null);
    }

    public DidiLightButtonWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DidiLightButtonWidget(Context context,
                                 AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.didinavi_light_button_view, this);
        lingtNaviBtnBg = (ImageView)findViewById(R.id.lingtNaviBtnBg);
        lingtNaviBtnImage = (ImageView)findViewById(R.id.lingtNaviBtnImage);
        lingtNaviBtnBg.setImageResource(R.drawable.didinavi_light_btn_bg);
        // With the one-argument constructor attrs is null, so unless the theme supplies values the
        // defaults below apply.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.didinavi_light_btn);
        // A missing src yields -1, which updateBtnIcon ignores, leaving the layout's own icon.
        updateBtnIcon(typedArray.getResourceId(R.styleable.didinavi_light_btn_src, -1));
        setBackgroundResource(typedArray.getResourceId(R.styleable.didinavi_light_btn_bgshadow,
                        R.drawable.didinavi_light_btn_bg_shadow));
        // Recycled after the last read; the array must not be used after this.
        typedArray.recycle();
    }

    /**
     * 更新按钮图标
     * @param iconId 图标资源id
     */
    public void updateBtnIcon(int iconId) {
        // Only positive ids are applied, so both the -1 default and 0 leave the current icon.
        if (iconId > 0) {
            lingtNaviBtnImage.setImageResource(iconId);
        }
    }

}
