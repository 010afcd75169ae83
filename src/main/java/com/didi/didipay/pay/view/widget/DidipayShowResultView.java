/*
 * Shows a payment result: the amount, an optional discount line, order details, and a button whose
 * text counts down from 3 seconds. Once startCountDown is called, a CountDownTimer rewrites the
 * button text each second. When the timer finishes, it calls close on the IResultView given to
 * setIResult. Tapping the button cancels the timer and closes at once.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayResultInfo;
import com.didi.didipay.pay.util.DidipayMoneyTextUtil;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.view.IResetHeight;
import com.didi.didipay.pay.view.IResultView;

/**
 * 展示支付结果的View
 */
public class DidipayShowResultView extends ConstraintLayout implements IResetHeight {
    
    private TextView payResultText;
    private TextView resultAmountText;
    private TextView resultDiscountText;
    private DidipayOrderInfoView orderInfoView;
    private View marginView;
    /**
     * Built with the field, before init runs, and started only by startCountDown. On finish it
     * closes only if setIResult was called by then.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(MAX_TIME, INTERVAL_TIME) {
        @Override
        public void onTick(long millisUntilFinished) {
            payResultText.setText(getCountDownText(millisUntilFinished));
        }
        
        @Override
        public void onFinish() {
            countDownTimer.cancel();
            if(iResult != null){
                iResult.close();
            }
        }
    };
    private IResultView iResult;
    
    private OnClickListener clickListener;
    
    /**
     * WAIT_TIME only fills the initial button text, while the timer runs on MAX_TIME and
     * INTERVAL_TIME. Changing one without the other makes the first number shown differ from the
     * countdown.
     */
    private static final int WAIT_TIME = 3;//等待时间  3s
    private static final long INTERVAL_TIME = 1000;
    private static final long MAX_TIME = 3000;//最大等待时间  3s
    
    public DidipayShowResultView(Context context) {
        super(context);
        init();
    }
    
    public DidipayShowResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public DidipayShowResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_show_result_view, this);
        orderInfoView = findViewById(R.id.didipay_result_order_info_view);
        payResultText = findViewById(R.id.didipay_result_paybtn);
        resultAmountText = findViewById(R.id.didipay_result_amount);
        resultDiscountText = findViewById(R.id.didipay_result_discount);
        payResultText.setText(String.format(getContext().getResources().getString(R.string.didipay_success_with_time_text), WAIT_TIME));
        marginView = findViewById(R.id.didipay_margin_view);
        initClick();
        // Applied once here, so a height mode set later needs another resetHeight call.
        resetHeight();
    }
    
    public void startCountDown() {
        countDownTimer.start();
    }
    
    public void cancelCountDown(){
        countDownTimer.cancel();
    }
    
    /**
     * 倒计时文本
     * @param millisUntilFinished
     */
    private String getCountDownText(long millisUntilFinished){
        // Rounds up to whole seconds: 2990 ms gives 2 + 1 = 3, 1990 gives 2, and 990 gives 1, so
        // any tick shows at least 1.
        int time = (int)(millisUntilFinished / INTERVAL_TIME) + 1;
        return String.format(getContext().getResources().getString(R.string.didipay_success_with_time_text), time);
    }
    
    private void initClick() {
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no IResultView set, a tap does nothing and the countdown keeps running.
                if (v.getId() == R.id.didipay_result_paybtn) {
                    if (iResult != null) {
                        countDownTimer.cancel();
                        iResult.close();
                    }
                }
            }
        };
        payResultText.setOnClickListener(clickListener);
    }
    
    public void setIResult(IResultView iResult) {
        this.iResult = iResult;
    }
    
    public void showData(DidipayResultInfo payResultInfo) {
        // A null result leaves every field unchanged.
        if (payResultInfo == null) {
            return;
        }
        //填充支付结果信息
        resultAmountText.setText(DidipayMoneyTextUtil.getMoneySS2(payResultInfo.getPayInfo(), 36));
        //填充订单信息
        orderInfoView.setData(payResultInfo.getOrderInfoList());
        
        // The discount line is only ever made visible here; an empty description leaves its
        // visibility as it was.
        if (!TextUtils.isEmpty(payResultInfo.getDiscountDesc())) {
            resultDiscountText.setVisibility(View.VISIBLE);
            resultDiscountText.setText(payResultInfo.getDiscountDesc());
        }
    }
    
    @Override
    public void resetHeight() {
        // Only height mode 2 shows the margin view; other modes leave its visibility untouched.
        if (PreferencesUtil.getInstance(getContext()).getHeightMode() == 2) {
            marginView.setVisibility(VISIBLE);
        }
    }
}
