/*
 * Positions the base dynamic view as a bottom-aligned landscape panel of a given width and left
 * margin, and gives it the landscape layout and a two-layer themed background: the content view
 * gets the card background and this view gets the shadow background.
 */
package com.didi.nav.ui.widget.full.landscape;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.nav.sdk.common.widget.full.ABSNavDynamicView;
import com.didi.nav.ui.R;

public class FullNavDynamicLSView extends ABSNavDynamicView {

    private View contentView;

    public FullNavDynamicLSView(Context context, int width, int leftMargin) {
        super(context);
        // The parameters take effect only when the parent is a RelativeLayout; the height wraps
        // the content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = leftMargin;
        setLayoutParams(params);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.didinavi_full_landscape_nav_dynamic_view;
    }


    @Override
    protected void init(int id) {
        super.init(id);
        contentView = findViewById(R.id.nav_dynamic_view_content);
    }

    /**
     * The backgrounds are set before the base theme update runs; contentView must already be bound
     * by init.
     */
    @Override
    protected void updateTheme(int id) {
        contentView.setBackgroundResource(skinProvider.getResourceInt("NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_BG"));
        setBackgroundResource(skinProvider.getResourceInt("NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_SHADOW_BG"));
        super.updateTheme(id);
    }
}
