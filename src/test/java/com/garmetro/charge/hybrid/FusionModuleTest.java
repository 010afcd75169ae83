package com.garmetro.charge.hybrid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.didi.onehybrid.container.FusionWebView;
import com.garmetro.garvilix.hybrid.entrance.HybridActivity;
import com.garmetro.garvilix.hybrid.module.HybridModel;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** An H5 page's DidiBridgeAdapter.commonPay: WeChat / Alipay through PayUtils and the channel. */
@RunWith(RobolectricTestRunner.class)
public class FusionModuleTest {

    private FusionWebView webView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FusionExports.register(app);
        String page = new File("stubs/localserver/data/h5/station.html").toURI().toString();
        ARouter.getInstance().build("/hybrid/hybridActivity")
                .withSerializable("hybridModel", HybridModel.newInstance(page)).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        webView = Robolectric.buildActivity(HybridActivity.class, intent).setup().get().getWebView();
    }

    @After
    public void tearDown() {
        PayTask.setNextResult(null);
    }

    private int callbackId;

    private String commonPay(String type, String payParams) throws Exception {
        String id = "\"" + (++callbackId) + "\"";
        webView.getJavascriptBridge().invoke("{\"module\":\"DidiBridgeAdapter\",\"method\":\"commonPay\",\"arguments\":"
                + "{\"type\":\"" + type + "\",\"pay_params\":" + payParams + "},\"callbackId\":" + id + "}");
        for (int i = 0; i < 100 && !String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("callback(" + id); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private void installAlipay() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    @Test
    public void weChatPayWithoutWeChatIsNotPaid() throws Exception {
        String answer = commonPay("weixin", "{\"appid\":\"wx1\",\"prepayid\":\"P1\",\"noncestr\":\"n\",\"timestamp\":\"1\"}");
        assertTrue(answer, answer.contains("\"errno\":1") && answer.contains("\"pay_result\":1"));
    }

    @Test
    public void alipayAnswersUnpaidUnlessPaid() throws Exception {
        installAlipay();
        String unpaid = commonPay("ali", "{\"orderStr\":\"out_trade_no=T1001&total_amount=36.50\"}");
        assertTrue(unpaid, unpaid.contains("\"pay_result\":2"));

        PayTask.setNextResult("resultStatus={9000};memo={};result={\"out_trade_no\":\"T1001\"}");
        String paid = commonPay("ali", "{\"orderStr\":\"out_trade_no=T1001&total_amount=36.50\"}");
        assertTrue(paid, paid.contains("\"pay_result\":0") && paid.contains("9000"));
    }

    @Test
    public void alipayWithoutTheAppIsNotPaid() throws Exception {
        String answer = commonPay("ali", "{\"orderStr\":\"out_trade_no=T1002\"}");
        assertTrue(answer, answer.contains("\"errno\":1") && answer.contains("\"pay_result\":1"));
    }
}
