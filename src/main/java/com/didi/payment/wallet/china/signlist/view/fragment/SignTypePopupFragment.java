/*
 * Shows a popup in which the user picks one withholding type from a list and confirms it. setData
 * stores a JSON round-trip copy of the SignInfo and a listener. initView fills the title, subtitle
 * and buttons from withholdTypeOptions, binds a RecyclerView adapter over typeList and registers
 * this fragment as the adapter's click listener. A row click marks only that index as selected in
 * the copy; confirm passes the copy to the listener, while cancel and close dismiss the popup.
 */
package com.didi.payment.wallet.china.signlist.view.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.aoe.utils.JsonUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.OnSignTypeClickListener;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.withholdTypeOptions;
import com.didi.payment.wallet.china.signlist.view.adapter.SignTypePopupAdapter;
import com.didi.sdk.view.SimplePopupBase;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class SignTypePopupFragment extends SimplePopupBase implements OnSignTypeClickListener {
    private RelativeLayout mClose;
    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mConfirm;
    private TextView mCancel;
    private RecyclerView mTypeRvList;
    private SignTypePopupAdapter adapter;

    private OnTypeClickListener mOnTypeClickListener;

    private SignInfo mSignInfo;

    @Override
    protected int getLayout() {
        return R.layout.wallet_v_sign_type_popup;
    }

    @Override
    protected void initView() {
        mClose = (RelativeLayout) mRootView.findViewById(R.id.wallet_sign_pop_close_rl);
        mTitle = (TextView) mRootView.findViewById(R.id.wallet_sing_pop_title);
        mSubtitle = (TextView) mRootView.findViewById(R.id.wallet_sing_pop_subtitle);
        mCancel = (TextView) mRootView.findViewById(R.id.wallet_sign_pop_cancel);
        mConfirm = (TextView) mRootView.findViewById(R.id.wallet_sign_pop_confirm);
        mTypeRvList = (RecyclerView) mRootView.findViewById(R.id.wallet_sign_pop_list);

        // Title text size is 22 sp for a Chinese locale and 20 sp otherwise.
        if (!isZh(getActivity())) {
            mTitle.setTextSize(20);
        } else {
            mTitle.setTextSize(22);
        }

        // With no data the method returns early, before any click handler is set, so even cancel
        // and close do nothing.
        if (mSignInfo == null) return;
        withholdTypeOptions info = mSignInfo.withholdTypeOptions;
        setTextValue(mTitle, info.title);
        setTextValue(mSubtitle, info.subTitle);
        setTextValue(mCancel, info.denyButtonMsg);
        setTextValue(mConfirm, info.confirmButtonMsg);

        adapter = new SignTypePopupAdapter(getActivity());
        adapter.updata(info.typeList);
        mTypeRvList.setAdapter(adapter);
        mTypeRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setClickListener(this);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the copied SignInfo carrying the selection flags set by onSignTypeClick.
                mOnTypeClickListener.onTypeClick(mSignInfo);
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public boolean isZh(Context context) {
        // Any locale string beginning with "zh" counts, whatever region part follows.
        if (WsgSecInfo.locale(context).startsWith("zh")) {
            return true;
        }
        return false;
    }
    public void setData(SignInfo signInfo, OnTypeClickListener onTypeClickListener) {
        // Serializing and parsing back produces a separate object, so selection changes here don't
        // alter the caller's SignInfo.
        mSignInfo = JsonUtil.objectFromJson(JsonUtil.jsonFromObject(signInfo), SignInfo.class);

        // A null listener keeps whichever listener was stored earlier.
        if (onTypeClickListener != null) {
            mOnTypeClickListener = onTypeClickListener;
        }
    }

    @Override
    public void onSignTypeClick(int position) {
        if (mSignInfo == null) return;
        // Position 1 in a three-item list gives "0", "1", "0"; an out-of-range position sets every
        // entry to "0".
        for (int i = 0; i < mSignInfo.withholdTypeOptions.typeList.size(); i++) {
            mSignInfo.withholdTypeOptions.typeList.get(i).selected = position == i ? "1" : "0";
        }
    }

    /**
     * Null or empty text hides the view entirely, so a missing subtitle or button label takes no
     * space.
     */
    private void setTextValue(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    public interface OnTypeClickListener {
        void onTypeClick(SignInfo info);
    }
}
