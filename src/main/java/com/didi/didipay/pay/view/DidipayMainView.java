/*
 * Hosts the pay panel: it inflates one layout and switches among a content layer, a loading layer,
 * an error layer and a result view. update() takes a DidipayGetPayInfo and, in order, stores a
 * height mode, resizes the container, shows content, then fills the amount, discount, fee and
 * balance rows, the pay-method row and the contract row with the pay button. Along the way it
 * writes the balance and contract row states into DidipayCache so other code can read them. Clicks
 * on the close icon, pay method, discount and pay button are dispatched by view id to the
 * MainViewCallback given to addListener. That callback should be set before update(), since the
 * balance switch, contract protocol link and click dispatch all use it.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.listenter.MainViewCallback;
import com.didi.didipay.pay.model.AgreementDiscountInfo;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayDiscount;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.model.DidipayOrderInfo;
import com.didi.didipay.pay.model.PayLoadState;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.ContractUtil;
import com.didi.didipay.pay.util.DidiPayTransformUtls;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayMoneyTextUtil;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.util.ViewUtil;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view.loadingstate.DidipayLoadingStateView;
import com.didi.didipay.pay.view.password.PsdUtil;
import com.didi.didipay.pay.view.widget.DidiPayContractItemView;
import com.didi.didipay.pay.view.widget.DidipayPayItemView;
import com.didi.didipay.pay.view.widget.DidipayShowResultView;
import com.didi.didipay.pay.view.widget.DidipayTitleView;

import java.util.HashMap;

/**
 * 滴滴支付主页面容器
 */

public class DidipayMainView extends LinearLayout implements IPayMainView, IResetHeight, View.OnClickListener{

    private TextView mAmountTV; //金额View
    private DidipayPayItemView mOrderInfoView;
    private DidipayPayItemView mPayMethodView;
    private DidipayPayItemView mChangeView;
    private DidipayPayItemView mFeeView;
    private DidipayPayItemView mDiscountView;
    private TextView mPayBtn;//支付Btn

    private LinearLayout mContentView;//内容View
    private LinearLayout mLoadingView;//加载中View
    private LinearLayout mErrorLayout;//加载失败View
    private LinearLayout mContentContainer; //整体内容容器
    private ImageView mPayLoadView; //支付中样式

    private DidipayTitleView mTitleView; //标题栏
    private DidipayErrorStateView mErrorView; //加载失败View（非支付）
    private DidipayLoadingStateView mLoadingBar; //加载中（非支付）

    private MainViewCallback mListener;
    /**
     * Starts true and is cleared by the first update(), so the panel exposure event is tracked
     * once per view instance.
     */
    private boolean firstShow = true;
    /**
     * Set by update() from discount availability and read by trackEvent(), so events fired before
     * the first update() report display_minus as false.
     */
    private boolean hasDiscountsInfo = false;
    /**
     * Set by initCardMessage() to the first card that is both selected and displayed, even one
     * that still needs signing; it keeps its old value when no such card exists.
     */
    private DidipayCardInfo mCardInfo; //选中卡信息

    private DidiPayContractItemView mContractView;
    private TextView mDiscountTip;
    private RelativeLayout priceLayout;
    private DidipayShowResultView resultView;  //支付结果展示

    public DidipayMainView(Context context) {
        super(context);
        init();
    }

    public DidipayMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Inflating with this view as root attaches the layout's children here; every lookup below
        // depends on ids in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_main,this);
        mContentView = DidipayMainView.this.findViewById(R.id.didipay_main_contentlayout);
        mContentContainer = DidipayMainView.this.findViewById(R.id.didipay_main_content_container);
        mLoadingView = DidipayMainView.this.findViewById(R.id.didipay_main_loadinglayout);
        mLoadingBar = DidipayMainView.this.findViewById(R.id.didipay_main_loadinglayout_view);
        mErrorLayout = DidipayMainView.this.findViewById(R.id.didipay_main_errlayout);
        mErrorView = DidipayMainView.this.findViewById(R.id.didipay_main_errlayout_view);

