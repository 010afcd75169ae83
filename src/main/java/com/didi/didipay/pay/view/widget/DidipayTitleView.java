/*
 * A title bar that inflates its layout and exposes setters for the title, a title icon, a left or
 * right icon, right text and the bottom line. It also offers click hooks for the left area, the
 * right icon and the right text. The left and right icons are exclusive: showing one hides the
 * other.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.didipay.R;

/**
 * 顶部导航栏item
 */
public class DidipayTitleView extends LinearLayout {
    
    private ImageView mIconView;
    private TextView mTitleTV;
    private TextView mRightTV;
    private LinearLayout mLeftLayout;
    private ImageView mLeftIV;
    private ImageView mRightIV;
    private View mBottomLine;
    
    public DidipayTitleView(Context context) {
        super(context);
        init();
    }
    
    public DidipayTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_title, this);
        mLeftLayout = findViewById(R.id.didipay_title_left_layout);
        mTitleTV = findViewById(R.id.didipay_title_content);
        mIconView = findViewById(R.id.didipay_title_icon);
        mLeftIV = findViewById(R.id.didipay_title_left_icon);
        mRightIV = findViewById(R.id.didipay_title_right_icon);
        mRightTV = findViewById(R.id.didipay_title_right_text);
        mBottomLine = findViewById(R.id.didipay_title_bottom_line);
    }
    
    
    /**
     * Sets the image as the view's background rather than its image source.
     */
    public void setLeftIcon(int drawableRes) {
        mLeftIV.setVisibility(VISIBLE);
        mRightIV.setVisibility(GONE);
        mLeftIV.setBackgroundResource(drawableRes);
    }
    
    public void setRightIcon(int drawableRes) {
        mRightIV.setVisibility(VISIBLE);
        mLeftIV.setVisibility(GONE);
        mRightIV.setBackgroundResource(drawableRes);
    }
    
    /**
     * The listener goes on the whole left layout, so taps anywhere in it count, not only taps on
     * the icon.
     */
    public void setLeftClickListener(OnClickListener clickListener) {
        mLeftLayout.setOnClickListener(clickListener);
    }
    
    public void setRightIconClickListener(OnClickListener clickListener) {
        mRightIV.setOnClickListener(clickListener);
    }
    
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitleTV.setText(title);
            mTitleTV.setVisibility(VISIBLE);
        } else {
            mTitleTV.setVisibility(GONE);
        }
    }
    
    /**
     * Takes a packed color value, not a resource id. The color is applied even when the title is
     * empty and hidden.
     */
    public void setTitle(String title, int color) {
        mTitleTV.setTextColor(color);
        setTitle(title);
    }
    
    /**
     * A null drawable hides the icon view instead of clearing it.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            mIconView.setVisibility(VISIBLE);
            mIconView.setImageDrawable(drawable);
        } else {
            mIconView.setVisibility(GONE);
        }
    }
    
    /**
     * Empty text is ignored, so the previous text stays and visibility does not change.
     */
    public void setRightText(String text){
        if(!TextUtils.isEmpty(text)){
            mRightTV.setText(text);
        }
    }
    
    /**
     * Separate from setRightIconClickListener: this listener goes on the right text view.
     */
    public void setRightClickListener(OnClickListener clickListener) {
        mRightTV.setOnClickListener(clickListener);
    }
    
    public void setBottomLineVisibility(boolean flag) {
        mBottomLine.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}
