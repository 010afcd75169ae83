/*
 * Detail screen built on BrazilBaseSignActivity. It asks for sign status as soon as it is created
 * and supplies two overridden hooks: one styles the card, icon, labels and title, and the other
 * opens the rules page.
 */
package com.didi.sdk.pay.sign;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.browser.BrowserUtil;

@Deprecated
public class PaypalDetailActivity extends BrazilBaseSignActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //进页面立刻请求签约状态
        getSignStatus();
    }


    //这里初始化一些差异化的View特征
    @Override
    void initChannelView() {
        findViewById(R.id.card).setBackgroundResource(R.drawable.one_payment_sign_bg_paypal_corners);
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(R.drawable.one_payment_pay_sign_ic_paypal_detail);
        ((TextView) findViewById(R.id.tv_channel)).setText(getString(R.string.one_payment_sign_paypal_detail_subtitle));
        ((TextView) findViewById(R.id.tvPayPwd)).setText(R.string.one_payment_sign_paypal_title);
        mTitleBar.setTitle(getString(R.string.one_payment_sign_paypal_detail_channel_name));
    }

    //这里初始化一些差异化的规则介绍入口
    @Override
    void openIntroActivity() {
        // The rules page gets lang pt-BR when the locale code is exactly "pt-BR" and en-BR
        // otherwise; the appended bg=%23fff is the percent-encoded #fff.
        BrowserUtil.startFusionWebActivity(this, "",
                (("pt-BR".equals(PayCommonParamsUtil.getInstance().getLocaleCode()))
                        ? String.format("https://pay.example/pay_intl_passenger/rules_template/rules_template.html?type=paypal&lang=%s-BR", "pt")
                        : String.format("https://pay.example/pay_intl_passenger/rules_template/rules_template.html?type=paypal&lang=%s-BR", "en"))
                        + "&bg=%23fff", 1);
    }
}
