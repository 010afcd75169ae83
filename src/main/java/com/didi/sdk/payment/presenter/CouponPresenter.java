/*
 * Fetches the coupon list through the payment model and drives an ICouponListView with the result,
 * either as a full refresh or as an appended page. Each call passes the request parameters and
 * product to getCoupons and handles the answer in an anonymous callback. A zero errno means
 * success, while any other errno, a null response or an IOException goes to that callback's own
 * onFailure. Refresh replaces the list and switches between the content and empty views, while
 * load only appends and reports the end of data. Both calls share the view and model fields set
 * once in the constructor.
 */
package com.didi.sdk.payment.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.entity.CouponInfo;
import com.didi.sdk.payment.model.IPaymentModel;
import com.didi.sdk.payment.model.PaymentModel;
import com.didi.sdk.payment.net.entity.RpcCoupons;
import com.didi.sdk.payment.view.select.ICouponListView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

@Deprecated
public class CouponPresenter extends BasePresenter implements ICouponPresenter {
    
    private IPaymentModel mModel = null;
    private ICouponListView mView = null;
    
    public CouponPresenter(Context context, ICouponListView view) {
        super(context, view);
        this.mView = view;
        // The model comes from the base presenter's getModel, with PaymentModel as the requested
        // type.
        this.mModel = getModel(context, PaymentModel.class);
    }

    @Override
    public void refreshCoupons(DidiPayData.Param param, String product) {
        // The blocking progress dialog opens only when no content is on screen yet. A refresh over
        // existing content shows no dialog and relies on refreshComplete, which both outcomes
        // call.
        if (!mView.inContentView()) {
            mView.showProgressDialog(true);
        }
        
        mModel.getCoupons(param, product, new ResultCallback<RpcCoupons>() {

            @Override
            public void success(RpcCoupons coupons) {
                if (coupons != null) {
                    if (coupons.errno == 0) {
                        ArrayList<CouponInfo> list = coupons.data;
                        // An empty or null result leaves the previously set list in place, yet the
                        // content view is still shown and the refresh still ends.
                        if (!CollectionUtil.isEmpty(list)) {
                            mView.setCouponList(list);
                        }
                        mView.dismissProgressDialog();
                        mView.showContentView();
                        mView.refreshComplete();
                        
                    } else {
                        onFailure(coupons.errmsg);
                    }
                } else {
                    onFailure(mView.getString(R.string.one_payment_error_message));
                }
            }

            @Override
            public void failure(IOException exception) {
                // Only connection and timeout errors get the network message. Any other
                // IOException, or a null one, gets the generic message.
                if (exception != null && (exception instanceof ConnectException
                        || exception instanceof SocketTimeoutException)) {
                    onFailure(mView.getString(R.string.one_payment_error_net));
                } else {
                    onFailure(mView.getString(R.string.one_payment_error_message));
                }
            }
            
            private void onFailure(String error) {
                // The server's errmsg may be empty, so the generic message replaces it.
                if (TextUtils.isEmpty(error)) {
                    error = mView.getString(R.string.one_payment_error_message);
                }
                mView.refreshComplete();
                // The dialog is dismissed only when no content view is shown, which matches the
                // condition under which refreshCoupons opened it.
                if (!mView.inContentView()) {
                    mView.dismissProgressDialog();
                }
                mView.showEmptyView();
                mView.showToast(error);
            }
            
        });
    }

    @Override
    public void loadCoupons(DidiPayData.Param param, String product) {
        // Unlike refresh, no progress dialog is shown, and a failure only shows a toast, leaving
        // the current list and views as they are.
        mModel.getCoupons(param, product, new ResultCallback<RpcCoupons>() {
            
            @Override
            public void success(RpcCoupons coupons) {
                if (coupons != null) {
                    if (coupons.errno == 0) {
                        ArrayList<CouponInfo> list = coupons.data;
                        if (!CollectionUtil.isEmpty(list)) {
                            mView.addCouponList(list);
                        } 
                        // A response with fewer than 10 coupons calls loadComplete. For example, 7
                        // coupons are appended and then loadComplete is called, while exactly 10
                        // leaves loading open for another page.
                        if (CollectionUtil.size(list) < 10) {
                            mView.loadComplete();
                        }
                    } else {
                        onFailure(coupons.errmsg);
                    }
                } else {
                    onFailure(mView.getString(R.string.one_payment_error_message));
                }
            }

            @Override
            public void failure(IOException exception) {
                if (exception != null && (exception instanceof ConnectException
                        || exception instanceof SocketTimeoutException)) {
                    onFailure(mView.getString(R.string.one_payment_error_net));
                } else {
                    onFailure(mView.getString(R.string.one_payment_error_message));
                }
            }
            
            private void onFailure(String error) {
                if (TextUtils.isEmpty(error)) {
                    error = mView.getString(R.string.one_payment_error_message);
                }
                mView.showToast(error);
            }
        });
    }
}
