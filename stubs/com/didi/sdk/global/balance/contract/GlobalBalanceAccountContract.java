/*
 * Stand-in for the global pay SDK's balance page contract: the page and its presenter.
 */
package com.didi.sdk.global.balance.contract;

import android.content.Context;

import com.didi.sdk.global.balance.model.bean.BalancePageResponse;

public interface GlobalBalanceAccountContract {

    interface View {
        Context getContext();

        void refreshView(BalancePageResponse data);
    }

    interface Presenter {
        void loadBalanceAccounts();

        void jumpToBalanceTransDetailsActivity(String url, String currency);
    }
}
