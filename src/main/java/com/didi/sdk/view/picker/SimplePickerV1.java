/*
 * Hosts the inherited picker view in a popup with two alternative headers, chosen by the product
 * theme's time-picker mode: a title bar with left and right actions, or a plain header with a
 * close image and its own confirm text. A title or message set before the views exist is kept in a
 * field and applied by initView, and later calls write to the views directly. Every confirm path
 * delivers the selection and then dismisses, and every close path only dismisses.
 */
package com.didi.sdk.view.picker;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.TimePickerMode;
import com.didi.sdk.view.dialog.ProductControllerStyleManager;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

public class SimplePickerV1<T extends IPickerData> extends PickerBaseTree<T> {

    private CommonPopupTitleBar mTitleBar;
    private String              mMessage;
    private CharSequence        mTitleName;

    @Override
    protected int getLayout() {
        return R.layout.picker_local_global;
    }

    @Override
    protected void initView() {
        // The private overload reads mRootView and adds mPickerLayout, so the base setup has to
        // run first.
        super.initView();
        initView(mRootView);
    }

    public void setTitle(CharSequence title) {
        // Once views exist, the title goes to both headers so it shows in whichever one is
        // visible; before setup, or for a null title, it is only stored.
        if (mTitleBar != null && title != null) {
            mTitleBar.setTitle(title.toString());
            ((TextView) mRootView.findViewById(R.id.title_bar2)).setText(title.toString());
        } else {
            this.mTitleName = title;
        }

    }

    public void setMessage(String message) {
        // An empty message after setup is only stored, which leaves the bar's current message
        // unchanged.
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
        mTitleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });

        View closeView = rootView.findViewById(R.id.imageClose);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView confirm2 = (TextView) rootView.findViewById(R.id.tv_confirm2);
        TimePickerMode pickerMode = ProductControllerStyleManager.getInstance().getProductThemeStyle().getTimePickerMode();
        // Global mode hides the title bar and shows the plain header with tv_confirm2, and any
        // other mode does the reverse; both headers get listeners, so the visible one always
        // works.
        if (pickerMode == TimePickerMode.Global) {
            mTitleBar.setVisibility(View.GONE);
            confirm2.setVisibility(View.VISIBLE);
            containerTitleBar.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
            confirm2.setVisibility(View.GONE);
            containerTitleBar.setVisibility(View.GONE);
        }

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
        tpContainer.addView(mPickerLayout);
    }

    private void onConfirmClick() {
        // The selection callback runs before the dialog closes.
        confirmSelectAndCallback();
        dismiss();
    }

}
