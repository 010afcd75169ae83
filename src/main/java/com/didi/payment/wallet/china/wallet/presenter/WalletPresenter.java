/*
 * Loads paged wallet lists (main list, vouchers and insurance) through the model and routes each
 * outcome to the list view. The three query methods follow the same steps: drop a null map, show a
 * loading dialog on the first page only, then on success either show the data, show a server tip
 * for errno 30023, or fall back to failure. A failure always dismisses the dialog. The toast and
 * empty view are reserved for the first page.
 */
package com.didi.payment.wallet.china.wallet.presenter;

import android.content.Context;

import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.model.IWalletModel;
import com.didi.payment.wallet.china.wallet.model.RpcInsuranceListModel;
import com.didi.payment.wallet.china.wallet.model.RpcVoucherListModel;
import com.didi.payment.wallet.china.wallet.model.RpcWalletMainListModel;
import com.didi.payment.wallet.china.wallet.model.WalletModel;
import com.didi.payment.wallet.china.wallet.view.IWalletBaseListView;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

public class WalletPresenter implements IWalletPresenter {

    private Context mContext;
    private IWalletModel mModel;
    private IWalletBaseListView mView;

    public WalletPresenter(Context context, IWalletBaseListView view) {
        mContext = context;
        mModel = new WalletModel(context);
        mView = view;
    }

    @Override
    public void queryWalletMainList(HashMap<String, Object> map, final boolean isFirstPage) {
        // A null map returns without any view call, so no dialog is shown and no callback ever
        // runs.
        if (map == null) {
            return;
        }

        // Later pages load without a dialog.
        if (isFirstPage) {
            mView.showProgressDialog(mContext.getString(R.string.wallet_toast_loading), true);
        }
        mModel.queryWalletMainList(map, new ResultCallback<RpcWalletMainListModel>() {
            @Override
            public void success(RpcWalletMainListModel result) {
                // There are three outcomes: errno 0 shows result.data, and errno 30023 dismisses
                // the dialog and shows the server's errmsg as a tip. Anything else, including a
                // null result, goes to failure(null).
                if (result == null || result.errno != 0) {
                    if (null != result && result.errno == 30023) {// 弹出系统提示文案
                        mView.dismissProgressDialog();
                        mView.showTipView(result.errmsg);
                    } else {
                        // this refers to the anonymous callback, so its own failure runs. A null
                        // exception matches neither network type, which gives the system-busy
                        // toast on the first page.
                        this.failure(null);
                    }
                } else {
                    mView.dismissProgressDialog();
                    mView.showContentView(result.data);
                }
            }

            @Override
            public void failure(IOException exception) {
                // Dismissed on every failure, even when isFirstPage is false and no dialog was
                // opened here.
                mView.dismissProgressDialog();
                if (isFirstPage) {
                    // A connection refusal or timeout gives the network toast; any other
                    // IOException, or null, gives the system-busy toast.
                    if (exception instanceof ConnectException
                            || exception instanceof SocketTimeoutException) {
                        PayBaseToast.showInfo(mContext, R.string.wallet_toast_network_failed);
                    } else {
                        PayBaseToast.showInfo(mContext, R.string.wallet_toast_system_busy);
                    }
                    // The empty view replaces the list only when the first page fails.
                    mView.showEmptyView();
                }
            }
        });
    }

    /**
     * Same flow as queryWalletMainList, differing only in the model call and the result type.
     */
    @Override
    public void queryVoucherList(HashMap<String, Object> map, final boolean isFirstPage) {
        if (map == null) {
            return;
        }

        if (isFirstPage) {
            mView.showProgressDialog(mContext.getString(R.string.wallet_toast_loading), true);
        }
        mModel.queryVoucherList(map, new ResultCallback<RpcVoucherListModel>() {
            @Override
            public void success(RpcVoucherListModel result) {
                if (result == null || result.errno != 0) {
                    if (null != result && result.errno == 30023) {// 弹出系统提示文案
                        mView.dismissProgressDialog();
                        mView.showTipView(result.errmsg);
                    } else {
                        // As above, an unexpected errno or a null result ends in the system-busy
                        // toast when this is the first page.
                        this.failure(null);
                    }
                } else {
                    mView.dismissProgressDialog();
                    mView.showContentView(result.data);
                }
            }

            @Override
            public void failure(IOException exception) {
                mView.dismissProgressDialog();
                if (isFirstPage) {
                    if (exception instanceof ConnectException
                            || exception instanceof SocketTimeoutException) {
                        PayBaseToast.showInfo(mContext, R.string.wallet_toast_network_failed);
                    } else {
                        PayBaseToast.showInfo(mContext, R.string.wallet_toast_system_busy);
                    }
                    mView.showEmptyView();
                }
            }
        });
    }

    /**
     * Same flow again for insurance; a change to the error handling must be repeated in all three
     * methods.
     */
    @Override
    public void queryInsuranceList(HashMap<String, Object> map, final boolean isFirstPage) {
        if (map == null) {
            return;
        }

        if (isFirstPage) {
            mView.showProgressDialog(mContext.getString(R.string.wallet_toast_loading), true);
        }
        mModel.queryInsuranceList(map, new ResultCallback<RpcInsuranceListModel>() {
            @Override
            public void success(RpcInsuranceListModel result) {
                if (result == null || result.errno != 0) {
                    if (null != result && result.errno == 30023) {// 弹出系统提示文案
                        mView.dismissProgressDialog();
                        mView.showTipView(result.errmsg);
                    } else {
                        this.failure(null);
                    }
                } else {
                    mView.dismissProgressDialog();
                    mView.showContentView(result.data);
                }
            }

            @Override
            public void failure(IOException exception) {
                mView.dismissProgressDialog();
                if (isFirstPage) {
                    if (exception instanceof ConnectException
                            || exception instanceof SocketTimeoutException) {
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
