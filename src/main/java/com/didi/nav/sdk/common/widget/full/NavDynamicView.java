/*
 * The portrait better-route card. It supplies its layout and, on each theme change, sets its own
 * background from the current skin before the base class colours the text and buttons.
 */
package com.didi.nav.sdk.common.widget.full;

import android.content.Context;

import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;

/** The portrait better-route card. */
public class NavDynamicView extends ABSNavDynamicView {

    public NavDynamicView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.didinavi_nav_dynamic_view;
    }

    @Override
    protected void updateTheme(int id) {
        setBackgroundResource(skinProvider.getResourceInt(SkinProvider.NAV_BOTTOM_WINDOW_VIEW_BG));
        super.updateTheme(id);
    }
}
