/*
 * The portrait form of ABSNavRoadYawView: it spans the full width of its container, keeps to its
 * own height, sits on the container's bottom edge, supplies its own layout and paints the
 * bottom-window skin background before the base class applies the rest of the theme.
 */
package com.didi.nav.sdk.common.widget.full;

import android.content.Context;

import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;

/** The portrait main/side road window, at the bottom of its container. */
public class NavRoadYawView extends ABSNavRoadYawView {

    public NavRoadYawView(Context context) {
        super(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        setLayoutParams(lp);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.didinavi_nav_roadyaw_view;
    }

    @Override
    protected void updateTheme() {
        // The bottom-window background comes from the inherited skinProvider and is set before the
        // base class's theme work runs.
        setBackgroundResource(skinProvider.getResourceInt(SkinProvider.NAV_BOTTOM_WINDOW_VIEW_BG));
        super.updateTheme();
    }
}
