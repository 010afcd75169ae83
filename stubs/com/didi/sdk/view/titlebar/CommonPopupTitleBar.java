/*
 * Stand-in for the common UI library's popup title bar: cancel on the left, the title with a
 * message under it in the middle, confirm on the right.
 */
package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonPopupTitleBar extends LinearLayout {

    private final TextView mLeft;
    private final TextView mTitle;
    private final TextView mMessage;
    private final TextView mRight;

    public CommonPopupTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeft = new TextView(context);
        mLeft.setText(android.R.string.cancel);
        addView(mLeft);
        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(VERTICAL);
        middle.setGravity(Gravity.CENTER);
        mTitle = new TextView(context);
        mMessage = new TextView(context);
        mMessage.setVisibility(GONE);
        middle.addView(mTitle);
        middle.addView(mMessage);
        addView(middle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRight = new TextView(context);
        mRight.setText(android.R.string.ok);
        addView(mRight);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(VISIBLE);
    }

    public void setLeft(View.OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    public void setRight(View.OnClickListener listener) {
        mRight.setOnClickListener(listener);
    }
}
