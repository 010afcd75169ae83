/*
 * Action style of type 2 that builds one ImageView with a selector drawable at construction. It
 * returns that same instance on every call, for the title bar to add to its action area.
 */
package com.didi.sdk.map.web.biz;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.didi.sdk.map.web.R;
import com.didi.sdk.map.web.base.BaseTitleBar;

public class TitleBarGalleryStyle implements BaseTitleBar.ITitleBarStyle {
    private final ImageView mActionView;

    public TitleBarGalleryStyle(Context context) {
        mActionView = new ImageView(context);
        mActionView.setImageResource(R.drawable.mapweb_browse_image_selector);
    }

    @Override
    public View getActionView() {
        return mActionView;
    }

    @Override
    public int getActionType() {
        return 2;
    }
}
