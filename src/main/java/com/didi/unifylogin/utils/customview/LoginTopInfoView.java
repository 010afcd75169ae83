/*
 * Header view that inflates its own layout in the constructor and then lets pages set the logo,
 * title, subtitle and their visibility. Each setter except setLogoShow keeps its value in a
 * protected field as well as applying it to the child view. A subclass that inflates another
 * layout through initView can read those fields back.
 */
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;

/**
 * Logo, title and subtitle at the top of a login page; the values are kept so that a subclass
 * with its own layout (half screen) shows the same.
 */
public class LoginTopInfoView extends LinearLayout {

    /**
     * These stay null until initView finds them. Every setter dereferences them, so a missing id
     * in the inflated layout throws NullPointerException on the first set.
     */
    protected ImageView mLogoImage;
    protected TextView mTitleText;
    protected TextView mSubTitleText;
    protected int logoImageId;
    protected CharSequence titleTextStr;
    protected CharSequence subTitleTextStr;
    protected boolean showTitle = true;
    protected boolean showSubTitle = true;

    public LoginTopInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginTopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // initView runs inside the super constructor chain. A subclass override therefore runs
        // before that subclass's own field initializers.
        initView(context);
    }

    protected void initView(Context context) {
        // Inflating with this as root attaches the layout's children to this vertical layout,
        // which is why the findViewById calls below find them.
        inflate(context, R.layout.login_unify_view_top_info, this);
        mLogoImage = findViewById(R.id.iv_logo);
        mTitleText = findViewById(R.id.tv_title);
        mSubTitleText = findViewById(R.id.tv_sub_title);
    }

    public void setLogoImageId(int resId) {
        logoImageId = resId;
        mLogoImage.setImageResource(resId);
    }

    /**
     * Unlike the title and subtitle, the logo's visibility is not kept in a field.
     */
    public void setLogoShow(boolean show) {
        mLogoImage.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence text) {
        titleTextStr = text;
        mTitleText.setText(text);
    }

    public void setSubTitle(CharSequence text) {
        subTitleTextStr = text;
        mSubTitleText.setText(text);
    }

    public void setTitleShow(boolean show) {
        showTitle = show;
        // GONE rather than INVISIBLE, so a hidden title takes no space in the vertical layout.
        mTitleText.setVisibility(show ? VISIBLE : GONE);
    }

    public void setSubTitleShow(boolean show) {
        showSubTitle = show;
        mSubTitleText.setVisibility(show ? VISIBLE : GONE);
    }
}
