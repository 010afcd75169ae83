/*
 * Stand-in for the IM SDK's chat title bar: back button, title and subtitle, a right icon; a
 * business's custom title view takes the title's place.
 */
package com.didi.beatles.im.views.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.access.IMBusinessConfig;
import com.didi.beatles.im.access.style.custom.IMTitleCusView;

public class CommonTitleBar extends FrameLayout {

    private IMTitleCusView titleCusView;
    private View back;
    private TextView title;
    private TextView subTitle;
    private ImageView rightImg;
    private TextView rightTextView;
    private OnClickListener backListener;
    private OnClickListener rightListener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleCusView(IMTitleCusView titleCusView) {
        this.titleCusView = titleCusView;
    }

    public void initResource() {
        resetLayout(R.layout.im_common_title_bar);
    }

    public void resetLayout(int layoutRes) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(layoutRes, this, true);
        back = findViewById(R.id.im_title_back);
        title = findViewById(R.id.im_title_text);
        subTitle = findViewById(R.id.im_title_sub_text);
        rightImg = findViewById(R.id.im_title_right_img);
        rightTextView = findViewById(R.id.im_title_right_text);
        if (titleCusView != null) {
            View cusView = titleCusView.onCreateView(inflater, this);
            if (cusView != null) {
                title.setVisibility(GONE);
                ((ViewGroup) title.getParent()).addView(cusView);
            }
        }
        back.setOnClickListener(backListener);
        rightImg.setOnClickListener(rightListener);
    }

    /** The business's title options: the configuration here has none. */
    public void setTitleConfig(IMBusinessConfig config) {
    }

    public void setLeftBackListener(OnClickListener listener) {
        backListener = listener;
        if (back != null) {
            back.setOnClickListener(listener);
        }
    }

    public void setTitle(String text) {
        if (titleCusView != null) {
            titleCusView.setTitle(text);
        } else if (title != null) {
            title.setText(text);
        }
    }

    public void setSubTitle(String text) {
        if (subTitle != null) {
            subTitle.setText(text);
            subTitle.setVisibility(VISIBLE);
        }
    }

    public void setRightImg(int resId) {
        if (rightImg != null) {
            rightImg.setImageResource(resId);
            rightImg.setVisibility(VISIBLE);
        }
    }

    public void hideRightImg() {
        if (rightImg != null) {
            rightImg.setVisibility(GONE);
        }
    }

    public void setRightClickListener(OnClickListener listener) {
        rightListener = listener;
        if (rightImg != null) {
            rightImg.setOnClickListener(listener);
        }
    }

    public ImageView getRightImg() {
        return rightImg;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
