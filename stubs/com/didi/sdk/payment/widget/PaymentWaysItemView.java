/*
 * Stand-in for the older pay SDK's pay-channel row on the pay page: the channel's icon, name and
 * a tick when it is the chosen one.
 */
package com.didi.sdk.payment.widget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.payment.entity.ExtChannelInfo;

public class PaymentWaysItemView extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mName;
    private final CheckBox mCheck;
    private ExtChannelInfo mInfo;

    public PaymentWaysItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(64, 64));
        mName = new TextView(context);
        addView(mName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCheck = new CheckBox(context);
        mCheck.setClickable(false);
        addView(mCheck);
    }

    public void setItemInfo(ExtChannelInfo info) {
        mInfo = info;
        mName.setText(info.channelName);
        mCheck.setChecked(info.isSelectedChannel());
        if (info.icon != null && !info.icon.isEmpty()) {
            Glide.with(getContext()).load(info.icon).into(mIcon);
        }
    }

    public ExtChannelInfo getItemInfo() {
        return mInfo;
    }
}
