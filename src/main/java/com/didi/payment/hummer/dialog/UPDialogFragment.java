/*
 * Renders the up_dialog layout with a title, a subtitle, an optional link and either a single
 * button or a left/right pair, routing each tap to a listener set by the caller. A setter stores
 * texts and listeners first, and initView applies them when the base dialog asks for its root
 * view. Values set before showing therefore take effect at inflation. Text views with empty text
 * are hidden.
 */
package com.didi.payment.hummer.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.payment.hummer.R;
import com.didi.sdk.view.dialog.AlertDialogBase;

public class UPDialogFragment extends AlertDialogBase {

    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mBtnTvLink;
    private TextView mBtn1Tv;
    private TextView mBtn2TvLeft;
    private TextView mBtn2TvRight;
    private View rootView;
    private LinearLayout mBtn2LinearLayout;
    private LinearLayout mBtn1LinearLayout;
    private OnClickLink mOnClickLink;
    private OnClickLeft mOnClickLeft;
    private OnClickRight mOnClickRight;
    private OnClickBtn mOnClickBtn;
    private String title;
    private String subtitle;
    private String linkText;
    private String btnOne;
    private String btnLeft;
    private String btnRight;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {

        // initView must run after inflation because it looks up every child view inside rootView.
        rootView = inflater.inflate(R.layout.up_dialog, container);
        initView();
        return rootView;
    }

    private void initView() {
        mTitle = (TextView) rootView.findViewById(R.id.up_dialog_title);
        mSubtitle = (TextView) rootView.findViewById(R.id.up_dialog_subtitle);
        mBtnTvLink = (TextView) rootView.findViewById(R.id.up_dialog_link);
        mBtn1Tv = (TextView) rootView.findViewById(R.id.up_dialog_btn1);
        mBtn2TvLeft = (TextView) rootView.findViewById(R.id.up_dialog_btn2_left);
        mBtn2TvRight = (TextView) rootView.findViewById(R.id.up_dialog_btn2_right);
        mBtn1LinearLayout = (LinearLayout) rootView.findViewById(R.id.up_dialog_btn1_ll);
        mBtn2LinearLayout = (LinearLayout) rootView.findViewById(R.id.up_dialog_btn2_ll);

        mBtnTvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap is ignored while its listener is unset, so an unused button does
                // nothing.
                if (mOnClickLink != null) {
                    mOnClickLink.OnClick();
                }
            }
        });

        mBtn1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickBtn != null) {
                    mOnClickBtn.OnClick();
                }
            }
        });

        mBtn2TvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickLeft != null) {
                    mOnClickLeft.OnClick();
                }
            }
        });

        mBtn2TvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickRight != null) {
                    mOnClickRight.OnClick();
                }
            }
        });

        // Only one row is shown. With btnOne null and both side texts set, the pair row shows;
        // with btnOne set and a side text missing, the single row shows. Any other mix hides both
        // rows, for example three-button mode with a null cancel text.
        if (btnOne == null && btnLeft != null && btnRight != null) {
            mBtn1LinearLayout.setVisibility(View.GONE);
            mBtn2LinearLayout.setVisibility(View.VISIBLE);
        } else if (btnOne != null && (btnLeft == null || btnRight == null)) {
            mBtn1LinearLayout.setVisibility(View.VISIBLE);
            mBtn2LinearLayout.setVisibility(View.GONE);
        } else {
            mBtn1LinearLayout.setVisibility(View.GONE);
            mBtn2LinearLayout.setVisibility(View.GONE);
        }

        // These run after row visibility is set, so a button whose text is empty is hidden inside
        // its visible row. For example, dialog() passes "" as the link, which hides mBtnTvLink.
        setValue(mTitle, title);
        setValue(mSubtitle, subtitle);
        setValue(mBtnTvLink, linkText);
        setValue(mBtn2TvLeft, btnLeft);
        setValue(mBtn2TvRight, btnRight);
        setValue(mBtn1Tv, btnOne);
    }

    /**
     * Clears btnOne so initView takes the pair-row branch. A null listener keeps any listener set
     * earlier rather than clearing it.
     */
    public void setThreeBtn(String title, String subtitle, String linkText, String btnLeft, String btnRight, OnClickLink onClickLink, OnClickLeft onClickLeft, OnClickRight onClickRight) {
        this.title = title;
        this.subtitle = subtitle;
        this.linkText = linkText;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.btnOne = null;
        if (onClickLink != null) {
            this.mOnClickLink = onClickLink;
        }
        if (onClickLeft != null) {
            this.mOnClickLeft = onClickLeft;
        }
        if (onClickRight != null) {
            this.mOnClickRight = onClickRight;
        }
    }

    /**
     * The reverse of setThreeBtn: clears both side texts so initView shows the single row.
     * linkText keeps its previous value.
     */
    public void setOneBtn(String title, String subtitle, String btnOne, OnClickBtn onClickBtn) {
        this.title = title;
        this.subtitle = subtitle;
        this.btnLeft = null;
        this.btnRight = null;
        this.btnOne = btnOne;
        if (onClickBtn != null) {
            this.mOnClickBtn = onClickBtn;
        }

        // Once initView has bound the layouts, this sets the row visibility directly.
        if (mBtn1LinearLayout != null && mBtn2LinearLayout != null) {
            mBtn1LinearLayout.setVisibility(View.VISIBLE);
            mBtn2LinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one hides the view.
     */
    private void setValue(TextView textView, String value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public interface OnClickLink {
        void OnClick();
    }

    public interface OnClickBtn {
        void OnClick();
    }

    public interface OnClickLeft {
        void OnClick();
    }

    public interface OnClickRight {
        void OnClick();
    }
}
