/*
 * The portrait fast-road card. It supplies its layout and, on every skin change, also sets its own
 * background. The base constructor already calls onSkin with the day skin, so this override first
 * runs before this class's constructor body.
 */
package com.didi.nav.sdk.common.widget.full;

import android.content.Context;

import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;

/** The portrait fast-road card. */
public class NavFastRoadView extends ABSNavFastRoadView {

    public NavFastRoadView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.didinavi_nav_fastroad_view;
    }

    @Override
    public void onSkin(SkinProvider skinProvider) {
        setBackgroundResource(skinProvider.getResourceInt(SkinProvider.NAV_BOTTOM_WINDOW_VIEW_BG));
        super.onSkin(skinProvider);
    }
}
