/*
 * Builds request parameter maps for the payment endpoints and sends them through an
 * RpcServicePayment proxy bound to PAY_URL. Every call starts from getCommonParam, which adds
 * order, token and a JSON attach block; the calling method then adds its own field before
 * dispatch. queryPay does more than forward the request. It wraps the caller's callback in a
 * poller that re-sends the same parameter map on a CountDownTimer until the payment reports a
 * final status or the attempt limit is reached.
 */
package com.didi.sdk.payment.model;

import android.content.Context;
import android.os.CountDownTimer;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.util.SystemUtil;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;
import com.didi.sdk.payment.net.RpcServicePayment;
import com.didi.sdk.payment.net.entity.RpcCoupons;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

@Deprecated
public class PaymentModel extends BaseModel implements IPaymentModel {
    /**
     * Every request in this class is sent to this URL. It is public and non-final, so a
     * reassignment affects all later calls. The system property "didi.pay.server" points it
     * elsewhere (the local server in tests).
     */
    public static String PAY_URL = System.getProperty("didi.pay.server", "https://billing.example");

    public PaymentModel(Context context) {
        super(context);
    }

    /**
     * With a null param the map stays empty, so the request carries no order, token or attach.
     * attach is the Gson JSON of CommonParam, which holds device, location and client fields.
     */
    private HashMap<String, Object> getCommonParam(final DidiPayData.Param param) {
        HashMap<String, Object> paramMap = new HashMap<>();
        if (param != null) {
            paramMap.put("order", param.order);
            paramMap.put("token", param.token);
            paramMap.put("attach", new CommonParam(param, getContext()).toJson());
        }
        return paramMap;
    }

    @Override
    public void getPaymentInfo(final DidiPayData.Param param, RpcService.Callback<RpcPayment> callback) {
        HashMap<String, Object> params = getCommonParam(param);
        getService(RpcServicePayment.class, PAY_URL).getPaymentInfo(params, callback);
    }

    @Override
    public void getCoupons(final DidiPayData.Param param, String paging, final RpcService.Callback<RpcCoupons> callback) {
        HashMap<String, Object> params = getCommonParam(param);
        params.put("paging", paging);
        getService(RpcServicePayment.class, PAY_URL).getCoupons(params, callback);
    }

    @Override
    public void payCalculate(final DidiPayData.Param param, CalculationInfo calculation, RpcService.Callback<RpcPay> callback) {
        HashMap<String, Object> params = getCommonParam(param);
        // calculation must be non-null, because toJson is called on it without a check; a null pay
        // in createPay is instead sent as a null value.
        params.put("calc", calculation.toJson());
        getService(RpcServicePayment.class, PAY_URL).payCalculate(params, callback);
    }

    @Override
    public void createPay(final DidiPayData.Param param, PayInfo.Pay pay, final RpcService.Callback<RpcCreatePay> callback) {
        HashMap<String, Object> params = getCommonParam(param);
        params.put("pay", (pay != null ? pay.toJson() : null));
        getService(RpcServicePayment.class, PAY_URL).createPay(params, callback);
    }

    @Override
    public void queryPay(final DidiPayData.Param param, ResultCallback<RpcPayResult> callback) {
        final HashMap<String, Object> params = getCommonParam(param);

        // The poller passes itself as retryCallback for every retry, so mCallTimes counts attempts
        // across one whole polling run, and each queryPay call polls independently.
        getService(RpcServicePayment.class, PAY_URL).queryPay(params, new ResultCallback<RpcPayResult>() {
            private int mCallTimes = 0;
            private int mQueryTimes = 16;
            private int mQueryInterval = 3 * 1000;

            @Override
            public void success(RpcPayResult result) {
                // status 1 ends polling with success, 0 means still pending and schedules another
                // query, and -1 ends with failure. A non-zero errno or missing data fails at once,
                // with no retry.
                if (result.errno == 0 && result.data != null) {
                    if (result.data.status == 1) {
                        callback.success(result);
                    } else if (result.data.status == 0) {
                        retry(new IOException(result.errmsg));
                    } else if (result.data.status == -1) {
                        callback.failure(new IOException(result.errmsg));
                    }
                } else {
                    callback.failure(new IOException(result.errmsg));
                }
            }

            @Override
            public void failure(IOException exception) {
                // Transport errors are retried like a pending status and count against the same
                // attempt limit.
                retry(exception);
            }

            private void retry(final IOException exception) {
                // -1 means the caller did not set its own polling limits
                if (param != null && param.queryTimes != -1 && param.queryInterval != -1) {
                    // queryTimes counts retries after the first request, hence the +1, and
                    // queryInterval is in seconds. Example: queryTimes 5 and queryInterval 2 allow
                    // six requests at most, two seconds apart.
                    mQueryTimes = param.queryTimes + 1;
                    mQueryInterval = param.queryInterval * 1000;
                }
                // With the defaults of 16 and 3000 ms, the sixteenth failed request brings
                // mCallTimes to 16 and ends polling, so at most 16 requests are sent, about 3 s
                // apart. The == test relies on counting from 0 in steps of one.
                mCallTimes++;
                if (mCallTimes == mQueryTimes) {
                    callback.onFailure(exception);
                } else {
                    final ResultCallback retryCallback = this;
                    // Setting the future time equal to the interval makes the timer fire onFinish
                    // once after the delay, so onTick has nothing to do.
                    new CountDownTimer(mQueryInterval, mQueryInterval) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            getService(RpcServicePayment.class, PAY_URL).queryPay(params, retryCallback);
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * Gson serializes this into the attach string. deviceNo and the coordinates stay null when
     * param, its locator or the geo info is missing, and Gson omits null fields by default.
     * clientType and appVersion are set in every case.
     */
    private static class CommonParam implements Serializable {
        public String deviceNo;
        public String geoLng;
        public String geoLat;
        public String clientType;
        public String appVersion;

        private CommonParam(final DidiPayData.Param param, Context context) {
            if (param != null) {
                this.deviceNo = param.deviceId;
                if (param.locator != null) {
                    DidiPayData.GeoInfo geoInfo = param.locator.getGeoInfo();
                    if (geoInfo != null) {
                        this.geoLng = geoInfo.longitude;
                        this.geoLat = geoInfo.latitude;
                    }
                }
            }
            this.clientType = SystemUtil.CLIENT_TYPE;
            this.appVersion = WsgSecInfo.appVersionName(context);
        }

        private String toJson() {
            return new Gson().toJson(this);
        }
    }
}
