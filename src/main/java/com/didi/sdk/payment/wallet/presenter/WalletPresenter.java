/*
 * Fetches wallet data through the model and routes the outcome to the view. A first load shows a
 * progress dialog and, on failure, a toast and then the empty view; a refresh (isFirst false) only
 * dismisses the dialog when it fails. A reply with errno 0 fills and reveals the content, errno
 * 30023 puts the server's errmsg in the tip view, and any other reply goes down the failure path.
 */
package com.didi.sdk.payment.wallet.presenter;

import android.content.Context;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.wallet.model.IWalletModel;
import com.didi.sdk.payment.wallet.model.WalletModel;
import com.didi.sdk.payment.wallet.net.entity.RpcWallet;
import com.didi.sdk.payment.wallet.view.IWalletView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

/**
 * 钱包
 */
@Deprecated
public class WalletPresenter extends BasePresenter implements IWalletPresenter {

    private IWalletModel mModel;
    private IWalletView mView;

    public WalletPresenter(Context context, IWalletView view) {
        super(context, view);
        // Turns off the base presenter's mock mode before getModel is asked for WalletModel.
        IS_MOCK = false;
        this.mModel = getModel(context, WalletModel.class);
        this.mView = view;
    }

    @Override
    public void query(HashMap<String, Object> params, final boolean isFirst) {
        if(isFirst){
            mView.showProgressDialog(true);
        }
        mModel.query(params, new ResultCallback<RpcWallet>() {
            @Override
            public void failure(IOException e) {
                mView.dismissProgressDialog();
                if(isFirst){
                    // Connection and timeout errors get the network message; null (passed in from
                    // success) and other I/O errors get the generic one.
                    if (e != null && (e instanceof ConnectException || e instanceof SocketTimeoutException)) {
                        mView.showToastError(mView.getString(R.string.one_payment_error_net));
                    } else {
                        mView.showToastError(mView.getString(R.string.one_payment_error_message));
                    }
                    mView.showEmptyView();
                }
            }

            @Override
            public void success(RpcWallet result) {
                if (result != null && result.errno == 0) {
                    mView.dismissProgressDialog();
                    mView.updateView(result.data);
                    mView.showContentView();
                } else if(result != null && result.errno == 30023){
                    mView.dismissProgressDialog();
                    mView.updateTipView(result.errmsg);
                }else {
                    // Reuses the failure path with a null exception, so a first load shows the
                    // generic error and the empty view.
                    failure(null);
                }
            }
        });
    }
}
