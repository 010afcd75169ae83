/*
 * Stand-in for the in-house UI library's title bar: a row with left buttons, a centred title and
 * right buttons (text, or images by resource or URL).
 */
package com.garvilix.ui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonTitleBar extends LinearLayout {

    private final LinearLayout mLeft;
    private final TextView mTitle;
    private final LinearLayout mRight;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeft = new LinearLayout(context);
        addView(mLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(17);
        addView(mTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mRight = new LinearLayout(context);
        addView(mRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public ImageButton addLeftBackImageButton() {
        return addLeftImageButton(android.R.drawable.ic_media_previous, android.view.View.NO_ID);
    }

    public TextView addLeftTextButton(String text, int id) {
        return addTextButton(mLeft, text, id);
    }

    public ImageButton addLeftImageButton(String url, int id) {
        return addImageButton(mLeft, url, id);
    }

    public TextView addRightTextButton(String text, int id) {
        return addTextButton(mRight, text, id);
    }

    public ImageButton addRightImageButton(String url, int id) {
        return addImageButton(mRight, url, id);
    }

    public void removeAllLeftViews() {
        mLeft.removeAllViews();
    }

    public void removeAllRightViews() {
        mRight.removeAllViews();
    }

    private TextView addTextButton(LinearLayout side, String text, int id) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        side.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    private ImageButton addImageButton(LinearLayout side, String url, int id) {
        ImageButton button = new ImageButton(getContext());
        button.setId(id);
        button.setBackground(null);
        com.bumptech.glide.Glide.with(getContext()).load(url).into(button);
        side.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    public ImageButton addLeftImageButton(int drawableRes, int id) {
        ImageButton button = new ImageButton(getContext());
        button.setId(id);
        button.setImageResource(drawableRes);
        button.setBackground(null);
        mLeft.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public CharSequence getTitle() {
        return mTitle.getText();
    }
}
