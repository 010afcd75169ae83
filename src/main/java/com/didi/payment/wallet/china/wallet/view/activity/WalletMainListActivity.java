/*
 * Main wallet list screen. onCreate sets its layout, calls initView, and then initData attaches a
 * WalletMainListAdapter to mListView and makes the first request with a progress indicator. Data
 * comes from the presenter's queryWalletMainList.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import android.os.Bundle;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletMainListAdapter;

public class WalletMainListActivity extends WalletBaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_wallet_main_list);
        initView();
        initData();
    }

    @Override
    protected void requestData(boolean isNeedProgress) {
        mPresenter.queryWalletMainList(mParam, isNeedProgress);
    }

    private void initData() {
        mAdapter = new WalletMainListAdapter(mActivity, mList, mOnItemTitleClickListener, mOnItemContentClickListener);
        mListView.setAdapter(mAdapter);
        requestData(true);
    }
}
