/*
 * Stand-in for the app framework's white top bar: a back button that finishes the page and a
 * centred title.
 */
package com.weldavel.biz_core.ui.widget.toolbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DefaultWhiteTopBarHolder {

    private final FrameLayout mView;
    private final TextView mTitle;

    public DefaultWhiteTopBarHolder(ViewGroup container, Activity activity, String title) {
        mView = new FrameLayout(activity);
        mView.setBackgroundColor(Color.WHITE);
        int height = (int) (48 * activity.getResources().getDisplayMetrics().density);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        TextView back = new TextView(activity);
        back.setText("‹");
        back.setTextSize(24);
        back.setTextColor(Color.DKGRAY);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(v -> activity.finish());
        mView.addView(back, new FrameLayout.LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitle = new TextView(activity);
        mTitle.setText(title);
        mTitle.setTextSize(17);
        mTitle.setTextColor(Color.BLACK);
        mView.addView(mTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public View getView() {
        return mView;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
