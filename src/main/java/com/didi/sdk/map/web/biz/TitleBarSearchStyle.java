/*
 * Action style of type 3 that builds one ImageView with a fixed drawable resource at construction.
 * It returns that same instance on every call, for the title bar to place in its action area.
 */
package com.didi.sdk.map.web.biz;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.didi.sdk.map.web.R;
import com.didi.sdk.map.web.base.BaseTitleBar;

public class TitleBarSearchStyle implements BaseTitleBar.ITitleBarStyle {

    private final ImageView mActionView;

    public TitleBarSearchStyle(Context context) {
        mActionView = new ImageView(context);
        mActionView.setImageResource(R.drawable.mapweb_titlebar_action_search);
    }

    @Override
    public View getActionView() {
        return mActionView;
    }

    @Override
    public int getActionType() {
        return 3;
    }
}
