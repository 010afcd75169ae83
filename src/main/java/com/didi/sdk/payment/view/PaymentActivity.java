/*
 * Drives a checkout screen for the order passed in the "payParam" extra. On first launch it asks
 * the presenter for payment info, then fills a driver header, a three-row fee list (total, coupon,
 * balance) and one row per payment channel. Each user change (picking a coupon in another
 * activity, toggling balance, choosing a channel) first changes mPaymentInfo and then asks the
 * presenter to recalculate; the view callbacks updateView(PayCalculateInfo) and
 * onCalculationFailed then apply or undo that change. The pay button creates a payment through the
 * presenter, after a result query finish() or paySuccess() hand a DidiPayData.Result back to the
 * caller, and the request's paymentStrategy decides when the screen really closes.
 */
package com.didi.sdk.payment.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.fastframe.view.BaseActivity;
import com.didi.sdk.fastframe.view.SavedInstance;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.IPayHelper;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.UnsupportException;
import com.didi.sdk.payment.aliapi.AliPayHelper;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.CouponInfo;
import com.didi.sdk.payment.entity.DriverInfo;
import com.didi.sdk.payment.entity.ExtChannelInfo;
import com.didi.sdk.payment.entity.ListItemInfo;
import com.didi.sdk.payment.entity.PayCalculateInfo;
import com.didi.sdk.payment.entity.PayResultInfo;
import com.didi.sdk.payment.entity.PaymentInfo;
import com.didi.sdk.payment.presenter.IPaymentPresenter;
import com.didi.sdk.payment.presenter.PaymentPresenter;
import com.didi.sdk.payment.util.ProductLine;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.payment.widget.CircleTransform;
import com.didi.sdk.payment.widget.PaymentListView;
import com.didi.sdk.payment.widget.PaymentWaysItemView;
import com.didi.sdk.payment.wxapi.WXPayHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 付款界面
 */
@Deprecated
public class PaymentActivity extends BaseActivity implements IPaymentView {

    /**
     * Request code for the coupon picker opened by startCouponList; onActivityResult only acts on
     * results that carry this code together with RESULT_OK.
     */
    private static final int REQUEST_CODE = 1;
    private IPaymentPresenter mPresenter = null;
    private ViewGroup mRichTitleLayout = null;
    private TextView mRichTitleTxt = null;
    private ImageView mRichTitleImage = null;
    private RelativeLayout mDriverInfo = null; //司机信息
    private ImageView mDriverImage = null; //司机头像
    private TextView mDriverName = null; //司机姓名
    private TextView mDriverCount = null; //司机接单量
    private TextView mDriverTime = null; //接单时间
    private ImageView mCallDriver = null; //联系司机按钮
    private ImageView mDriverImageCenter = null; //司机头像居中
    private TextView mDriverCarNumberCenter = null; //司机车牌
    private PaymentListView mListView = null; //费用明细列表
    private View mNeedPay = null; //需要付款
    private LinearLayout mPayTotalContainer = null; //总付款金额容器
    private TextView mPayTotalView = null; //总付款金额
    private LinearLayout mPaywaysContainer = null; //支付方式容器
    private TextView mPaybtn = null; //确认支付

    /**
     * 支付请求，用于在整个流程中保存支付请求
     */
    @SavedInstance
    private DidiPayData.Param mRequest = null;

    /**
     * 支付结果，用于在整个流程中保存支付结果并在用户点击返回按钮时传递至调用方
     */
    @SavedInstance
    private DidiPayData.Result mResult = null;

    /**
     * 服务端返回的支付信息
     */
    @SavedInstance
    private PaymentInfo mPaymentInfo = null;

    /**
     * Set only by createAlipay and createWXpay; startPay and the check after resuming do nothing
     * while it is null.
     */
    @SavedInstance
    private IPayHelper mPayHelper = null;

