/*
 * A dialog built on one fixed layout with an optional title, icon areas, a custom content area and
 * up to two buttons. The constructor inflates the layout and hides the title, icon and icon-title
 * areas; callers then use the setters, each of which makes its part visible as it fills it, and
 * finally showDialog. On each start, onStart sets the window width to the value WindowUtil
 * returns.
 */
package com.garmetro.charge.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.util.WindowUtil;
import com.garmetro.charge.R;

public class BaseDialog extends Dialog {
    protected Button mBtnPositive, mBtnNagetive;
    private TextView mTitleTv;
    protected View mImgIcon;
    private ImageView mImgIconTitle;
    private FrameLayout mIconTitleLayout;
    private View mIconTitle;
    private LinearLayout mMsgLayout;
    private RelativeLayout mExView;
    protected View mDivideLine;
    private ImageView mImgTitleBg;
    private View mLayoutTitle;


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after the window exists, so the width is applied again each time
        // the dialog is shown.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowUtil.getWindowWidth(getContext());
            getWindow().setAttributes(params);
        } else {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params = getWindow().getAttributes();
            params.width = WindowUtil.getWindowWidth(getContext());
            getWindow().setAttributes(params);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 设定布局
        super.setContentView(R.layout.dialog_didi_ex);
        // The views are looked up once and kept; every setter below relies on these ids being
        // present in the layout.
        mLayoutTitle = findViewById(R.id.layout_title);
        // Title and icons start hidden; setDialogTitle reveals the title, while the icon-title
        // layout is only reachable through getmIconTitleLayout for callers to show.
        mLayoutTitle.setVisibility(View.GONE);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mImgIcon = findViewById(R.id.ivIcon);
        mImgIcon.setVisibility(View.GONE);
        mImgIconTitle = (ImageView) findViewById(R.id.ivIconTitle);
        mIconTitleLayout = (FrameLayout) findViewById(R.id.iconTitleLayout);
        mIconTitleLayout.setVisibility(View.GONE);
        mIconTitle = findViewById(R.id.iconTitlebg);

        mMsgLayout = (LinearLayout) findViewById(R.id.msg_layout);
        mExView = (RelativeLayout) findViewById(R.id.layout_content);
        mDivideLine = findViewById(R.id.item_btn_sep);
        mImgTitleBg = (ImageView) findViewById(R.id.imgTitleBg);
        // The buttons are not hidden here, so they keep the visibility the layout declares until a
        // setter runs.
        mBtnPositive = (Button) findViewById(R.id.submit_btn);
        mBtnNagetive = (Button) findViewById(R.id.cancel_btn);

        setDialogOrientation();
    }

    private void setDialogOrientation() {
        try {
            int screenLayout = getContext().getResources().getConfiguration().orientation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BaseDialog(Context context) {
        super(context, R.style.Dialog);
        // initView runs in the constructor, so every field is ready before any setter is called.
        initView();
    }

    public void setDialogTitle(int strId) {
        setDialogTitle(getContext().getString(strId));
    }


    /**
     * 设置标题
     */
    public void setDialogTitle(String title) {
        mLayoutTitle.setVisibility(View.VISIBLE);
        mTitleTv.setText(title);
    }

    public void setTitleSize(int unit, float size) {
        mTitleTv.setTextSize(unit, size);
    }

    /**
     * With a null listener the button just dismisses; a non-null listener replaces that and must
     * dismiss the dialog itself if needed.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        mBtnPositive.setText(text);
        mBtnPositive.setVisibility(View.VISIBLE);

        if (listener != null) {
            mBtnPositive.setOnClickListener(listener);
        } else {
            mBtnPositive.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setPositiveButton(int strId, View.OnClickListener listener) {
        setPositiveButton(getContext().getString(strId), listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        mBtnNagetive.setText(text);
        mBtnNagetive.setVisibility(View.VISIBLE);
        // The divider is shown together with the negative button, not the positive one.
        mDivideLine.setVisibility(View.VISIBLE);

        if (listener != null) {
            mBtnNagetive.setOnClickListener(listener);
        } else {
            mBtnNagetive.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setNegativeButton(int strId, View.OnClickListener listener) {
        setNegativeButton(getContext().getString(strId), listener);
    }


    /**
     * Clearing the old parent's children detaches the view, since addView rejects a view that
     * already has a parent; this also removes the view's former siblings from that parent.
     */
    public void setView(View view) {
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeAllViews();
            }
        }
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Content is appended, not replaced: each call adds another child to the content area with
        // full width and wrapped height.
        mExView.addView(view, p);
    }

    public void setView(int layoutId) {
        // Inflating with a null root drops the layout root's own layout params; setView then gives
        // it match-parent width and wrap-content height.
        setView(getLayoutInflater().inflate(layoutId, null));
    }

    /**
     * Changes only the top margin of the content area and keeps the other margins; does nothing
     * when its params are not margin params.
     */
    public void setTitleTVMarginTop(int TopMargin) {
        if (mExView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mExView.getLayoutParams();
            p.setMargins(p.leftMargin, TopMargin, p.rightMargin, p.bottomMargin);
            mExView.requestLayout();
        }
    }

    /**
     * The flag sets whether the back key can cancel the dialog; any exception from show is printed
     * and swallowed, so the caller sees no error and the dialog may not appear.
     */
    public void showDialog(boolean flag) {
        try {

            if (flag) {
                setCancelable(true);
            } else {
                setCancelable(false);
            }
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These getters expose inner views so callers can fill and show areas that no setter covers.
     */
    public FrameLayout getmIconTitleLayout() {
        return mIconTitleLayout;
    }

    public LinearLayout getmMsgLayout() {
        return mMsgLayout;
    }

    public ImageView getmImgTitleBg() {
        return mImgTitleBg;
    }

}
