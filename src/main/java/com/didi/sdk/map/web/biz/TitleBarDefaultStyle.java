/*
 * Action style of type 0 with no action view, so choosing it leaves the title bar's action area
 * empty.
 */
package com.didi.sdk.map.web.biz;

import android.content.Context;
import android.view.View;

import com.didi.sdk.map.web.base.BaseTitleBar;

public class TitleBarDefaultStyle implements BaseTitleBar.ITitleBarStyle {

    public TitleBarDefaultStyle(Context context) {
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public int getActionType() {
        return 0;
    }
}
