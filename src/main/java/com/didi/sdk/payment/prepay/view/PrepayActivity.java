/*
 * Drives a prepayment screen: it reads the order parameters from the launching Intent, asks the
 * presenter for pay channels, shows WeChat and Alipay rows with a single choice, and passes the
 * chosen channel id to the presenter to pay. The presenter calls back into this view to show the
 * pay page, a retry page or dialogs, to store the PrepayData, and to open the Alipay or WeChat
 * sign flow through an IPayHelper. mRequest must exist before the presenter is used, since every
 * presenter call and tracking event reads it. When the user comes back from a pay app, a pending
 * helper result starts polling, and exit reports the outcome as the Activity result.
 */
package com.didi.sdk.payment.prepay.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.fastframe.view.BaseActivity;
import com.didi.sdk.fastframe.view.SavedInstance;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.IPayHelper;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.UnsupportException;
import com.didi.sdk.payment.aliapi.AliPayHelper;
import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;
import com.didi.sdk.payment.prepay.presenter.IPrepayPresenter;
import com.didi.sdk.payment.prepay.presenter.PrepayPresenter;
import com.didi.sdk.payment.util.LogUtil;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.payment.wxapi.WXPayHelper;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预付费页
 */
@Deprecated
public class PrepayActivity extends BaseActivity implements IPrepayView {

    private final String TAG = PrepayActivity.class.getSimpleName();
    private TextView mTitle;
    private TextView mDesc;
    private TextView mSum;
    private LinearLayout mPayList;
    private TextView mPayBtn;
    private TextView mAgreeView;
    private TextView mContratView;
    private ImageView mAgreeIconView;

    /**
     * 预付费页面绑定的预付费数据
     */
    @SavedInstance
    private ChannelData mChannelData;
    @SavedInstance
    private IPayHelper mPayHelper;
    @SavedInstance
    private PrepayData mData;
    @SavedInstance
    private int mCheckedChannel = -1;
    @SavedInstance
    private DidiPrepayData.Param mRequest;

    private IPrepayPresenter mPresenter;
    private View mRetryView;
    private View mPayView;
    /**
     * Every checkbox added by setPayList, so that a row click can clear all of them before
     * selecting its own.
     */
    private List<ImageView> mCheckBoxList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate()");
        setContentView(R.layout.one_payment_activity_prepay);
        setToolbarVisibility(View.GONE);

