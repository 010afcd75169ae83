/*
 * Action style of type 1 that builds one centered TextView, with text and color from resources, at
 * construction. It returns that same instance on every call, so the title bar shows it in the
 * action area and reports type 1 when it is clicked.
 */
package com.didi.sdk.map.web.biz;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.map.web.R;
import com.didi.sdk.map.web.base.BaseTitleBar;

public class TitleBarPoiStyle implements BaseTitleBar.ITitleBarStyle {
    private final TextView mActionView;

    public TitleBarPoiStyle(Context context) {
        mActionView = new TextView(context);
        mActionView.setText(context.getResources().getString(R.string.map_web_report_text));
        mActionView.setTextColor(context.getResources().getColor(R.color.map_web_error_report_text));
        mActionView.setGravity(Gravity.CENTER);
    }

    @Override
    public View getActionView() {
        return mActionView;
    }

    @Override
    public int getActionType() {
        return 1;
    }
}
