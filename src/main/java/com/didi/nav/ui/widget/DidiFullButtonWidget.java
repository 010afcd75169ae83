/*
 * Skinnable full-navigation button made of a background image and an icon image inflated from one
 * layout. It starts with the day skin provider, and each time onSkin delivers a provider it stores
 * it and re-reads two named resources for the button image and the widget background; callers set
 * the icon separately through updateBtnIcon.
 */
package com.didi.nav.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.didi.nav.sdk.common.widget.skin.SkinFrameLayout;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.ui.R;
import com.didi.nav.ui.widget.skin.FullNavDaySkinProvider;

public class DidiFullButtonWidget extends SkinFrameLayout {
    private ImageView navBtnBg;
    private ImageView navBtnImage;

    /**
     * Default until onSkin runs; updateBtnSkin is only called from onSkin, so no skin resources
     * are applied during construction.
     */
    private SkinProvider skinProvider = FullNavDaySkinProvider.getInstance();

    public DidiFullButtonWidget(Context context) {
        this(context, null);
    }

    public DidiFullButtonWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DidiFullButtonWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // inflate attaches the layout to this view, so the two image views are found on this
        // widget directly.
        inflate(context, R.layout.didinavi_full_button_view, this);
        this.navBtnBg = (ImageView) findViewById(R.id.navBtnBg);
        this.navBtnImage = (ImageView) findViewById(R.id.navBtnImage);
    }

    @Override
    public void onSkin(SkinProvider skinProvider) {
        super.onSkin(skinProvider);
        // Stored before updateBtnSkin, which reads this field rather than the parameter.
        this.skinProvider = skinProvider;
        updateBtnSkin();

    }

    private void updateBtnSkin() {
        this.navBtnBg.setImageResource(skinProvider.getResourceInt("FULL_NAV_BTN_BG", 0));
        // setBackgroundResource with 0 removes the background, so a 0 lookup leaves the widget
        // without one.
        setBackgroundResource(skinProvider.getResourceInt("FULL_NAV_BTN_WIDGET_BG", 0));
    }

    public void hideBtn() {
        setVisibility(GONE);
    }

    public void showBtn() {
        setVisibility(VISIBLE);
    }

    /**
     * 更新按钮图标
     *
     * @param iconId 图标资源id
     */
    public void updateBtnIcon(int iconId) {
        // A 0 id is ignored, so callers can pass an unset id without clearing the current icon.
        if (iconId != 0) {
            navBtnImage.setImageResource(iconId);
        }
    }
}
