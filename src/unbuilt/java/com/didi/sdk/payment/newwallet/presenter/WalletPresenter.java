/*
 * Drives a wallet list screen: each query method asks WalletModel for one list and turns the
 * outcome into view calls. All three methods follow the same flow. Null params are ignored, and a
 * progress dialog shows only on the first load. errno 0 shows the data, errno 30023 shows the
 * server's errmsg as a tip, and anything else goes through failure. On later loads an error only
 * closes the dialog, leaving the view's current content, while a first-load error also shows a
 * toast and the empty view.
 */
package com.didi.sdk.payment.newwallet.presenter;

import android.content.Context;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.newwallet.model.IWalletModel;
import com.didi.sdk.payment.newwallet.model.RpcInsuranceListModel;
import com.didi.sdk.payment.newwallet.model.RpcVoucherListModel;
import com.didi.sdk.payment.newwallet.model.RpcWalletMainListModel;
import com.didi.sdk.payment.newwallet.model.WalletModel;
import com.didi.sdk.payment.newwallet.view.IWalletBaseListView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

@Deprecated
public class WalletPresenter implements IWalletPresenter {
    private Context mContext;
    private IWalletModel mModel;
    private IWalletBaseListView mView;

    /**
     * The model is built here from the context, so its host is fixed when the presenter is
     * created.
     */
    public WalletPresenter(Context context, IWalletBaseListView view) {
        this.mContext = context;
        this.mModel = new WalletModel(context);
        this.mView = view;
    }

    @Override
    public void queryWalletMainList(HashMap<String, Object> params, final boolean isFirst) {
        // A null map returns before any dialog is shown or request sent, so no view call follows.
        if (params == null) {
            return;
        }
        // The callback captures isFirst, which decides both this dialog and how failures are shown
        // later.
        if (isFirst) {
            mView.showProgressDialog(mContext.getString(R.string.one_payment_waiting_pay), true);
        }
        mModel.queryWalletMainList(params, new ResultCallback<RpcWalletMainListModel>() {
            @Override
            public void success(RpcWalletMainListModel result) {
                // A null result, or an errno other than 0 and 30023, is routed to failure(null);
                // the null exception then selects the generic error message.
                if (result != null && result.errno == 0) {
                    mView.dismissProgressDialog();
                    mView.showContentView(result.data);
                } else if (result != null && result.errno == 30023) {
                    mView.dismissProgressDialog();
                    mView.showTipView(result.errmsg);
                } else {
                    failure(null);
                }
            }

            @Override
            public void failure(IOException exception) {
                // The dialog is dismissed on every failure path, including later loads that never
                // showed it.
                mView.dismissProgressDialog();
                if (isFirst) {
                    // Only ConnectException and SocketTimeoutException count as network errors;
                    // any other IOException, or none, gets the generic message. Example: a
                    // SocketTimeoutException on the first load shows the network toast, then the
                    // empty view.
                    if (exception != null && (exception instanceof ConnectException || exception instanceof SocketTimeoutException)) {
                        mView.showToastError(mContext.getString(R.string.one_payment_error_net));
                    } else {
                        mView.showToastError(mContext.getString(R.string.one_payment_error_message));
                    }
                    mView.showEmptyView();
                }
            }
        });
    }

    @Override
    public void queryVoucherList(HashMap<String, Object> params, final boolean isFirst) {
        if (params == null) {
            return;
        }
        if (isFirst) {
            mView.showProgressDialog(mContext.getString(R.string.one_payment_waiting_pay), true);
        }
        mModel.queryVoucherList(params, new ResultCallback<RpcVoucherListModel>() {
            @Override
            public void success(RpcVoucherListModel result) {
                // Same handling as the main list; keep the three callbacks in step when changing
                // one.
                if (result != null && result.errno == 0) {
                    mView.dismissProgressDialog();
                    mView.showContentView(result.data);
                } else if (result != null && result.errno == 30023) {
                    mView.dismissProgressDialog();
                    mView.showTipView(result.errmsg);
                } else {
                    failure(null);
                }
            }

            @Override
            public void failure(IOException exception) {
                mView.dismissProgressDialog();
                if (isFirst) {
                    if (exception != null && (exception instanceof ConnectException || exception instanceof SocketTimeoutException)) {
                        mView.showToastError(mContext.getString(R.string.one_payment_error_net));
                    } else {
                        mView.showToastError(mContext.getString(R.string.one_payment_error_message));
                    }
                    mView.showEmptyView();
                }
            }
        });
    }

    @Override
    public void queryInsuranceList(HashMap<String, Object> params, final boolean isFirst) {
        if (params == null) {
            return;
        }
        if (isFirst) {
            mView.showProgressDialog(mContext.getString(R.string.one_payment_waiting_pay), true);
        }
        mModel.queryInsuranceList(params, new ResultCallback<RpcInsuranceListModel>() {
            @Override
            public void success(RpcInsuranceListModel result) {
                // Same errno rules as the other two lists; 30023 also dismisses the dialog before
                // showing the tip.
                if (result != null && result.errno == 0) {
                    mView.dismissProgressDialog();
                    mView.showContentView(result.data);
                } else if (result != null && result.errno == 30023) {
                    mView.dismissProgressDialog();
                    mView.showTipView(result.errmsg);
                } else {
                    failure(null);
                }
            }

            @Override
            public void failure(IOException exception) {
                mView.dismissProgressDialog();
                if (isFirst) {
                    if (exception != null && (exception instanceof ConnectException || exception instanceof SocketTimeoutException)) {
                        mView.showToastError(mContext.getString(R.string.one_payment_error_net));
                    } else {
                        mView.showToastError(mContext.getString(R.string.one_payment_error_message));
                    }
                    mView.showEmptyView();
                }
            }
        });
    }
}
