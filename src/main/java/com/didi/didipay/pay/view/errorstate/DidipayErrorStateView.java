/*
 * Shows a failure screen with an icon, an optional message, up to two buttons and an optional bank
 * customer-service row whose number opens the dialer when tapped. Both constructors call initView
 * first, because every setter writes into the child views it looks up. Callers either use the
 * individual setters or pass a Config to setupView, which applies every setting at once and
 * installs the listener. Taps on the two buttons go through onClick to that listener as onCancel
 * or onConfirm.
 */
package com.didi.didipay.pay.view.errorstate;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.didipay.R;

public class DidipayErrorStateView extends FrameLayout
        implements View.OnClickListener {

    private ImageView mIcon;
    private TextView mMessage;
    private TextView mCancel;
    private TextView mConfirm;
    private ConstraintLayout customerServiceLayout;
    private TextView bankDescription;
    private TextView bankPhone;

    /**
     * Receives button taps; while null, taps on the buttons are ignored. Each setupView call with
     * a non-null config replaces it with the config's listener, even when that is null.
     */
    private ClickListener mListener;

    public DidipayErrorStateView(Context context) {
        super(context);
        initView();
    }

    public DidipayErrorStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates with this FrameLayout as parent, so the returned view is this view itself and
        // the lookups below search the inflated children.
        View view = inflate(getContext(), R.layout.didipay_error_layout, this);
        mIcon = view.findViewById(R.id.didipay_error_layout_icon);
        mMessage = view.findViewById(R.id.oc_tv_fail_state_str);
        mCancel = view.findViewById(R.id.oc_tv_fail_state_cancle);
        mConfirm = view.findViewById(R.id.oc_tv_fail_state_ok);
        // This view is the shared click handler for both buttons; onClick tells them apart by
        // reference.
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        customerServiceLayout = view.findViewById(R.id.didipay_customer_service_layout);
        bankDescription = view.findViewById(R.id.didipay_bank_description);
        bankPhone = view.findViewById(R.id.didipay_bank_phone);
        // Builds a tel: URI from whatever text the phone field shows when tapped, as set by
        // setCustomerService; ACTION_DIAL opens the dialer with it filled in without placing the
        // call.
        bankPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getContext() != null) {
                    Intent phoneIntent = new Intent();
                    phoneIntent.setAction(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse("tel:" + bankPhone.getText().toString()));
                    getContext().startActivity(phoneIntent);
                }
            }
        });
    }

    /**
     * Makes the customer-service row visible and labels it with the name followed by a fixed
     * suffix; the parameter shadows the field of the same name, so the field is reached through
     * this.
     */
    public void setCustomerService(String name, String bankPhone) {
        customerServiceLayout.setVisibility(VISIBLE);
        bankDescription.setText(name + "客服电话:");
        this.bankPhone.setText(bankPhone);
    }

    public void setIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    /**
     * Null or empty text hides the message line instead of leaving a blank row, e.g.
     * setMessage("") leaves it GONE.
     */
    public void setMessage(CharSequence message) {
        if(message == null || TextUtils.isEmpty(message.toString())) {
            mMessage.setVisibility(GONE);
        } else {
            mMessage.setText(message);
            mMessage.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike the CharSequence overload, a resource id always makes the message visible.
     */
    public void setMessage(int resId) {
        mMessage.setText(resId);
        mMessage.setVisibility(VISIBLE);
    }

    /**
     * A null or empty string keeps the button's current label.
     */
    public void setCancelText(String cancelText) {
        if (!TextUtils.isEmpty(cancelText)) {
            mCancel.setText(cancelText);
        }
    }

    public void setCancelText(int resId) {
        mCancel.setText(resId);
    }

    public void setConfirmText(int resId) {
        mConfirm.setText(resId);
    }

    public void setConfirmText(String confirmText) {
        if (!TextUtils.isEmpty(confirmText)) {
            mConfirm.setText(confirmText);
        }
    }

    public void setFailViewClickListener(ClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mCancel) {
            mListener.onCancel();
        } else if (view == mConfirm) {
            mListener.onConfirm();
        }
    }

    /**
     * 根据配置生效界面
     * @param config 配置对象
     */
    public void setupView(Config config) {
        // A null config leaves the whole view untouched, including the current listener.
        if (config == null) {
            return;
        }
        // Zero or a negative id keeps the current icon; a fresh Config defaults to ICON_INFO, so
        // by default it replaces it.
        if (config.icon > 0) {
            mIcon.setImageResource(config.icon);
        }
        // hideAllButton wins over singleButton: with both true neither button shows, and with only
        // singleButton true just the confirm button remains.
        if(config.hideAllButton) {
            mConfirm.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
        } else {
            if (config.singleButton) {
                mCancel.setVisibility(View.GONE);
            } else {
                mCancel.setVisibility(VISIBLE);
                mCancel.setText(config.cancelText);
            }
            mConfirm.setVisibility(View.VISIBLE);
        }
        // Confirm text is applied even while the buttons are hidden, so it is already set if they
        // are shown later.
        mConfirm.setText(config.confirmText);

        if (TextUtils.isEmpty(config.message)) {
            mMessage.setVisibility(View.GONE);
        } else {
            mMessage.setVisibility(View.VISIBLE);
            mMessage.setText(config.message);
        }
        // Always replaces the listener, so a config without one clears any listener set earlier.
        setFailViewClickListener(config.listener);
        // The row shows only when both name and phone are non-empty; either one missing hides it.
        if (TextUtils.isEmpty(config.bankName) || TextUtils.isEmpty(config.bankPhone)) {
            hideCustomerService();
        } else {
            setCustomerService(config.bankName, config.bankPhone);
        }

    }

    public void hideCustomerService() {
        customerServiceLayout.setVisibility(GONE);
    }

    /**
     * Plain holder of the settings setupView reads; fields stay null or at the defaults below
     * unless the caller sets them.
     */
    public static class Config {
        public static final int ICON_INFO = R.drawable.didipay_ic_exclam;

        public int icon = ICON_INFO;
        public String message;
        public String cancelText;
        public String confirmText;
        public boolean singleButton = false;
        public boolean hideAllButton = false;
        public ClickListener listener;
        public int errorCode;
        public String bankName;
        public String bankPhone;
    }

    public interface SingleListener {

        void onConfirm();
    }

    /**
     * One implementation receives both buttons: onConfirm from SingleListener and onCancel here.
     */
    public interface ClickListener extends SingleListener {

        void onCancel();
    }
}
