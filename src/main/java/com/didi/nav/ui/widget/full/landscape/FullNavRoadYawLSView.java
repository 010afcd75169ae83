package com.didi.nav.ui.widget.full.landscape;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.nav.sdk.common.widget.full.ABSNavRoadYawView;
import com.didi.nav.ui.R;

public class FullNavRoadYawLSView extends ABSNavRoadYawView {
    private View contentView;

    public FullNavRoadYawLSView(Context context, int width, int leftMargin) {
        super(context);
        // The view is as tall as its inflated layout; only the width is fixed by the caller.
        RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This only has effect when the parent is a RelativeLayout.
        paramsLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsLayout.leftMargin = leftMargin;
        setLayoutParams(paramsLayout);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.didinavi_full_landscape_nav_roadyaw_view;
    }

    @Override
    protected void init() {
        super.init();
        contentView = findViewById(R.id.nav_roadyaw_view_content);
    }

    @Override
    protected void updateTheme() {
        // Both backgrounds are set before the base call, so whatever the base class restyles
        // afterwards is applied on top of them.
        contentView.setBackgroundResource(skinProvider.getResourceInt("NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_BG"));
        setBackgroundResource(skinProvider.getResourceInt("NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_SHADOW_BG"));
        super.updateTheme();
    }
}
