package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;

/**
 * Logo, title and subtitle at the top of a login page.
 */
public class LoginTopInfoView extends LinearLayout {

    private final ImageView logo;
    private final TextView title;
    private final TextView subTitle;

    public LoginTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.login_unify_view_top_info, this);
        logo = findViewById(R.id.iv_logo);
        title = findViewById(R.id.tv_title);
        subTitle = findViewById(R.id.tv_sub_title);
    }

    public void setLogoImageId(int resId) {
        logo.setImageResource(resId);
    }

    public void setLogoShow(boolean show) {
        logo.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSubTitle(CharSequence text) {
        subTitle.setText(text);
    }

    public void setSubTitleStyle(int textAppearance) {
        subTitle.setTextAppearance(textAppearance);
    }
}
