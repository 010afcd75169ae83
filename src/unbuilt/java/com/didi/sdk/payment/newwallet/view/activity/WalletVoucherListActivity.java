/*
 * Voucher list page. After the base setup it sets the voucher layout, binds the views, puts a
 * WalletSubListAdapter over mList with the base click listeners, and starts the voucher query with
 * a progress dialog.
 */
package com.didi.sdk.payment.newwallet.view.activity;

import android.os.Bundle;

import com.didi.sdk.payment.R;
import com.didi.sdk.payment.newwallet.view.adapter.WalletSubListAdapter;

/**
 * 钱包 - 优惠券列表页面
 */
@Deprecated
public class WalletVoucherListActivity extends WalletBaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_voucher_list);
        // 初始化控件
        initView();
        // 初始化数据
        initData();
    }

    @Override
    protected void requestData(boolean isShowDialog) {
        // Also runs without a dialog when the page resumes after a row tap.
        mPresenter.queryVoucherList(mParam, isShowDialog);
    }

    private void initData() {
        mAdapter = new WalletSubListAdapter(mActivity, mList, mOnItemTitleClickListener, mOnItemContentClickListener);
        mListView.setAdapter(mAdapter);
        requestData(true);
    }
}
