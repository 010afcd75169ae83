/*
 * Stand-in for the common UI library's title bar: a back button on the left, a centred title and
 * a text button on the right.
 */
package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
        mLeft = new ImageView(context);
        mLeft.setImageResource(android.R.drawable.ic_media_previous);
        addView(mLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(17);
        addView(mTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mRight = new TextView(context);
        addView(mRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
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
