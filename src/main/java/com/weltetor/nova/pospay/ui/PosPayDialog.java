/*
 * Shows a borderless, undimmed payment status dialog whose icon and text switch between loading,
 * success and failure. Each statusTo method swaps the icon and message and then calls show(), so
 * one instance is reused across states. The spinning animation runs only while loading and is
 * cancelled on the other states and on dismiss.
 */
package com.weltetor.nova.pospay.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetor.nova.pospay.R;

public class PosPayDialog extends Dialog {

    private TextView mTvStatus;
    private ImageView mIvStatus;
    private ObjectAnimator mAnimator;

    public PosPayDialog(Context context) {
        super(context);
        initView(context);
    }

    public PosPayDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(false);

        @SuppressLint("InflateParams") View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_pay_status, null);
        mIvStatus = view.findViewById(R.id.iv_status);
        mTvStatus = view.findViewById(R.id.tv_status);
        // One full turn per second, repeated forever at constant speed until cancelled.
        mAnimator = ObjectAnimator.ofFloat(mIvStatus, "rotation", 0, 360);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        setContentView(view);
    }

    public void statusToLoading() {
        mIvStatus.setImageResource(R.drawable.pay_status_loading);
        mAnimator.start();
        // Text reads "please wait".
        mTvStatus.setText("请稍候");
        show();
    }

    public void statusToSuccess() {
        mAnimator.cancel();
        mIvStatus.setImageResource(R.drawable.pay_status_success);
        // Text reads "payment successful".
        mTvStatus.setText("支付成功");
        show();
    }

    public void statusToFailed() {
        mAnimator.cancel();
        mIvStatus.setImageResource(R.drawable.pay_status_error);
        // Text reads "payment failed".
        mTvStatus.setText("支付失败");
        show();
    }

    @Override
    public void dismiss() {
        // Stops the infinitely repeating animator so it does not keep running after the dialog
        // closes.
        mAnimator.cancel();
        super.dismiss();
    }
}
