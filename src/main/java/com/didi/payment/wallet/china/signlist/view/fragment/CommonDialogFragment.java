/*
 * Shows a dialog with a title, a subtitle and either one button or a left/right pair of buttons.
 * Callers store the content with setOneBtn or setTwoBtn; getRootView then inflates the layout, and
 * initView reads those stored strings once to pick the button row and fill the text views. Click
 * handlers look up the stored callbacks only when a click happens. Because the strings are read
 * only while the root view is built, a setter called afterwards changes what is shown only once
 * the view is built again.
 */
package com.didi.payment.wallet.china.signlist.view.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.sdk.view.dialog.AlertDialogBase;

public class CommonDialogFragment extends AlertDialogBase {
    private View rootView;
    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mBtn1Tv;
    private TextView mBtn2TvLeft;
    private TextView mBtn2TvRight;
    private LinearLayout mBtn1LinearLayout;
    private LinearLayout mBtn2LinearLayout;

    /**
     * Content held until initView copies it into the views; a null or empty value hides the
     * matching text view.
     */
    private String title;
    private String subtitle;
    private String btnOne;
    private String btnLeft;
    private String btnRight;

    /**
     * Each callback is replaced only when a non-null one is passed, so a later setter call with
     * null keeps the earlier callback.
     */
    private OnClickBtn mOnClickBtn;
    private OnClickLeft mOnClickLeft;
    private OnClickRight mOnClickRight;
    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        // With a non-null container, the two-argument inflate attaches the layout and returns the
        // container itself, so the lookups in initView search the container.
        rootView = inflater.inflate(R.layout.wallet_common_dialog, container);

        initView();
        return rootView;
    }

    private void initView(){
        mTitle = rootView.findViewById(R.id.wallet_common_dialog_title);
        mSubtitle = rootView.findViewById(R.id.wallet_common_dialog_subtitle);
        mBtn1Tv = rootView.findViewById(R.id.wallet_common_dialog_btn1);
        mBtn2TvLeft = rootView.findViewById(R.id.wallet_common_dialog_btn2_left);
        mBtn2TvRight = rootView.findViewById(R.id.wallet_common_dialog_btn2_right);
        mBtn1LinearLayout = rootView.findViewById(R.id.wallet_common_dialog_btn1_ll);
        mBtn2LinearLayout = rootView.findViewById(R.id.walet_common_dialog_btn2_ll);

        mBtn1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs at click time, so a callback stored after the view was built
                // still fires.
                if(mOnClickBtn!=null){
                    mOnClickBtn.OnClick();
                }
            }
        });

        mBtn1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickBtn!=null){
                    mOnClickBtn.OnClick();
                }
            }
        });

        mBtn2TvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickLeft!=null){
                    mOnClickLeft.OnClick();
                }
            }
        });
        mBtn2TvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickRight!=null){
                    mOnClickRight.OnClick();
                }
            }
        });

        // Row choice: a null btnOne with both side labels non-null shows the pair, for example
        // setTwoBtn with "No" and "Yes". setOneBtn nulls both side labels, so a non-null btnOne
        // shows the single row. Anything else, such as setTwoBtn with a null right label, hides
        // both rows.
        if(btnOne==null && btnLeft!=null && btnRight!=null){
            mBtn1LinearLayout.setVisibility(View.GONE);
            mBtn2LinearLayout.setVisibility(View.VISIBLE);
        } else if(btnOne!=null && !(btnLeft!=null && btnRight!=null)){
            mBtn1LinearLayout.setVisibility(View.VISIBLE);
            mBtn2LinearLayout.setVisibility(View.GONE);
        } else{
            mBtn1LinearLayout.setVisibility(View.GONE);
            mBtn2LinearLayout.setVisibility(View.GONE);
        }
        // These run after the row choice, so an empty label leaves its row visible and hides only
        // that one text view.
        setValue(mTitle, title);
        setValue(mSubtitle, subtitle);
        setValue(mBtn2TvLeft, btnLeft);
        setValue(mBtn2TvRight, btnRight);
        setValue(mBtn1Tv, btnOne);
    }

    /**
     * Clearing btnOne lets initView choose the two-button row when both side labels are non-null.
     */
    public void setTwoBtn(String title, String subtitle, String btnLeft, String btnRight, OnClickLeft onClickLeft, OnClickRight onClickRight){
        this.title = title;
        this.subtitle = subtitle;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.btnOne = null;
        if(onClickLeft != null){
            mOnClickLeft = onClickLeft;
        }
        if(onClickRight != null){
            mOnClickRight = onClickRight;
        }
    }

    /**
     * Nulling both side labels makes initView show the single-button row whenever btnOne is
     * non-null.
     */
    public void setOneBtn(String title, String subtitle, String btnOne, OnClickBtn onClickBtn){
        this.title = title;
        this.subtitle = subtitle;
        this.btnLeft = null;
        this.btnRight = null;
        this.btnOne = btnOne;
        if(onClickBtn!=null){
            mOnClickBtn = onClickBtn;
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, and GONE also removes the view's space from the
     * layout.
     */
    private void setValue(TextView view, String value){
        if(!TextUtils.isEmpty(value)){
            view.setVisibility(View.VISIBLE);
            view.setText(value);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public interface OnClickLeft{
         void OnClick();
    }

    public interface OnClickRight{
        void OnClick();
    }

    public interface OnClickBtn{
        void OnClick();
    }
}
