/*
 * Screen that lists insurance entries. launch puts the params map into the intent under
 * "payParam", and onCreate sets the layout, calls initView, and then calls initData. initData
 * attaches a WalletSubListAdapter built over the inherited list and listeners, and it makes the
 * first request with a progress indicator. Each request goes through the presenter's
 * queryInsuranceList.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletSubListAdapter;

import java.util.HashMap;

public class WalletInsuranceListActivity extends WalletBaseListActivity {

    public static void launch(Context context, HashMap<String, Object> params) {
        Intent intent = new Intent();
        intent.setClass(context, WalletInsuranceListActivity.class);
        // HashMap is Serializable, so the map is carried as a serializable extra.
        intent.putExtra("payParam", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_insurance_list);
        // initData uses mListView, so it has to run after the layout is set and initView has run.
        initView();
        initData();
    }

    @Override
    protected void requestData(boolean isNeedProgress) {
        mPresenter.queryInsuranceList(mParam, isNeedProgress);
    }

    private void initData() {
        mAdapter = new WalletSubListAdapter(mActivity, mList, mOnItemTitleClickListener, mOnItemContentClickListener);
        mListView.setAdapter(mAdapter);
        requestData(true);
    }
}
