/*
 * Shows an order's number, its amount and a QR code to scan, then asks the backend for the payment
 * status of the trade id. A handler on the main looper polls that status on a timer, and the
 * completion button runs the same query with a loading dialog. When the backend reports status 3,
 * the screen shows success, waits one second and finishes with RESULT_OK. A back press removes the
 * pending poll and finishes with RESULT_CANCELED.
 */
package com.weltetor.nova.pospay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.util.QrcodeGenerater;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.weltetor.nova.pospay.net.HttpServiceFactory;
import com.weltetor.nova.pospay.net.PayHttpApi;
import com.weltetor.nova.pospay.net.PayResult;
import com.weltetor.nova.pospay.ui.PosPayDialog;
import com.weltetor.nova.pospay.utils.DeviceUtil;

import java.io.IOException;
import java.text.DecimalFormat;

public class PosPayActivity extends FragmentActivity {

    public static final String KEY_POS_PARAMS = "pos_params";

    private PosPayParams mPosParams;
    private PosPayDialog mDialog;
    private Handler mHandler;

    private final Runnable mQueryTask = new Runnable() {
        // The first run has count 1 and the run with count 5 does not reschedule, so there are
        // five queries, at 5, 10, 15, 20 and 25 seconds after initView.
        private int count = 1;
        @Override
        public void run() {
            queryPayStatus(false);
            if (count > 4) {
                mHandler.removeCallbacks(this);
            } else {
                count++;
                mHandler.postDelayed(this, 5000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_pay);

        // If the extra is missing or parses to null, returning here leaves mDialog and mHandler
        // null and schedules no polling.
        mPosParams = new Gson().fromJson(getIntent().getStringExtra(KEY_POS_PARAMS), PosPayParams.class);
        if (mPosParams == null) {
            return;
        }

        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_order_id)).setText(mPosParams.orderId);
        ((TextView) findViewById(R.id.tv_price)).setText(formatPrice());
        ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(
                QrcodeGenerater.encodeQrCode(mPosParams.qrCode, DeviceUtil.dp2px(this, 180))
        );
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        mDialog = new PosPayDialog(this);

        mHandler = new Handler(Looper.getMainLooper());
        // The first poll runs five seconds after the views are set up, and the task itself
        // schedules the rest.
        mHandler.postDelayed(mQueryTask, 5000);

        findViewById(R.id.tv_complete).setOnClickListener(v -> queryPayStatus(true));
    }

    private String formatPrice() {
        // payAmount is divided by 100, so 123456 gives 1234.56 and is shown as "1,234.56元", while
        // 5 gives "0.05元".
        double price = mPosParams.payAmount / 100.0;
        DecimalFormat format = new DecimalFormat("###,##0.00");
        return format.format(price) +"元";
    }

    private void queryPayStatus(boolean showLoading) {
        // This skips queries once the activity is finishing, such as a poll that fires after a
        // back press.
        if (isFinishing()) {
            return;
        }
        if (showLoading) {
            mDialog.statusToLoading();
        }
        HttpServiceFactory.getService(this, PayHttpApi.class)
                .getPayStatus(mPosParams.outTradeId, new RpcService.Callback<PayResult>() {
                    @Override
                    public void onSuccess(PayResult result) {
                        // An empty response ends a button query by closing its loading dialog,
                        // while a timed poll ignores it.
                        if (result == null || result.data == null) {
                            if (showLoading) {
                                mDialog.dismiss();
                            }
                            return;
                        }
                        // Only status 3 counts as paid, and a timed poll can reach success too,
                        // even though it showed no loading dialog.
                        if (result.data.pay_status == 3) {
                            mDialog.statusToSuccess();
                            // The one-second delay keeps the success state on screen before
                            // paySuccess closes it.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    paySuccess();
                                }
                            }, 1000);
                        } else {
                            // Any other status only closes the dialog for a button query, and
                            // polling carries on.
                            if (showLoading) {
                                mDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (showLoading) {
                            mDialog.dismiss();
                        }
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // views are not set up when the params could not be read
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mHandler != null) {
            // Removing the poll here stops the remaining timed queries from running after the
            // screen closes.
            mHandler.removeCallbacks(mQueryTask);
        }
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private void paySuccess() {
        mDialog.dismiss();
        // The pending poll is removed before finish, so no later query runs against this closing
        // screen.
        mHandler.removeCallbacks(mQueryTask);
        setResult(RESULT_OK);
        finish();
    }
}
