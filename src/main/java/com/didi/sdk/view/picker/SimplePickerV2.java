/*
 * A popup tree picker that always uses the plain header: the title bar is hidden, and the close
 * image and the tv_confirm2 text are shown. A title or message given before setup is held in a
 * field and applied in initView, and after that the setters write to the views. Confirm delivers
 * the selection and dismisses, and close only dismisses.
 */
package com.didi.sdk.view.picker;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

public class SimplePickerV2<T extends IPickerData> extends PickerBaseTree<T> {

    private CommonPopupTitleBar mTitleBar;
    private String              mMessage;
    private CharSequence        mTitleName;

    @Override
    protected int getLayout() {
        return R.layout.picker_local_global;
    }

    @Override
    protected void initView() {
        // The overload uses mRootView and mPickerLayout from the base setup, so the base runs
        // first.
        super.initView();
        initView(mRootView);
    }

    public void setTitle(CharSequence title) {
        // A null title, or any call before initView, only stores the value for initView to apply.
        if (mTitleBar != null && title != null) {
            mTitleBar.setTitle(title.toString());
            ((TextView) mRootView.findViewById(R.id.title_bar2)).setText(title.toString());
        } else {
            this.mTitleName = title;
        }

    }

    public void setMessage(String message) {
        // Before setup, or for an empty message, the value is only stored, so an empty message
        // never reaches the bar.
        if (mTitleBar != null && !TextUtils.isEmpty(message)) {
            mTitleBar.setMessage(message);
        } else {
            mMessage = message;
        }

    }

    private void initView(View rootView) {
        FrameLayout tpContainer;
        mTitleBar = (CommonPopupTitleBar) rootView.findViewById(R.id.title_bar);
        final TextView titlebar2 = (TextView) rootView.findViewById(R.id.title_bar2);
        rootView.findViewById(R.id.rl_root);
        View containerTitleBar = rootView.findViewById(R.id.containertitle_bar);
        if (mTitleName != null) {
            mTitleBar.setTitle(mTitleName.toString());
            titlebar2.setText(mTitleName.toString());
        }

        if (!TextUtils.isEmpty(mMessage)) {
            mTitleBar.setMessage(mMessage);
        }
        // The right action is wired even though the bar is hidden further down.
        mTitleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });


        TextView confirm2 = (TextView) rootView.findViewById(R.id.tv_confirm2);
        View closeView = rootView.findViewById(R.id.imageClose);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The layout is fixed: the title bar is hidden, and the plain header and its confirm text
        // are shown.
        mTitleBar.setVisibility(View.GONE);
        confirm2.setVisibility(View.VISIBLE);
        containerTitleBar.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tv_confirm2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });

        mTitleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tpContainer = (FrameLayout) rootView.findViewById(R.id.time_picker);
        // The picker view built by the base goes into the time_picker frame.
        tpContainer.addView(mPickerLayout);
    }

    private void onConfirmClick() {
        confirmSelectAndCallback();
        dismiss();
    }

}