    /**
     * Parsed from the order JSON in initProductLine; PHOENIX is the only value tested here, and it
     * picks the alternate plain title string.
     */
    @SavedInstance
    private ProductLine mProductLine = ProductLine.UNKNOWN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_payment);
        Intent intent = getIntent();
        // The request is read first because initProductLine and the presenter calls below both
        // read mRequest; the later guards let a missing extra pass without a crash.
        mRequest = (DidiPayData.Param) intent.getSerializableExtra("payParam");
        // Starts as an empty Result so that finish() always has an object to put under
        // "payResult", for instance when the user leaves before paying.
        mResult = new DidiPayData.Result();
        mPresenter = new PaymentPresenter(this, this);
        initProductLine();

        // 设置返回按钮逻辑
        if (mRequest != null && mRequest.paymentStrategy != null) {
            // The strategy decides whether back navigation is allowed; without a request or
            // strategy the base activity's setting is left as it is.
            setNavigationBack(mRequest.paymentStrategy.navigationCanBack());
        }

        View customView = getLayoutInflater().inflate(R.layout.one_payment_activity_payment_custom_title, getTitleLayout(), false);
        mRichTitleLayout = (ViewGroup) customView.findViewById(R.id.layout_rich_title);
        // Tapping the rich title fades it out, then switches to the plain text title and the
        // compact driver layout once the fade ends.
        mRichTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // 点击隐藏: 司机信息，头像渐隐
                Animation alphaAnimation = AnimationUtils.loadAnimation(PaymentActivity.this, R.anim.one_payment_alpha_dismiss);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // 按产品线区分标题
                        setTitle(getResources().getString(mProductLine == ProductLine.PHOENIX
                                ? R.string.one_payment_simple_title_1 : R.string.one_payment_simple_title));
                        view.clearAnimation();
                        showDriverInfoSimple();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(alphaAnimation);
            }
        });
        mRichTitleTxt = (TextView) customView.findViewById(R.id.txt_rich_title);
        mRichTitleImage = (ImageView) customView.findViewById(R.id.image_rich_title);

        setTitle(customView);
        // The custom title is installed but kept hidden; updateView shows the plain text title,
        // and only setTitle(DriverInfo) makes this view visible.
        setTitleViewVisible(false);

        //司机信息
        mDriverInfo = (RelativeLayout) findViewById(R.id.driver_info_container);
        mDriverImage = (ImageView) mDriverInfo.findViewById(R.id.driver_image);
        mDriverName = (TextView) mDriverInfo.findViewById(R.id.driver_name);
        mDriverCount = (TextView) mDriverInfo.findViewById(R.id.driver_count);
        mDriverTime = (TextView) mDriverInfo.findViewById(R.id.driver_time);
        mCallDriver = (ImageView) mDriverInfo.findViewById(R.id.call_driver);

        //司机信息简单版
        mDriverImageCenter = (ImageView) mDriverInfo.findViewById(R.id.driver_image_center);
        mDriverCarNumberCenter = (TextView) mDriverInfo.findViewById(R.id.driver_car_number_center);

        //需要付款
        mNeedPay = findViewById(R.id.need_pay);
        mPayTotalContainer = (LinearLayout) findViewById(R.id.total_pay_container);
        mPayTotalView = (TextView) findViewById(R.id.total_pay);

        //费用明细列表
        mListView = (PaymentListView) findViewById(R.id.payment_list);
        // These ids match the ListItemInfo ids built in setPaymentDetialInfo: 1 is the total (no
        // action), 2 the coupon row, 3 the balance row.
        mListView.setListener(new PaymentListView.OnListItemClickListener() {
            @Override
            public void onItemClick(int id) {
                switch (id) {
                    case 2: //优惠券
                        startCouponList();
                        break;
                    case 3: //余额
                        // The balance flag is flipped before recalculating, and
                        // onCalculationFailed(BALANCE) flips it back if the recalculation fails;
                        // mPaymentInfo is expected to be set because the list is only filled by
                        // updateView.
                        mPaymentInfo.changeUseBalance();
                        payCalculate(CalculationInfo.CalculationType.BALANCE);
                        break;
                    default:
                        break;
                }
            }
        });

        // 选择支付方式容器
        mPaywaysContainer = (LinearLayout) findViewById(R.id.pay_ways_container);
        // 确认支付按钮
        mPaybtn = (TextView) findViewById(R.id.btn_pay);
        // 确认支付按钮 支付点击事件
        mPaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPaymentInfo != null) {
                    // Channels 128 and 127 first install AliPayHelper or WXPayHelper so that
                    // startPay can pass the created order to it; any other channel calls createPay
                    // without touching mPayHelper.
                    if (mPaymentInfo.getSelectChannelId() == 128) { // 支付宝
                        createAlipay();
                    } else if (mPaymentInfo.getSelectChannelId() == 127) { // 微信
                        createWXpay();
                    } else {
                        mPresenter.createPay(mRequest, mPaymentInfo.getPay());
                    }
                }
            }
        });
        // Runs last so every view and listener is bound before data can arrive.
        loadContentView(savedInstanceState);
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // A fresh start fetches from the presenter; on recreation the screen is drawn from the
        // @SavedInstance mPaymentInfo with no new request.
        if (savedInstanceState == null) {
            mPresenter.getPaymentInfo(mRequest);
        } else {
            updateView(mPaymentInfo);
        }
    }

    /**
     * Reads "productLine" with optInt and a default of -1; any parse or lookup exception is only
     * logged and leaves mProductLine at UNKNOWN.
     */
    private void initProductLine() {
        if (mRequest == null || TextUtils.isEmpty(mRequest.order)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mRequest.order);
            int productLine = jsonObject.optInt("productLine", -1);
            mProductLine = ProductLine.valueOf(productLine);
        } catch (Exception e) {
            Log.e("PaymentActivity",
                    "--->PaymentActivity initProductLine excep:" + e.getMessage());
        }
    }

    /**
     * The current coupon id is passed so the picker can mark it; without a request nothing is
     * started, because the picker also receives payParam.
     */
    private void startCouponList() { //进入优惠券选择页面
        Intent intent = new Intent();
        intent.setAction("com.didi.sdk.payment.select.coupon");
        if (mPaymentInfo != null && mPaymentInfo.couponVO != null) {
            intent.putExtra("selectedCouponId", mPaymentInfo.couponVO.dcqId);
        }
        if (mRequest == null) {
            return;
        }
        intent.putExtra("payParam", mRequest);
        intent.setPackage(getPackageName());
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Needs a non-null mPaymentInfo; the type goes along so that onCalculationFailed knows which
     * optimistic change to undo.
     */
    private void payCalculate(CalculationInfo.CalculationType type) { //预计算重新计费
        mPresenter.payCalculate(mRequest, mPaymentInfo.buildPayCalculate(), type);
    }

    /**
     * 创建支付宝支付
     */
    public void createAlipay() {
        mPayHelper = new AliPayHelper();
        mPresenter.createPay(mRequest, mPaymentInfo.getPay());
    }

    /**
     * 创建微信支付
     */
    public void createWXpay() {
        mPayHelper = new WXPayHelper();
        mPresenter.createPay(mRequest, mPaymentInfo.getPay());
    }

    /**
     * 查询第三方支付结果
     */
    @Override
    public void queryPayResult() {
        // Called from the check after resuming and from the failure dialog's cancel callback.
        mPresenter.queryPay(mRequest);
    }

    @Override
    public void setContentInitializing() {
        // Hides the content until updateView makes it visible again.
        getContentLayout().setVisibility(View.GONE);
        showProgressDialog(getString(R.string.one_payment_waiting), false);
    }

    /**
     * 初始化付款信息
     */
    @Override
    public void updateView(final PaymentInfo info) {
        // Made visible even for null info, so the GONE set by setContentInitializing is always
        // undone.
        getContentLayout().setVisibility(View.VISIBLE);
        if (info == null) {
            return;
        }
        showContentView();
        // Stored before the setters below because setPaymentDetialInfo and setChannelList read
        // mPaymentInfo as well as their argument.
        mPaymentInfo = info;
        //set Rich Title
        DriverInfo driverInfo = mPaymentInfo.getDriverInfo();
        setDriverInfoSimple(driverInfo);

        // 无司机信息时只设置标题
        if (driverInfo == null) {
            // Both branches set the same plain title; they differ only in that the branch with
            // driver info also shows and animates the compact driver layout.
            setTitle(getResources().getString(mProductLine == ProductLine.PHOENIX ? R.string.one_payment_simple_title_1 : R.string.one_payment_simple_title));
            setTitleViewVisible(false);
            setTitleTextVisible(true);
        } else {
            // 显示司机信息简单版
            setTitle(getResources().getString(mProductLine == ProductLine.PHOENIX ? R.string.one_payment_simple_title_1 : R.string.one_payment_simple_title));
            showDriverInfoSimple();
            setTitleViewVisible(false);
            setTitleTextVisible(true);
        }

        // 设置菜单
        if (driverInfo != null) {
            final String url = driverInfo.getMenuUrl();
            final String name = driverInfo.getMenuName();
            // A menu is added only when the URL is non-empty; name and url are captured in final
            // locals for the click handler.
            if (!TextUtils.isEmpty(url)) {
                setSingleMenu(driverInfo.getMenuName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserUtil.startInternalWebActivity(PaymentActivity.this, name, url);
                    }
                });
            }
        }

        setTotalPrice(mPaymentInfo.getPayAmount());
        setPaymentDetialInfo(mPaymentInfo);
        setChannelList(mPaymentInfo);
    }

    /** 预计算费用更新
     */
    @Override
    public void updateView(PayCalculateInfo info) {
        // A partial response (missing payVO or calcVO) is ignored: the screen keeps its old
        // figures, and the change that triggered it is not undone here.
        if (info == null || info.payVO == null || info.calcVO == null) {
            return;
        }
        mPaymentInfo.setPayCalculateInfo(info);
        setTotalPrice(mPaymentInfo.getPayAmount());
        setPaymentDetialInfo(mPaymentInfo);
        setChannelList(mPaymentInfo);
    }

    @Override
    public void onCalculationFailed(CalculationInfo.CalculationType type) {
        // Undoes the optimistic change: BALANCE flips the flag back, CHANNEL calls
        // resoreBackupChannel, and DISCOUNT has no undo, so a coupon applied in onActivityResult
        // stays set.
        switch (type) {
            case BALANCE:
                if (mPaymentInfo != null) {
                    mPaymentInfo.changeUseBalance();
                }
                break;
            case CHANNEL:
                if (mPaymentInfo != null) {
                    mPaymentInfo.resoreBackupChannel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the coupon picker counts; a cancelled picker leaves the coupon
        // unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                Serializable serializable = data.getSerializableExtra("selectedCoupon");
                if (serializable != null && serializable instanceof CouponInfo) {
                    CouponInfo couponInfo = (CouponInfo) serializable;
                    // The coupon is applied first, then recalculated with DISCOUNT so that totals
                    // and channels refresh through updateView(PayCalculateInfo).
                    mPaymentInfo.setCouponInfo(this, couponInfo);
                    payCalculate(CalculationInfo.CalculationType.DISCOUNT);
                }
            }
        }
    }

    /** 支付
     */
    @Override
    public void startPay(HashMap<String, Object> param) {

        if (param == null) {
            return;
        }

        // Only a helper installed by createAlipay or createWXpay receives the parameters; the
        // "appid" entry is cast to String for isSupport.
        if (mPayHelper != null) {
            try {
                // If isSupport returns false nothing happens; an UnsupportException shows its
                // message in a one-button dialog.
                if (mPayHelper.isSupport(this, (String) param.get("appid"))) {
                    mPayHelper.pay(this, param);
                }
            } catch (UnsupportException e) {
                showDialog("", e.getMessage(), getString(R.string.one_payment_i_konw), "", CommonDialog.ButtonType.ONE, null);
            }
        }
    }

    /** 返回本页面后延时检查第三方支付是否已有结果
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // A one-shot timer runs the check 200 ms after each resume rather than immediately.
        CountDownTimer mTimer = new CountDownTimer(200, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (mPayHelper != null) {
                    if (mPayHelper.hasResult()) {
                        // The flag is cleared before querying, so a later resume does not query
                        // the same payment again.
                        mPayHelper.setHasResult(false);
                        queryPayResult();
                    }
                }
            }

        }.start();
    }

    /** 显示支付失败弹框
     */
    @Override
    public void showPayFailDialog() {
        // Only cancel() queries again; every other callback is empty, so the other paths just
        // dismiss the dialog.
        showDialog(getString(R.string.one_payment_error_query), getString(R.string.one_payment_error_query_message),
                getString(R.string.one_payment_close), getString(R.string.one_payment_refresh_result),
                CommonDialog.ButtonType.TWO, new CommonDialog.CommonDialogListener() {
                    @Override
                    public void submitOnly() {
                    }

                    @Override
                    public void secondClick() {
                    }

                    @Override
                    public void thirdClick() {
                    }

                    @Override
                    public void firstClick() {
                    }

                    @Override
                    public void submit() {
                    }

                    @Override
                    public void cancel() {
                        queryPayResult();
                    }
                });
    }

    /**
     * 付款成功，关闭页面
     */
    @Override
    public void paySuccess(String reason) {
        // A fresh Result with code 1 and the given reason replaces whatever mResult held.
        mResult = new DidiPayData.Result();
        mResult.code = 1;
        mResult.message = reason;
        Intent data = new Intent();
        data.putExtra("payResult", mResult);
        setResult(RESULT_OK, data);
        showToastComplete(getString(R.string.one_payment_pay_completion));

        // paySuccess sets a success result and shows the toast itself, then waits 1.5 s before
        // closing. The close goes to super.finish() so this class's finish(), which would set the
        // result again and start a second timer, is skipped. Without a request or strategy it
        // just closes, as finish() does.
        CountDownTimer mPayTimer = new CountDownTimer(1500, 1500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (mRequest == null || mRequest.paymentStrategy == null
                        || mRequest.paymentStrategy.onPaySuccess()) {
                    PaymentActivity.super.finish();
                }
            }

        }.start();
    }

    @Override
    public void dispatchResult(final PayResultInfo payResultInfo) {
        // A null result means the query produced nothing usable, so the failure dialog lets the
        // user retry; otherwise the converted result goes through finish().
        if (payResultInfo == null) {
            // 支付失败提示弹框
            showPayFailDialog();
        } else {
            mResult = payResultInfo.getResult(getApplicationContext());
            finish();
        }
    }

    @Override
    public void finish() {
        // The result is set on every call, even when the strategy then keeps the activity open.
        Intent data = new Intent();
        data.putExtra("payResult", mResult);
        setResult(RESULT_OK, data);
        if (mRequest != null && mRequest.paymentStrategy != null) {
            // Code 1 is the success value that paySuccess also sets: a toast, a 1.5 s delay, then
            // onPaySuccess decides; any other code asks onPayComplete right away, and false from
            // either keeps the screen open.
            if (mResult.code == 1) {
                showToastComplete(getString(R.string.one_payment_pay_completion));
                CountDownTimer mPayTimer = new CountDownTimer(1500, 1500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Reading paymentStrategy here relies on the non-null check made before
                        // the timer started.
                        if (mRequest.paymentStrategy.onPaySuccess()) {
                            PaymentActivity.super.finish();
                        }
                    }

                }.start();
            } else if (mRequest.paymentStrategy.onPayComplete()) {
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    /**
     * Fills the rich title with the driver's name and a circular avatar (with a default drawable
     * on load error), then shows the custom title view in place of the text title.
     */
    public void setTitle(DriverInfo driverInfo) {
        if (driverInfo != null) {
            mRichTitleTxt.setText(driverInfo.name);

            Glide.with(this).load(driverInfo.avatar)
                    .transform(new CircleTransform(this))
                    .error(R.drawable.one_payment_driver_default).into(mRichTitleImage);
        }
        setTitleTextVisible(false);
        setTitleViewVisible(true);
    }

    /**
     * 初始化司机详情
     */
    private void setDriverInfoSimple(DriverInfo driverInfo) {
        // The compact layout shows the centred avatar and uses the driver's subtitle as the plate
        // text; with null info the views keep their previous content.
        if (driverInfo != null) {
            Glide.with(this).load(driverInfo.avatar)
                    .transform(new CircleTransform(this))
                    .error(R.drawable.one_payment_driver_default).into(mDriverImageCenter);

            mDriverCarNumberCenter.setText(driverInfo.subtitle);
        }
    }

    private void setTotalPrice(String price) {
        if (mPayTotalView != null) {
            mPayTotalView.setText(price);
        }
    }

    /**
     * 初始化费用明细列表
     */
    private void setPaymentDetialInfo(PaymentInfo info) {
        if (info == null) {
            return;
        }
        ArrayList<ListItemInfo> list = new ArrayList<ListItemInfo>();
        //总金额
        ArrayList<ListItemInfo.SubListItemInfo> sublist = new ArrayList<ListItemInfo.SubListItemInfo>();
        // Each pay detail becomes a sub-row under the total; an empty or missing list gives a
        // total row with no sub-rows.
        ArrayList<DriverInfo.PayDetail> subAmountlist = info.getPayDetailList();
        if (!CollectionUtil.isEmpty(subAmountlist)) {
            for (DriverInfo.PayDetail item : subAmountlist) {
                ListItemInfo.SubListItemInfo subitem = new ListItemInfo.SubListItemInfo(item.d_name, item.d_price, item.getNotice());
                sublist.add(subitem);
            }
        }
        // The total row has id 1, shows the amount followed by the yuan string, is not checked,
        // and is always enabled.
        ListItemInfo item = new ListItemInfo(1, getResources().getString(R.string.one_payment_total_price),
                info.getTotalAmount() + getResources().getString(R.string.one_payment_yuan), false, true, sublist);
        list.add(item);

        //优惠券
        String couponAmount = mPaymentInfo.couponPositive() ? "-" + mPaymentInfo.getCouponCostAmount() + getResources().getString(R.string.one_payment_yuan) :
                "" + mPaymentInfo.getCouponCostAmount() + getResources().getString(R.string.one_payment_yuan);
        item = new ListItemInfo(2, mPaymentInfo.getCouponText(), couponAmount,
                mPaymentInfo.isCouponUsed(), mPaymentInfo.isCouponEnable(), null);
        list.add(item);

        //余额
        String balanceAmount = mPaymentInfo.balancePositive() ? "-" + mPaymentInfo.getBalanceCostAmount() + getResources().getString(R.string.one_payment_yuan) :
                "" + mPaymentInfo.getBalanceCostAmount() + getResources().getString(R.string.one_payment_yuan);
        item = new ListItemInfo(3, mPaymentInfo.getBalanceText(), balanceAmount,
                mPaymentInfo.isBalanceChecked(), mPaymentInfo.isBalanceEnbable(), null);
        list.add(item);

        // expandListView on the payment info decides whether the list opens expanded.
        mListView.setListData(list, mPaymentInfo.expandListView());
    }

    /** 设置支付渠道列表
     */
    private void setChannelList(PaymentInfo info) {
        if (info == null) {
            return;
        }
        // Rebuilt from scratch on every call, so a recalculation replaces the rows instead of
        // adding duplicates.
        mPaywaysContainer.removeAllViews();
        // A pay cost of 0 enables the button even with no channel; otherwise it starts disabled
        // and becomes enabled only if some channel reports isSelectedChannel.
        if (mPaymentInfo.getPayCost() == 0) {
            mPaybtn.setEnabled(true);
        } else {
            mPaybtn.setEnabled(false);
        }
        mPaybtn.setText(mPaymentInfo.getPayText());
        ArrayList<ExtChannelInfo> list = info.getChannelList();
        if (!CollectionUtil.isEmpty(list)) {
            for (ExtChannelInfo item : list) {
                PaymentWaysItemView channelItemview = new PaymentWaysItemView(this);
                channelItemview.setOnClickListener(paymentChannelClick);
                channelItemview.setItemInfo(item);
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (mPaywaysContainer != null) {
                    mPaywaysContainer.addView(channelItemview, lParams);
                }
                if (item.isSelectedChannel()) {
                    // 确认按钮可用
                    mPaybtn.setEnabled(true);
                }
            }
        }
    }

    /**
     * Finds the clicked row among the container's children and sets its channel; the CHANNEL
     * recalculation is sent even if no child matched.
     */
    private View.OnClickListener paymentChannelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int itemcount = mPaywaysContainer.getChildCount();
            for (int i = 0; i < itemcount; i++) {
                PaymentWaysItemView tempview = (PaymentWaysItemView) mPaywaysContainer.getChildAt(i);
                if (view == tempview) {
                    ExtChannelInfo push = tempview.getItemInfo();
                    mPaymentInfo.setPayChannel(push);
                }
            }
            payCalculate(CalculationInfo.CalculationType.CHANNEL);
        }
    };

    /** 显示司机信息简单版
     */
    private void showDriverInfoSimple() {
        // Hides the full driver row and shows only the centred avatar and plate.
        mDriverImage.setVisibility(View.GONE);
        mDriverName.setVisibility(View.GONE);
        mDriverCount.setVisibility(View.GONE);
        mDriverTime.setVisibility(View.GONE);
        mCallDriver.setVisibility(View.GONE);

        mDriverImageCenter.setVisibility(View.VISIBLE);
        mDriverCarNumberCenter.setVisibility(View.VISIBLE);
        slideoutDriverInfoContainer();
    }

    private void slideoutDriverInfoContainer() {
        //向上移动费用明细列表
        mDriverInfo.setVisibility(View.VISIBLE);
        // One Animation instance is started on all four views so they slide together.
        Animation slideoutAnimation = AnimationUtils.loadAnimation(this, R.anim.one_payment_title_slideout);
        mDriverInfo.startAnimation(slideoutAnimation);
        mNeedPay.startAnimation(slideoutAnimation);
        mListView.startAnimation(slideoutAnimation);
        mPayTotalContainer.startAnimation(slideoutAnimation);

        int paddingBottoming = getResources().getDimensionPixelSize(R.dimen.one_payment_listview_small);
        // Animates mNeedPay's padding, passing its current top padding, the small list dimension
        // and 500 to PaddingScaleAnimation.
        PaddingScaleAnimation.performAnimate(mNeedPay, mNeedPay.getPaddingTop(), paddingBottoming, 500);
    }
}
