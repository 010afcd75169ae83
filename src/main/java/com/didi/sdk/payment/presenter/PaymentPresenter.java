/*
 * Runs the payment screen's server calls through the payment model and feeds each outcome to an
 * IPaymentView. These calls load the payment info, recalculate the fee, create a payment and query
 * its result. Every call follows one pattern: it shows a progress or initializing state and calls
 * the model with an anonymous ResultCallback. The callback treats errno 0 as success and sends
 * other answers and IOExceptions to a per-call onFailure, which dismisses the dialog and reports
 * the error. Connection and timeout errors map to a network message, and other IO errors map to a
 * generic one. createPay can also hand off to the view's queryPayResult instead of finishing,
 * leaving its progress dialog open.
 */
package com.didi.sdk.payment.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;
import com.didi.sdk.payment.model.IPaymentModel;
import com.didi.sdk.payment.model.PaymentModel;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didi.sdk.payment.view.IPaymentView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

@Deprecated
public class PaymentPresenter extends BasePresenter implements IPaymentPresenter {
    
    private IPaymentModel mModel = null;
    private IPaymentView mView = null;

    public PaymentPresenter(Context context, IPaymentView paymentView) {
        super(context, paymentView);
        this.mView = paymentView;
        this.mModel = getModel(context, PaymentModel.class);
    }

    @Override
    public void getPaymentInfo(DidiPayData.Param param) {
        // Puts the view into its initializing state rather than opening a progress dialog. On
        // success any dialog is dismissed and the view is filled with payment.data.
        mView.setContentInitializing();
        mModel.getPaymentInfo(param, new ResultCallback<RpcPayment>() {
            
            @Override
            public void success(RpcPayment payment) {
                if (payment.errno == 0) {
                    mView.dismissProgressDialog();
                    mView.updateView(payment.data);
                } else {
                    // A non-zero errno always shows the generic message, not the server's errmsg.
                    onFailure(mView.getString(R.string.one_payment_error_message));
                }
            }

            @Override
            public void failure(IOException e) {
                if (e != null && (e instanceof ConnectException
                        || e instanceof SocketTimeoutException)) {
                    onFailure(mView.getString(R.string.one_payment_error_net));
                } else {
                    onFailure(mView.getString(R.string.one_payment_error_message));
                }
            }
            
            // A failure leaves the screen in its empty view and also shows the toast.
            private void onFailure(String message) {
                if (TextUtils.isEmpty(message)) {
                    message = mView.getString(R.string.one_payment_error_message);
                }
                mView.dismissProgressDialog();
                mView.showEmptyView();
                mView.showToast(message);
            }
        });
    }

    @Override
    public void payCalculate(DidiPayData.Param param, CalculationInfo calculation, CalculationInfo.CalculationType type) {
        mView.showProgressDialog(true);
        mModel.payCalculate(param, calculation, new ResultCallback<RpcPay>() {

            @Override
            public void success(RpcPay pay) {
                // The response counts only if it echoes back, by equals, the same calculation that
                // was requested. A missing or different calcVO is handled as a failure, so the
                // view is never updated with the result of another calculation.
                if (pay != null && pay.errno == 0
                        && pay.data != null && pay.data.calcVO != null
                        && pay.data.calcVO.equals(calculation)) {
                    mView.dismissProgressDialog();
                    mView.updateView(pay.data);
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
            
            private void onFailure(String message) {
                if (TextUtils.isEmpty(message)) {
                    message = mView.getString(R.string.one_payment_error_message);
                }
                mView.dismissProgressDialog();
                // Passes the captured calculation type back, so the view learns which kind of
                // calculation failed.
                mView.onCalculationFailed(type);
                mView.showToast(message);
            }
            
        });
    }

    @Override
    public void createPay(DidiPayData.Param param, PayInfo.Pay pay) {
        mView.showProgressDialog(true);
        mModel.createPay(param, pay, new ResultCallback<RpcCreatePay>() {
            
            @Override
            public void success(RpcCreatePay create) {
                if (create != null) {
                    // errno selects the outcome: 0 starts payment with the returned data, 3001
                    // asks the view to query the result, and 3002 reports success with the server
                    // message. 501 and 502 show local messages, and every other code shows errmsg.
                    if (create.errno == 0) {
                        mView.dismissProgressDialog();
                        mView.startPay(create.data);
                    } else if (create.errno == 3001) { 
                        // The progress dialog is not dismissed here, so it stays up while the view
                        // queries the result.
                        mView.queryPayResult();
                    } else if (create.errno == 3002) {
                        mView.dismissProgressDialog();
                        // Here errmsg is passed to paySuccess rather than shown as an error.
                        mView.paySuccess(create.errmsg);
                    } else if (create.errno == 503
                            || create.errno == 3009
                            || create.errno == 3012
                            || create.errno == 6000) {
                        // These codes show the server's errmsg, falling back to the generic
                        // message when it is empty.
                        onFailure(create.errmsg);
                    } else if (create.errno == 501) {
                        onFailure(mView.getString(R.string.one_payment_error_company_pay));
                    } else if (create.errno == 502) {
                        onFailure(mView.getString(R.string.one_payment_error_nopassword_pay));
                    } else {
                        onFailure(create.errmsg);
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
            
            private void onFailure(String message) {
                if (TextUtils.isEmpty(message)) {
                    message = mView.getString(R.string.one_payment_error_message);
                }
                mView.dismissProgressDialog();
                mView.showToast(message);
            }
        });
    }

    @Override
    public void queryPay(DidiPayData.Param param) {
        // Shows the wait message and passes false as the second argument, whereas the other calls
        // pass true.
        mView.showProgressDialog(mView.getString(R.string.one_payment_query_wait), false );
        mModel.queryPay(param, new ResultCallback<RpcPayResult>() {

            @Override
            public void success(RpcPayResult result) {
                // A non-zero errno only shows a toast with the generic message. It does not open
                // the pay-fail dialog that IO failures open.
                if (result.errno == 0) {
                    mView.dismissProgressDialog();
                    mView.dispatchResult(result.data);
                } else {
                    mView.dismissProgressDialog();
                    mView.showToast(mView.getString(R.string.one_payment_error_message));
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
            
            // The message argument is not shown here. Every IO failure ends in the pay-fail
            // dialog.
            private void onFailure(String error) {
                mView.dismissProgressDialog();
                mView.showPayFailDialog();
            }
        });
    }

}
