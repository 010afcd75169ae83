/*
 * Wallet main list page. After the base setup it sets the main layout, binds the views, puts a
 * WalletMainListAdapter over mList with the base click listeners, and starts the main-list query
 * with a progress dialog.
 */
package com.didi.sdk.payment.newwallet.view.activity;

import android.os.Bundle;

import com.didi.sdk.payment.R;
import com.didi.sdk.payment.newwallet.view.adapter.WalletMainListAdapter;

/**
 * 钱包 - 主列表页面
 */
@Deprecated
public class WalletMainListActivity extends WalletBaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which looks up its views in this layout.
        setContentView(R.layout.one_payment_activity_new_wallet_main);
        initView();
        initData();
    }

    @Override
    protected void requestData(boolean isShowDialog) {
        mPresenter.queryWalletMainList(mParam, isShowDialog);
    }

    private void initData() {
        mAdapter = new WalletMainListAdapter(mActivity, mList, mOnItemTitleClickListener, mOnItemContentClickListener);
        mListView.setAdapter(mAdapter);
        requestData(true);
    }
}