        // Built before the presenter and the views, because initView's listeners, loadContentView
        // and track all read mRequest.
        mRequest = getParam();
        mPresenter = getPresenter(PrepayPresenter.class);
        initView();
        loadContentView(savedInstanceState);
        track("tone_p_x_ord_prepay_sw", false);
    }

    /**
     * Missing extras fall back to null strings and zero numbers; with no Intent the Param keeps
     * its defaults, and any exception while reading extras is printed and the partly filled Param
     * returned.
     */
    private DidiPrepayData.Param getParam() {
        DidiPrepayData.Param param = new DidiPrepayData.Param();
        Intent intent = getIntent();
        if (intent == null) return param;
        try {
            param.token = intent.getStringExtra("token");
            param.sum = intent.getFloatExtra("sum", 0f);
            param.tag = intent.getStringExtra("tag");
            param.comboType = intent.getStringExtra("comboType");
            param.businessId = intent.getIntExtra("businessId", 0);
            param.cardType = intent.getIntExtra("cardType", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        LogUtil.i(TAG, "loadContentView");
        // mChannelData is non-null here only if it was set before this call, as with restored
        // state; otherwise the channels are fetched again with the same request.
        if (savedInstanceState != null && mChannelData != null) {
            showPayPage(mChannelData);
        } else {
            mPresenter.fetchPayChannels(mRequest);
        }
    }

    @Override
    public void setContentInitializing() {
        // Hides the pay content while loading; showPayPage and showRetryPage dismiss the progress
        // dialog again.
        mPayView.setVisibility(View.GONE);
        showProgressDialog(getString(R.string.one_payment_loading), true);
    }

    @Override
    public void showPayPage(final ChannelData data) {
        if (data == null) {
            return;
        }
        mChannelData = data;
        mTitle.setText(data.title);
        mDesc.setText(data.desc);
        // Shows the requested sum, not a value from ChannelData, through String.valueOf(float):
        // 12.5f becomes "12.5" and 10f becomes "10.0".
        mSum.setText(String.valueOf(mRequest.sum));
        mPayBtn.setText(data.payBtnText);
        mAgreeView.setText(data.agreeText);
        mContratView.setText(data.contractText);
        setPayList(data.payChannels);
        mPayView.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
        // The listener is replaced on each call and captures this data, so the contract link
        // opened always belongs to the ChannelData shown last.
        mContratView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserUtil.startInternalWebActivity(PrepayActivity.this, "", data.contractLink);
            }
        });
        dismissProgressDialog();
    }

    /**
     * Appends rows to mPayList without clearing it first; a null or empty list leaves the page
     * unchanged.
     */
    private void setPayList(ArrayList<ChannelData.Channel> channels) {
        if (channels == null || channels.size() == 0) return;
        for (int i = 0; i < channels.size(); i++) {
            final ChannelData.Channel channel = channels.get(i);
            // Only WeChat (127) and Alipay (128) channels are shown
            if (channel.id != 127 && channel.id != 128) {
                continue;
            }
            RelativeLayout item = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.one_payment_prepay_ways_item, mPayList, false);
            ImageView icon = (ImageView) item.findViewById(R.id.iv_icon);
            TextView name = (TextView) item.findViewById(R.id.tv_name);
            final ImageView checkbox = (ImageView) item.findViewById(R.id.iv_select);
            mCheckBoxList.add(checkbox);
            if (!TextUtil.isEmpty(channel.iconUrl)) {
                Glide.with(getApplicationContext()).load(Uri.parse(channel.iconUrl)).into(icon);
            }
            name.setText(channel.name);
            // The first channel flagged selected becomes the default, and only while nothing is
            // chosen yet, so an earlier choice is kept; with Alipay listed before WeChat and both
            // flagged, 128 wins.
            if (mCheckedChannel == -1) {
                mCheckedChannel = channel.selected ? channel.id : mCheckedChannel;
            }
            checkbox.setSelected(channel.id == mCheckedChannel);
            // Fires once per shown row with the current choice: 127 logs the WeChat event, and any
            // other value, -1 included, logs the Alipay event.
            track(mCheckedChannel == 127 ?
                    "tone_p_x_prepay_wx_ck" : "tone_p_x_prepay_ali_ck", false);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every row first so that exactly one checkbox stays selected.
                    for (ImageView imageView : mCheckBoxList) {
                        imageView.setSelected(false);
                    }
                    checkbox.setSelected(true);
                    mCheckedChannel = channel.id;
                    track(mCheckedChannel == 127 ?
                            "tone_p_x_prepay_wx_ck" : "tone_p_x_prepay_ali_ck", false);
                }
            });
            mPayList.addView(item);
        }
    }

    @Override
    public void showRetryPage() {
        mPayView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
        dismissProgressDialog();
    }

    @Override
    public void showUpdateDialog(String title, String message) {
        title = TextUtils.isEmpty(title) ? getString(R.string.one_payment_prepay_update_title) : title;
        message = TextUtils.isEmpty(message) ? getString(R.string.one_payment_prepay_update_desc) : message;
        // The default texts are chosen first, but no dialog is shown once the Activity is
        // finishing.
        if (isFinishing()) return;
        showDialog(title, message,
                getString(R.string.one_payment_cancel),
                getString(R.string.one_payment_updata),
                CommonDialog.ButtonType.TWO, new CommonDialog.CommonDialogListener() {
                    @Override
                    public void submit() {

                    }

                    @Override
                    public void submitOnly() {

                    }

                    @Override
                    public void cancel() {
                        // The cancel callback resumes polling with the stored PrepayData, which is
                        // null if saveData has not been called yet.
                        mPresenter.checkStartPolling(mRequest, mData);
                    }

                    @Override
                    public void firstClick() {

                    }

                    @Override
                    public void secondClick() {

                    }

                    @Override
                    public void thirdClick() {

                    }

                });
    }

    @Override
    public void showRetryPayDialog(String title, String message) {
        title = TextUtils.isEmpty(title) ? getString(R.string.one_payment_prepay_retry_title) : title;
        message = TextUtils.isEmpty(message) ? getString(R.string.one_payment_prepay_retry_desc) : message;
        showDialog(title, message,
                getString(R.string.one_payment_cancel),
                getString(R.string.one_payment_retry),
                CommonDialog.ButtonType.TWO, new CommonDialog.CommonDialogListener() {
                    @Override
                    public void submit() {

                    }

                    @Override
                    public void submitOnly() {

                    }

                    @Override
                    public void cancel() {
                        // The cancel callback pays again with whatever channel mCheckedChannel
                        // holds at that moment.
                        mPresenter.executePay(mRequest, mCheckedChannel);
                    }

                    @Override
                    public void firstClick() {

                    }

                    @Override
                    public void secondClick() {

                    }

                    @Override
                    public void thirdClick() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back counts as an unsuccessful exit, so the result is 1.
        exit(false);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs 200 ms later on the pay button's message queue; hasResult is cleared before
        // polling, so one pay result starts polling only once.
        mPayBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("zhangsan", "onResumeFragments");
                if (mPayHelper != null && mPayHelper.hasResult()) {
                    Log.i("zhangsan", "checkStartPolling");
                    mPayHelper.setHasResult(false);
                    mPresenter.checkStartPolling(mRequest, mData);
                }
            }
        }, 200);
    }

    @Override
    public void exit(boolean pay) {
        LogUtil.i(TAG, "exit(), isSuccess = " + pay);
        // Callers read 0 for a successful payment and 1 for any other exit.
        setResult(pay ? 0 : 1);
        finish();
    }

    @Override
    public void openAliPaySignPage(HashMap<String, Object> params) {
        if (params == null) return;
        try {
            // Any exception from creating or using the helper shows the app-not-installed dialog;
            // if isSupport returns false, nothing is shown.
            mPayHelper = new AliPayHelper();
            if (mPayHelper.isSupport(this, "")) {
                mPayHelper.pay(this, params);
            }
        } catch (Exception e) {
            showDialog("", getString(R.string.one_payment_app_not_installed),
                    getString(R.string.one_payment_i_konw),
                    "", CommonDialog.ButtonType.ONE, null);
        }
    }

    @Override
    public void openWechatSignPage(HashMap<String, Object> params) {
        if (params == null) return;
        mPayHelper = new WXPayHelper();
        try {
            // Support is checked against the appid taken from params; only UnsupportException is
            // caught, and its own message is shown.
            if (mPayHelper.isSupport(this, (String) params.get("appid"))) {
                mPayHelper.pay(this, params);
            }
        } catch (UnsupportException e) {
            showDialog("", e.getMessage(),
                    getString(R.string.one_payment_i_konw),
                    "", CommonDialog.ButtonType.ONE, null);
        }
    }

    @Override
    public void saveData(PrepayData data) {
        // Kept for the checkStartPolling calls made from the update dialog and from
        // onResumeFragments.
        mData = data;
    }

    private void initView() {

        mRetryView = findViewById(R.id.ll_retry);
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "mRetryView onclick");
                // Retry fetches the channels again with the unchanged request.
                mPresenter.fetchPayChannels(mRequest);
            }
        });

        mPayView = findViewById(R.id.ll_pay);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mDesc = (TextView) findViewById(R.id.tv_description);
        mSum = (TextView) findViewById(R.id.tv_sum);
        mPayList = (LinearLayout) findViewById(R.id.ll_pay_way);

        mPayBtn = (TextView) findViewById(R.id.tv_pay);
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a channel is chosen; the event carries the pay type
                // because payType is true.
                if (mCheckedChannel != -1) {
                    mPresenter.executePay(mRequest, mCheckedChannel);
                    track("tone_p_x_prepay_pay_ck", true);
                }
            }
        });

        mAgreeView = (TextView) findViewById(R.id.tv_agree);
        mContratView = (TextView) findViewById(R.id.tv_contract);
        mAgreeIconView = (ImageView) findViewById(R.id.iv_agree_icon);
        // Agreement starts checked, so the pay button starts enabled; each toggle keeps the
        // button's enabled state equal to the icon's selected state.
        mAgreeIconView.setSelected(true);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAgreeIconView.isSelected()) {
                    mAgreeIconView.setSelected(false);
                    mPayBtn.setEnabled(false);
                } else {
                    mAgreeIconView.setSelected(true);
                    mPayBtn.setEnabled(true);
                }
            }
        };
        mAgreeIconView.setOnClickListener(listener);
        // The text and the icon share one listener, so tapping either toggles agreement.
        mAgreeView.setOnClickListener(listener);

        ImageView close = (ImageView) findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit(false);
            }
        });
    }

    private void track(String event, boolean payType) {
        // No event is sent without a request or with an empty event name.
        if (mRequest == null || TextUtil.isEmpty(event)) return;
        Map<String, Object> params = new HashMap<>();
        params.put("biz", mRequest.businessId);
        params.put("card_type", mRequest.cardType);
        // "type" is added only for pay-click events with a chosen channel: 127 gives "wx" and 128
        // gives "ali".
        if (payType && mCheckedChannel != -1) {
            params.put("type", mCheckedChannel == 127 ?
                    "wx" : "ali");
        }
        OmegaSDK.trackEvent(event, "", params);
    }
}
