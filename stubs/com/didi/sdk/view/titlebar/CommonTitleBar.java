/*
 * Stand-in for the common UI library's title bar: a back button on the left, a centred title and
 * a text button on the right (in a RelativeLayout of its own).
 */
package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonTitleBar extends LinearLayout {

    private final ImageView mLeft;
    private final TextView mTitle;
    private final TextView mRight;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // a title bar's height where the page leaves it to the bar (wrap_content)
        setMinimumHeight(Math.round(48 * context.getResources().getDisplayMetrics().density));
        mLeft = new ImageView(context);
        mLeft.setImageResource(android.R.drawable.ic_media_previous);
        addView(mLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(17);
        addView(mTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mRight = new TextView(context);
        mRight.setGravity(Gravity.CENTER_VERTICAL);
        // The right text sits in its own RelativeLayout, where a page may pin a mark beside it.
        RelativeLayout right = new RelativeLayout(context);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        right.addView(mRight, rightParams);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setLeftBackListener(View.OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    public void setLeftImage(int resId, View.OnClickListener listener) {
        mLeft.setImageResource(resId);
        mLeft.setOnClickListener(listener);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        mRight.setText(text);
        mRight.setOnClickListener(listener);
        mRight.setVisibility(View.VISIBLE);
    }

    public TextView getRightTextView() {
        return mRight;
    }

    public void setRightVisible(int visibility) {
        mRight.setVisibility(visibility);
    }

    /** The bar draws no bottom line. */
    public void setTitleBarLineVisible(int visibility) {
    }
}
