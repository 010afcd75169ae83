/*
 * Insurance list page. After the base setup it sets its own layout, binds the views, attaches a
 * WalletSubListAdapter over the shared mList with the base click listeners, and starts the
 * insurance query with a progress dialog.
 */
package com.didi.sdk.payment.newwallet.view.activity;

import android.os.Bundle;

import com.didi.sdk.payment.R;
import com.didi.sdk.payment.newwallet.view.adapter.WalletSubListAdapter;

/**
 * 钱包 - 增值产品列表页面
 */
@Deprecated
public class WalletInsuranceListActivity extends WalletBaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which looks up its views in this layout.
        setContentView(R.layout.one_payment_activity_insurance_list);
        initView();
        initData();
    }

    @Override
    protected void requestData(boolean isShowDialog) {
        mPresenter.queryInsuranceList(mParam, isShowDialog);
    }

    private void initData() {
        mAdapter = new WalletSubListAdapter(mActivity, mList, mOnItemTitleClickListener, mOnItemContentClickListener);
        mListView.setAdapter(mAdapter);
        requestData(true);
    }
}
