/*
 * Stand-in for the global pay SDK's top-up panel: lists the top-up methods of the account whose
 * card is on screen.
 */
package com.didi.sdk.global.balance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.global.balance.contract.GlobalBalanceAccountContract;
import com.didi.sdk.global.balance.model.BalanceDataConverter;
import com.didi.sdk.global.balance.model.TopUpMethodItemInfo;
import com.didi.sdk.global.balance.model.bean.BalanceDetail;
import com.didi.sdk.global.balance.model.bean.BalancePageResponse;
import com.didi.sdk.global.balance.model.bean.TopUpMethodDetail;

import java.util.List;

public class BalanceTopUpView extends LinearLayout {

    private GlobalBalanceAccountContract.Presenter mPresenter;
    private List<BalanceDetail> mAccounts;

    /** The account whose rows are shown (-1: none yet). */
    private int mPosition = -1;

    public BalanceTopUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPresenter(GlobalBalanceAccountContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public void refreshData(BalancePageResponse data) {
        mAccounts = data == null || data.data == null ? null : data.data.allEntries;
        mPosition = -1;
        onPageSelected(0);
    }

    /**
     * The list calls this from its scroll listener, also while it lays itself out: the rows of the
     * account already shown stay, since rows added during that layout are not laid out.
     */
    public void onPageSelected(int position) {
        if (position == mPosition) {
            return;
        }
        mPosition = position;
        removeAllViews();
        if (mAccounts == null || position < 0 || position >= mAccounts.size()
                || mAccounts.get(position).topUpMethods == null) {
            return;
        }
        for (TopUpMethodDetail method : mAccounts.get(position).topUpMethods) {
            TopUpMethodItemInfo item = BalanceDataConverter.convertToPayMethodItemInfo(method);
            TextView row = new TextView(getContext());
            row.setTextSize(15);
            row.setTextColor(0xFF222222);
            row.setPadding(0, 12, 0, 12);
            StringBuilder text = new StringBuilder(item.name == null ? "" : item.name);
            if (item.valuePrefix != null) {
                text.append("  ").append(item.valuePrefix);
            }
            if (item.value != null) {
                text.append(' ').append(item.value);
            }
            row.setText(text);
            addView(row);
        }
    }
}
