/*
 * Loads wallet data through WalletModel and drives IWalletView from the result. Each query
 * optionally shows a progress dialog, then the callback picks one of three outcomes: content is
 * shown on errno 0, a tip message on errno 30023, and any other response goes through the failure
 * path. The needErrorView flag decides both whether the dialog is shown up front and whether
 * failures produce a toast plus the empty view.
 */
package com.didi.payment.wallet.china.wallet_old.presenter;

import android.content.Context;

import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet_old.model.IWalletModel;
import com.didi.payment.wallet.china.wallet_old.model.WalletModel;
import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.payment.wallet.china.wallet_old.view.IWalletView;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

public class WalletPresenter extends BasePresenter implements IWalletPresenter {

    private Context mContext;

    private IWalletView mView;

    private IWalletModel mModel;


    public WalletPresenter(Context context, IWalletView view) {
        super(context, view);
        // IS_MOCK is a static field, so this assignment turns mocking off for every BasePresenter,
        // not just this one.
        BasePresenter.IS_MOCK = false;
        mContext = context;
        mModel = getModel(context, WalletModel.class);
        mView = view;
    }

    @Override
    public void query(HashMap<String, Object> walletParam, boolean needErrorView) {
        // A silent query (needErrorView false) shows no dialog, and its failures stay invisible to
        // the user.
        if (needErrorView) {
            mView.showProgressDialog(true);
        }
        mModel.query(walletParam, new ResultCallback<RpcWallet>() {
            @Override
            public void success(RpcWallet info) {
                if (info != null && info.errno == 0) {
                    mView.dismissProgressDialog();
                    mView.updateView(info.data);
                    mView.showContentView();
                } else if (info != null && info.errno == 30023) {
                    mView.dismissProgressDialog();
                    mView.updateTipView(info.errmsg);
                } else {
                    // Null responses and unknown errno values are treated as failures with a null
                    // exception. That is neither a ConnectException nor a SocketTimeoutException,
                    // so the user sees the system-busy toast.
                    failure(null);
                }
            }

            @Override
            public void failure(IOException e) {
                // The dismiss runs on every failure, even when no dialog was shown.
                mView.dismissProgressDialog();
                if (needErrorView) {
                    if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
                        PayBaseToast.showInfo(mContext, R.string.wallet_toast_network_failed);
                    } else {
                        PayBaseToast.showInfo(mContext, R.string.wallet_toast_system_busy);
                    }
                    mView.showEmptyView();
                }
            }
        });
    }
}
