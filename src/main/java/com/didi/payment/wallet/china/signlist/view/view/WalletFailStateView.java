/*
 * Shows a failure screen with an icon, a message and up to two buttons, all filled from one
 * ErrorMessage passed to setupView. The child views are looked up once during construction and
 * kept in fields. Because of that, setupView can be called again to redraw the same view for a
 * different error.
 */
package com.didi.payment.wallet.china.signlist.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.server.ErrorMessage;

public class WalletFailStateView extends FrameLayout {
    private ImageView mIcon;
    private TextView mMessage;
    private TextView mCancel;
    private TextView mConfirm;

    /**
     * Delegates to the two-argument constructor so that inflation and view lookup happen in one
     * place.
     */
    public WalletFailStateView(Context context) {
        this(context, null);
    }

    public WalletFailStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.wallet_failed_state_layout, this);
        mIcon = (ImageView) view.findViewById(R.id.wallet_iv_fail_state_icon);
        mMessage = (TextView) view.findViewById(R.id.wallet_tv_fail_state_str);
        mCancel = (TextView) view.findViewById(R.id.wallet_tv_fail_state_cancle);
        mConfirm = (TextView) view.findViewById(R.id.wallet_tv_fail_state_ok);
    }

    /**
     * A null argument returns at once and leaves every child as it was. An icon id of zero or less
     * also keeps the icon from the previous call, while the message and both buttons are reset on
     * every call.
     */
    public void setupView(ErrorMessage errorMessage) {
        if (errorMessage == null) {
            return;
        }
        if (errorMessage.icon > 0) {
            mIcon.setImageResource(errorMessage.icon);
        }
        if (TextUtils.isEmpty(errorMessage.message)) {
            mMessage.setVisibility(GONE);
        } else {
            mMessage.setVisibility(VISIBLE);
            mMessage.setText(errorMessage.message);
        }
        // The button is hidden first so that one shown by an earlier call does not stay visible.
        // It is shown again only when both the text is non-empty and a listener is present, so
        // text without a listener stays hidden.
        mCancel.setVisibility(GONE);
        if (errorMessage.cancelBtn != null) {
            String cancelText = errorMessage.cancelBtn.btnText;
            OnClickListener onClickListener = errorMessage.cancelBtn.onClickListener;
            if (!TextUtils.isEmpty(cancelText) && onClickListener != null) {
                mCancel.setVisibility(VISIBLE);
                mCancel.setText(cancelText);
                mCancel.setOnClickListener(onClickListener);
            }
        }
        // Follows the same hide-then-show rule as the cancel button.
        mConfirm.setVisibility(GONE);
        if (errorMessage.confirmBtn != null) {
            String confirmText = errorMessage.confirmBtn.btnText;
            OnClickListener onClickListener = errorMessage.confirmBtn.onClickListener;
            if (!TextUtils.isEmpty(confirmText) && onClickListener != null) {
                mConfirm.setVisibility(VISIBLE);
                mConfirm.setText(confirmText);
                mConfirm.setOnClickListener(onClickListener);
            }
        }
    }
}