        mTitleView = DidipayMainView.this.findViewById(R.id.didipay_main_title);
        mAmountTV = DidipayMainView.this.findViewById(R.id.didipay_main_amount);
        mOrderInfoView = DidipayMainView.this.findViewById(R.id.didipay_main_order);
        mPayMethodView = DidipayMainView.this.findViewById(R.id.didipay_main_pay_method);
        mChangeView = DidipayMainView.this.findViewById(R.id.didipay_main_change);
        mFeeView = DidipayMainView.this.findViewById(R.id.didipay_main_fee);
        // The pay-method and discount rows share the onClick() dispatcher with the title close
        // icon and the pay button.
        mPayMethodView.setOnClickListener(this);
        mDiscountView = DidipayMainView.this.findViewById(R.id.didipay_main_discount);
        mDiscountView.setOnClickListener(this);
        mContractView = DidipayMainView.this.findViewById(R.id.didipay_main_contract);
        mDiscountTip = DidipayMainView.this.findViewById(R.id.didipay_main_discount_tip);
        // setFlags replaces the whole flag set with strike-through, which clears anti-aliasing, so
        // the next line turns it back on.
        mDiscountTip.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        mDiscountTip.getPaint().setAntiAlias(true);//抗锯齿
        mPayBtn = DidipayMainView.this.findViewById(R.id.didipay_main_paybtn);
        mPayLoadView = DidipayMainView.this.findViewById(R.id.didipay_pay_loading);
        resultView = DidipayMainView.this.findViewById(R.id.didipay_main_show_result);
        priceLayout = DidipayMainView.this.findViewById(R.id.didipay_price_layout);
        // Runs after the lookups because it needs mTitleView.
        initTitle();
    }

    private void initTitle(){
        mTitleView.setLeftIcon(R.drawable.didipay_title_close);
        mTitleView.setLeftClickListener(this);
        mTitleView.setDrawable(getResources().getDrawable(R.drawable.didipay_pay_icon));
    }

    /**
     * 填充付款信息
     * @param payInfo：相关信息
     * @param hasUsedDiscount：是否已使用优惠信息
     */
    private void initPayInfo(DidipayGetPayInfo payInfo, boolean hasUsedDiscount){
        // On missing data nothing is touched, so the rows keep whatever an earlier update() put in
        // them.
        if(payInfo == null || payInfo.order_info == null || payInfo.extra_info == null){ //数据源异常
            return;
        }
        DidipayOrderInfo orderInfo = payInfo.order_info;
        // An empty pay_info leaves the previous amount text in place.
        if(!TextUtils.isEmpty(payInfo.extra_info.pay_info)) { //需支付的金额
            mAmountTV.setText(DidipayMoneyTextUtil.getMoneySS(payInfo.extra_info.pay_info));
        }

        if(!TextUtils.isEmpty(orderInfo.body)){ //订单简介
            mOrderInfoView.setRightText(orderInfo.body);
        }

        boolean needTip = payInfo.extra_info != null && !TextUtils.isEmpty(payInfo.extra_info.origin_info);
        // INVISIBLE rather than GONE keeps the struck-through price's space, so the amount layout
        // does not shift when the tip is absent.
        mDiscountTip.setVisibility(needTip ? VISIBLE : INVISIBLE);  //优惠前金额
        if(needTip){
            mDiscountTip.setText(payInfo.extra_info.origin_info);
        }

        // No discount object, or display_type "0", resets the discount row; if the user had
        // already used a discount it then reads as "not used" in grey.
        if(payInfo.discount == null || "0".equals(payInfo.discount.display_type)){ //未使用/不可用优惠信息
            mDiscountView.resetText();
            if(hasUsedDiscount) {
                mDiscountView.setRightText(getResources().getString(R.string.didipay_coupon_no_use), R.color.color_666666);
            }
        }else{ //可用优惠信息

            //服务费信息
            boolean hasFeeInfo = (orderInfo.fee_info != null && !TextUtils.isEmpty(orderInfo.fee_info.title) && !TextUtils.isEmpty(orderInfo.fee_info.fee_amount));
            // The fee row is shown only when fee_info has both a title and an amount.
            mFeeView.setVisibility(hasFeeInfo ? VISIBLE : GONE);
            if(hasFeeInfo){
                mFeeView.setLeftText(orderInfo.fee_info.title);
                mFeeView.setRightText(orderInfo.fee_info.fee_amount);
            }

            //零钱支付信息
            boolean showBalance = payInfo.balance_info != null && (payInfo.balance_info.isDisplay() || ("2".equals(payInfo.balance_info.display_type)));
            // The balance row shows when balance_info is displayable or has display_type "2"; e.g.
            // type "2" with selected "1" gives a visible grey row with its icon checked and cache
            // status "2".
            mChangeView.setVisibility(showBalance ? VISIBLE : GONE);
            if(showBalance){

                int color = R.color.color_999999;
                // Only display_type "1" uses the dark text colour; every other visible case stays
                // light grey.
                if("1".equals(payInfo.balance_info.display_type)){
                    color = R.color.color_333333;
                }
                boolean choose = "1".equals(payInfo.balance_info.selected); //是否勾选
                // Records the row as shown, with "2" if the balance is deducted and "1" if not.
                setChangeViewShowStatus(true, choose);
                mChangeView.setRightIconChooseAble(choose);
                mChangeView.setLeftText(payInfo.balance_info.detail_name, color);
                mChangeView.setRightText(payInfo.balance_info.balance_name, color);
                mChangeView.setTextSize(13);
                // The toggle callback is installed only for displayable balances, so a type "2"
                // row shows its state without reporting changes.
                if(payInfo.balance_info.isDisplay()) {
                    mChangeView.setSelectStateCallback(new DidipayPayItemView.SelectStateCallback() {
                        @Override
                        public void isRightIconSelected(boolean isSelected) {
                            setChangeViewShowStatus(true, isSelected);
                            // Reports the user's choice as "1" or "0" through the listener, which
                            // must already be set.
                            mListener.updateChangeInfo(isSelected ? "1" : "0");
                        }
                    });
                }

            }else{
                // Hidden balance row is recorded as "0".
                setChangeViewShowStatus(false, false);
            }

            //重新调整价格排版
            resetPricePadding();

            //优惠信息
            DidipayDiscount didipayDiscount = payInfo.discount;
            // Selectable discounts (type "1") are orange; otherwise the text is dark if a discount
            // was already used and grey if not.
            int color = "1".equals(payInfo.discount.display_type) ? R.color.color_FC9153 : hasUsedDiscount ? R.color.color_333333 : R.color.color_999999;
            mDiscountView.setLeftText(didipayDiscount.title, R.color.color_FC9153);
            mDiscountView.setRightText(didipayDiscount.info, color);
            mDiscountView.setDescText(didipayDiscount.desc, color);
            // The arrow appears only for selectable discounts, matching the colour rule above.
            mDiscountView.setRightIcon("1".equals(payInfo.discount.display_type));  //1：可选优惠券
        }
    }

    /**
     * 重新调整TopLayout的paddingBottom
     */
    private void resetPricePadding(){
        // Both cases keep 20dp on top; only the bottom padding shrinks from 20dp to 5dp when the
        // contract row is hidden.
        if(mContractView.getVisibility() == View.VISIBLE){
            //签约层展示，上下边距均为20
            priceLayout.setPadding(0, PsdUtil.dp2px(getContext(), 20), 0, PsdUtil.dp2px(getContext(), 20));
        }else{
            //不展示时，下边距设置为5
            priceLayout.setPadding(0, PsdUtil.dp2px(getContext(), 20), 0, PsdUtil.dp2px(getContext(), 5));
        }
    }

    /**
     * Drives the auto-pay contract row and the pay button text: agreementPayBtnDesc when the
     * switch is on, payBtnDesc when off.
     */
    private void initContractViewAndPayBtn(final DidipayGetPayInfo payInfo, final String agreementPayBtnDesc, final String payBtnDesc){

        if(payInfo == null || payInfo.extra_info == null){
            return;
        }

        // isNeedSign() alone decides whether the row is shown at all.
        final boolean totalNeedSign = payInfo.extra_info.isNeedSign();
        boolean hasSelectSign = payInfo.extra_info.isSelectedSign();

        // The pay button gets its click listener here, so it only responds once an update() had
        // non-null extra_info.
        mPayBtn.setOnClickListener(this);

        // When signing is not needed, the contract row is hidden and the cache records it as hidden.
        if(!totalNeedSign){

            mContractView.setVisibility(View.GONE);
            mPayBtn.setText(payBtnDesc);
            setContractShowStatus(false, hasSelectSign);

        }else{

            // Server's selected-sign value is applied only when the row first becomes visible;
            // later updates keep the user's choice through the tag.
            if(mContractView.getVisibility() != View.VISIBLE) {
                mContractView.setVisibility(View.VISIBLE);
                mContractView.setSwitchChecked(hasSelectSign);
                mPayBtn.setText(hasSelectSign ? agreementPayBtnDesc : payBtnDesc);
                setContractShowStatus(isShowContract(payInfo), hasSelectSign);
                // The tag holds the switch state as a Boolean and is the source read back below.
                mContractView.setTag(hasSelectSign);
            }

            final AgreementDiscountInfo agreementDiscountInfo = payInfo.extra_info.getAgreementDiscountInfo();

            //优惠文案
            if(agreementDiscountInfo != null && agreementDiscountInfo.showDiscount() && !TextUtils.isEmpty(agreementDiscountInfo.discount_info) && mContractView.isSwitchChecked()){
                mContractView.setDiscountInfo(agreementDiscountInfo.discount_info);
                mContractView.setDiscountInfoVisibility(true);
            }else{
                mContractView.setDiscountInfoVisibility(false);
            }

            //初始化
            if(mContractView.getTag() != null && mContractView.getTag() instanceof Boolean){
                boolean initSelect = (boolean) mContractView.getTag();
                mContractView.setSwitchChecked(initSelect);
                mPayBtn.setText(initSelect ? agreementPayBtnDesc : payBtnDesc);
            }

            //监听开关改变
            mContractView.setSwitchClickListener(new DidiPayContractItemView.ISwitchClickListener() {
                @Override
                public void onClick(boolean checked) {
                    mPayBtn.setText(checked ? agreementPayBtnDesc : payBtnDesc);
                    setContractShowStatus(true, checked);
                    mContractView.setTag(checked);
                    mContractView.setDiscountInfoVisibility(agreementDiscountInfo != null && agreementDiscountInfo.showDiscount() && checked);
                }
            });

            //签约协议文案信息
            boolean hasSetProtocol = !TextUtils.isEmpty(payInfo.extra_info.agreement_display_message) && !TextUtils.isEmpty(payInfo.extra_info.agreement_info_title);
            // Uses the server message plus a protocol title built by DidiPayTransformUtls, or the
            // default agreement string when either part is empty.
            String protocol = hasSetProtocol ? payInfo.extra_info.agreement_display_message + DidiPayTransformUtls.createProtocol(payInfo.extra_info.agreement_info_title) : getContext().getResources().getString(R.string.didipay_agree_procotol);
            // start and end mark the span after the prefix that ContractUtil styles as the link;
            // e.g. a 10-character message gives span 10 to the full length.
            int start = hasSetProtocol ? payInfo.extra_info.agreement_display_message.length() : 5; //前缀长度
            int end = protocol.length(); //终点

            mContractView.setProtocolTextColor(ContractUtil.getProtocolString(getContext(), protocol, start, end), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the agreement URL from this update's payInfo through the listener.
                    mListener.openProtocolPage(payInfo.extra_info.agreement_info_url);
                }
            });

            //直接勾选的主文案
            String topMsg = TextUtils.isEmpty(payInfo.extra_info.agreement_display_title) ? getContext().getResources().getString(R.string.didipay_agree_title) : payInfo.extra_info.agreement_display_title;
            mContractView.setTopText(topMsg, R.color.color_000000);
        }
    }

    /**
     * 初始化卡信息
     * @param payInfo：卡信息
     */
    private void initCardMessage(DidipayGetPayInfo payInfo){

        // Without any selected, displayed card the pay-method row is left unchanged.
        if(isCardUnAvaliable(payInfo)){
            return;
        }

        DidipayCardInfo lastCard = null;
        // Stops at the first selected, displayed card; a card that needs signing becomes mCardInfo
        // but its name is not shown.
        for(DidipayCardInfo cardInfo : payInfo.bank_card_list){
            if(cardInfo.isSelected() && cardInfo.isDisplay()){
                if(!cardInfo.needSign()) {
                    lastCard = cardInfo;
                }
                mCardInfo = cardInfo;
                break;
            }
        }

        if(lastCard != null){
            mPayMethodView.setRightText(lastCard.dispay_name);
        }

        //风控文案
        String combineDesc = payInfo.extra_info == null ? null : payInfo.extra_info.combine_pay_desc;
        // The combine-pay description is set even when null, clearing the old description line.
        mPayMethodView.setDescText(combineDesc , R.color.color_999999);

        //风控文案为高优
        boolean visible = false;
        if(!TextUtils.isEmpty(combineDesc)){visible = true;}

        //其次为渠道二级文案
        if(TextUtils.isEmpty(combineDesc) && mCardInfo != null && !TextUtils.isEmpty(mCardInfo.sub_display_name)){
            mPayMethodView.setDescText(mCardInfo.sub_display_name, R.color.color_999999);
            visible = true;
        }

        //调整高度
        int H = PsdUtil.dp2px(getContext(), 39);
        if(visible){
            H = PsdUtil.dp2px(getContext(), 45);
        }
        // Fresh LayoutParams replace the row's existing ones, including any margins from the
        // layout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, H);
        mPayMethodView.setLayoutParams(lp);

    }

    /**
     * 支付方式是否不可用
     * @param payInfo：数据源
     * @return true：不可用，false：可用
     */
    private boolean isCardUnAvaliable(DidipayGetPayInfo payInfo){
        // A non-null payInfo is expected to carry a non-null bank_card_list, which is iterated
        // directly.
        if(payInfo == null){
            return true;
        }

        int avaliableCount = 0;
        for(DidipayCardInfo cardInfo : payInfo.bank_card_list){
            if(cardInfo.isDisplay() && cardInfo.isSelected()){
                avaliableCount++;
            }
        }

        // True when no card is both displayed and selected.
        return avaliableCount == 0;
    }

    /**
     * 检验字符串有无
     */
    private boolean checkNull(String value) {

        // Returns false for null, for empty text and for the literal "null" in any letter case.
        if (value == null)
            return false;
        else if (value.toLowerCase().equals("null"))
            return false;
        else if (TextUtils.isEmpty(value))
            return false;

        return true;
    }

    /**
     * 展示界面信息
     * @param payInfo：获取到的支付信息
     * @param hasUsedDiscount：是否使用优惠券
     */
    @Override
    public void update(DidipayGetPayInfo payInfo, boolean hasUsedDiscount) {

        if(payInfo == null){
            return;
        }
        // Mode 2 when a contract row is needed, else 1; it is stored before resetHeight() so the
        // container can size for it.
        int combineInt = getViewHeightMode(payInfo);
        PreferencesUtil.getInstance(getContext()).setHeightMode(combineInt);
        //重置界面高度
        resetHeight();
        //展现内容层
        showContent();
        //填充支付信息
        initPayInfo(payInfo, hasUsedDiscount);
        //填充卡信息
        initCardMessage(payInfo);
        //填充免密下单信息相关
        initContractViewAndPayBtn(payInfo,
                payInfo.extra_info == null ? "同意协议支付并开通" : payInfo.extra_info.agreement_pay_btn_desc,
                payInfo.extra_info == null ? "确认支付" : payInfo.extra_info.pay_btn_desc);

        // Computed after the views are filled and read by trackEvent() for later click events.
        hasDiscountsInfo = payInfo.discount != null && payInfo.discount.isAvaiable();

        // The exposure event fires only on the first update(), with the discount flag just
        // computed.
        if(firstShow){
            firstShow = false;
            //支付面板曝光
            trackEvent("fin_pay_detail_sw");
        }
    }

    /**
     * Besides showing content, this restores the pay button and hides the paying animation.
     */
    private void showContent(){
        mContentView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        setPayLoadState(PayLoadState.NORMAL);
    }

    @Override
    public void showLoading() {
        // Shows the loading layer with its bar in the loading state and the main loading text.
        mContentView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
        mErrorLayout.setVisibility(GONE);
        mLoadingBar.changeState(DidipayLoadingStateView.State.LOADING_STATE);
        mLoadingBar.setText(getResources().getString(R.string.didipay_loding_main_text));
    }

    @Override
    public void hideLoading(boolean showError) {

        // Only the error or content layer is chosen here; the pay button state is left as it was.
        if(showError){
            mContentView.setVisibility(GONE);
            mErrorLayout.setVisibility(VISIBLE);
        }else{
            mContentView.setVisibility(VISIBLE);
            mErrorLayout.setVisibility(GONE);
        }

        mLoadingView.setVisibility(GONE);
        mLoadingBar.changeState(DidipayLoadingStateView.State.HIDE_LOADING);
    }

    @Override
    public void dismissLoading() {
        // Same effect as showContent(), including restoring the pay button.
        showContent();
    }

    @Override
    public void showRefreshing() {
        // Content stays visible while the pay button is swapped for the animated paying indicator.
        mContentView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        setPayLoadState(PayLoadState.LOADING);
    }

    @Override
    public void showError(DidipayErrorStateView.Config config, DidipayErrorStateView.ClickListener lis) {
        // The error view takes its config and retry listener each time it is shown.
        mContentView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mErrorLayout.setVisibility(VISIBLE);
        mErrorView.setupView(config);
        mErrorView.setFailViewClickListener(lis);
    }

    @Override
    public void showSuccess(DidipayResultInfoResponse response){
        // Result view shows with a countdown; its close and the title close icon both publish the
        // pay-completion event instead of calling onClose().
        resultView.setVisibility(VISIBLE);
        resultView.setIResult(new IResultView() {
            @Override
            public void close() {
                DidipayEventBus.getPublisher().publish("didipay_event_pay_completion");
            }
        });
        mTitleView.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DidipayEventBus.getPublisher().publish("didipay_event_pay_completion");
            }
        });
        // response is used directly and must be non-null.
        resultView.showData(response.getResultInfo());
        resultView.startCountDown();
        mContentView.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
    }

    @Override
    public void addListener(MainViewCallback listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {

        // Clicks are ignored until addListener() has been called.
        if(mListener == null){
            return;
        }
        if(v.getId() == R.id.didipay_title_left_layout){
            mListener.onClose();
        }else if(v.getId() == R.id.didipay_main_pay_method){
            trackEvent("fin_pay_detail_card_ck");
            mListener.gotoCardListPage();
        }else if(v.getId() == R.id.didipay_main_discount){
            trackEvent("fin_pay_detail_minus_ck");
            mListener.getCouponInfo();

        }else if(v.getId() == R.id.didipay_main_paybtn){
            trackEvent("fin_pay_detail_pay_ck");
            mListener.doPay();
        }
    }

    /**
     * OMG 事件上报
     */
    private void trackEvent(String key){
        // Starts from OmegaUtils' shared attributes and adds display_minus as "true" or "false".
        HashMap<String, Object> omega = OmegaUtils.getOmegaAttrs();
        if(hasDiscountsInfo){
            omega.put("display_minus", "true");
        }else{
            omega.put("display_minus", "false");
        }
        OmegaUtils.trackEvent(key, omega);
    }

    private void setPayLoadState(PayLoadState state){
        // The paying view's drawable is cast to AnimationDrawable, so the layout must give it one.
        if(state == PayLoadState.LOADING){
            mPayBtn.setVisibility(GONE);
            mPayLoadView.setVisibility(VISIBLE);
            ((AnimationDrawable)mPayLoadView.getDrawable()).start();
        }else if(state == PayLoadState.NORMAL){
            mPayBtn.setVisibility(VISIBLE);
            mPayLoadView.setVisibility(GONE);
        }
    }

    @Override
    public void resetHeight() {
        // Refits the content container height through ViewUtil.
        ViewUtil.autoFitContainerHeight(mContentContainer);
    }

    private int getViewHeightMode(DidipayGetPayInfo info){
        // Height mode 2 means the contract row is shown, 1 means it is not.
        if(isShowContract(info)){
            return 2;
        }
        return 1;
    }

    /**
     * 是否显示签约层
     * @param payInfo：数据源
     */
    private boolean isShowContract(DidipayGetPayInfo payInfo){
        // Null payInfo or extra_info counts as no contract row.
        return payInfo != null && payInfo.extra_info != null && payInfo.extra_info.isNeedSign();
    }

    /**
     * 记录开通栏展示状态
     */
    private void setContractShowStatus(boolean isShow, boolean isSign){
        // Cache encoding: "0" hidden, "1" shown and unchecked, "2" shown and checked.
        if(!isShow){
            DidipayCache.getInstance().setContractShowStatus(String.valueOf(0));
            return;
        }

        DidipayCache.getInstance().setContractShowStatus(String.valueOf(isSign ? 2 : 1));
    }

    private void setChangeViewShowStatus(boolean isShow, boolean isDeduction){
        // Same encoding for the balance row: "0" hidden, "1" shown without deduction, "2" shown
        // with deduction.
        if(!isShow){
            DidipayCache.getInstance().setChangeViewShowStatus("0");
            return;
        }

        DidipayCache.getInstance().setChangeViewShowStatus(isDeduction ? "2" : "1");
    }

    @Override
    public View getView() {
        // The panel is its own root view.
        return this;
    }

}
