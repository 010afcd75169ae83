/*
 * Screen that lists vouchers. Its launch, adapter setup and first request follow the same order as
 * the insurance list, but data comes from queryVoucherList. It overrides showListDataView so that
 * missing or empty data hides the list and shows a placeholder inflated from a ViewStub. Non-empty
 * data hides that placeholder and goes to the base class to be rendered.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletSubListAdapter;

import java.util.HashMap;

public class WalletVoucherListActivity extends WalletBaseListActivity {

    /**
     * Stays null until the first empty result inflates the placeholder.
     */
    protected ViewStub viewStubVouncherEmpty;

    public static void launch(Context context, HashMap<String, Object> params) {
        Intent intent = new Intent();
        intent.setClass(context, WalletVoucherListActivity.class);
        intent.putExtra("payParam", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_voucher_list);
        initView();
        initData();
    }

    @Override
    protected void requestData(boolean isNeedProgress) {
        mPresenter.queryVoucherList(mParam, isNeedProgress);
    }

    private void initData() {
        mAdapter = new WalletSubListAdapter(mActivity, mList, mOnItemTitleClickListener,mOnItemContentClickListener);
        mListView.setAdapter(mAdapter);
        requestData(true);
    }

    @Override
    protected void showListDataView(WalletInfo info) {
        // A null info, a null list and an empty list are all treated as empty.
        if (null == info || null == info.list || info.list.isEmpty()) {
            if (null != mListView) {
                mListView.setVisibility(View.GONE);
            }
            // A ViewStub can be inflated only once, so the reference is kept and inflate is
            // skipped on later empty results.
            if (null == viewStubVouncherEmpty) {
                viewStubVouncherEmpty = (ViewStub) findViewById(R.id.viewStubVouncherEmpty);
                viewStubVouncherEmpty.inflate();
            }
            // After inflation, setVisibility on the stub reference changes the inflated view.
            viewStubVouncherEmpty.setVisibility(View.VISIBLE);
        }else {
            if (null != viewStubVouncherEmpty) {
                // The placeholder is hidden only if it was inflated earlier; otherwise there is
                // nothing to hide.
                viewStubVouncherEmpty.setVisibility(View.GONE);
            }
            super.showListDataView(info);
        }
    }
}
