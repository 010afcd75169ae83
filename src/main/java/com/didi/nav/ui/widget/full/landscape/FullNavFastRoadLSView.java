/*
 * Positions the base fast-road view as a bottom-aligned landscape panel of a given width and left
 * margin, and gives it the landscape layout. On each skin change, the inner content view gets the
 * card background and this view gets the shadow background, before the base class applies its own
 * skin.
 */
package com.didi.nav.ui.widget.full.landscape;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.nav.sdk.common.widget.full.ABSNavFastRoadView;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.ui.R;

public class FullNavFastRoadLSView extends ABSNavFastRoadView {

    private View contentView;

    public FullNavFastRoadLSView(Context context, int width, int leftMargin) {
        super(context);
        // The width comes from the caller and the height wraps the content; ALIGN_PARENT_BOTTOM
        // works only inside a RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = leftMargin;
        setLayoutParams(params);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.didinavi_full_landscape_nav_fastroad_view;
    }

    @Override
    protected void init() {
        super.init();
        contentView = findViewById(R.id.nav_fastroad_view_content);
    }

    /**
     * contentView is used without a null check, so this needs init to have run first.
     */
    @Override
    public void onSkin(SkinProvider skinProvider) {
        contentView.setBackgroundResource(skinProvider.getResourceInt("NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_BG"));
        setBackgroundResource(skinProvider.getResourceInt("NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_SHADOW_BG"));
        super.onSkin(skinProvider);
    }
}
