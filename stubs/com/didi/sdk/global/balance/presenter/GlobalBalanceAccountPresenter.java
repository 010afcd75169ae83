/*
 * Stand-in for the global pay SDK's balance presenter: loads the accounts through BalanceModel
 * (a failed request hands the page null) and opens an account's transaction page.
 */
package com.didi.sdk.global.balance.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.sdk.global.balance.contract.GlobalBalanceAccountContract;
import com.didi.sdk.global.balance.model.BalanceModel;
import com.didi.sdk.global.balance.model.bean.BalancePageResponse;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class GlobalBalanceAccountPresenter implements GlobalBalanceAccountContract.Presenter {

    private final GlobalBalanceAccountContract.View mView;
    private final BalanceModel mModel;

    public GlobalBalanceAccountPresenter(GlobalBalanceAccountContract.View view) {
        mView = view;
        mModel = new BalanceModel(view.getContext());
    }

    @Override
    public void loadBalanceAccounts() {
        mModel.queryBalanceAccountsInfo(new RpcService.Callback<BalancePageResponse>() {
            @Override
            public void onSuccess(BalancePageResponse value) {
                mView.refreshView(value);
            }

            @Override
            public void onFailure(IOException exception) {
                mView.refreshView(null);
            }
        });
    }

    @Override
    public void jumpToBalanceTransDetailsActivity(String url, String currency) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String page = TextUtils.isEmpty(currency) ? url
                : Uri.parse(url).buildUpon().appendQueryParameter("currency", currency).build().toString();
        WebBrowserUtil.startInternalWebActivity(mView.getContext(), page, "");
    }
}
