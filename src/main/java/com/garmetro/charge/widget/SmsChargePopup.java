/*
 * Bottom sheet with a close icon and a keep-waiting button, both of which dismiss it, and a button
 * that starts SMS charging through SmsStartHelper. Its height is capped at three quarters of the
 * screen.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.garmetro.charge.R;
import com.garmetro.charge.utils.SmsStartHelper;

public class SmsChargePopup extends BottomPopupView {
    private ImageView mDialogCloseIv;
    private TextView mKeepWaitTv;
    private TextView mToSmsChargeTv;

    /**
     * The context from the constructor is kept for the smsStart call.
     */
    private Context mContext;

    public SmsChargePopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        mDialogCloseIv = findViewById(R.id.popup_title_close);
        mDialogCloseIv.setOnClickListener(v -> dismiss());

        mKeepWaitTv = findViewById(R.id.keep_wait_tv);
        mKeepWaitTv.setOnClickListener(v -> dismiss());

        mToSmsChargeTv = findViewById(R.id.to_sms_charge_tv);
        mToSmsChargeTv.setOnClickListener(v -> {
            // This click starts SMS charging but does not dismiss the popup itself.
            SmsStartHelper.smsStart(mContext);
        });
    }

    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .75f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_sms_charge_popup;
    }

}
