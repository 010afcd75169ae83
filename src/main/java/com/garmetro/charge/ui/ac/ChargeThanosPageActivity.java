/*
 * Extends a Weex page activity with a delayed loading indicator, a load-time event and an SMS
 * charging entry. loadUrl posts the indicator to a main-thread handler. For scan-result and
 * cost-confirm pages with the switch on, it also posts the entry. onViewCreated and onDestroy hide
 * both and drop pending posts, while onException drops the posts and shows the entry at once.
 */
package com.garmetro.charge.ui.ac;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.didi.thanos.weex.ThanosPageActivity;
import com.taobao.weex.WXSDKInstance;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.utils.SmsStartHelper;

import java.util.HashMap;

public class ChargeThanosPageActivity extends ThanosPageActivity {

    private static String PAGE_SCAN_RESULT_URL = "pages/scan-result/index";
    private static String PAGE_COST_CONFIRM_URL = "pages/cost-confirm/index";

    /**
     * Posted with a 500 ms delay, so a fast load that reaches onViewCreated first never shows the
     * indicator.
     */
    private Runnable mLoadingRunnable = () -> showLoading("");

    private Runnable mShowDialogRunnable = () -> SmsStartHelper.showSmsChargeEntry(ChargeThanosPageActivity.this);

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private long startTime = 0L;

    @Override
    protected void loadUrl() {
        super.loadUrl();
        try {
            String url = getUrl();
            mHandler.postDelayed(mLoadingRunnable, 500L);
            // Zero means no timing is pending; onViewCreated reads this value and resets it.
            startTime = System.currentTimeMillis();
            // 短信充电情况通过url判断
            if (SmsStartHelper.isSmsChargeOpen() && isSmsChargePage(url)) {
                // 开关打开 延迟显示短信充电入口
                mHandler.postDelayed(mShowDialogRunnable, SmsStartHelper.getSmsChargeWaitMills());
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        clearLoadingAndDialog();

        try {
            // Only the first view creation after a loadUrl is timed, since startTime is reset to
            // zero below.
            if (startTime != 0L) {
                HashMap<String, Object> m = new HashMap<>();
                m.put("page_url", instance.getBundleUrl());
                // Elapsed milliseconds from loadUrl to view creation, for example 1200 when the
                // view arrives 1.2 s later.
                m.put("cost", System.currentTimeMillis() - startTime);
                OmegaUtils.trackEvent("charge_chc_thanospgskescr_sw", m);
            }
            startTime = 0L;
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    // onDestroy时清除loading和短信充电入口
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearLoadingAndDialog();
    }

    // 页面加载失败的回调
    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errorCode, String errorMsg) {
        super.onException(wxsdkInstance, errorCode, errorMsg);
        // 如果异常 删除loading和dialog callback
        removeCallbacks();
        // 短信充电情况通过url判断
        if (SmsStartHelper.isSmsChargeOpen() && isSmsChargePage(wxsdkInstance.getBundleUrl())) {
            // Shown immediately instead of waiting for the delayed post that was just removed.
            SmsStartHelper.showSmsChargeEntry(ChargeThanosPageActivity.this);
        }
    }

    private void clearLoadingAndDialog() {
        try {
            hideLoading();
            SmsStartHelper.hideSmsChargeEntry();
            removeCallbacks();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void removeCallbacks() {
        try {
            mHandler.removeCallbacks(mLoadingRunnable);
            mHandler.removeCallbacks(mShowDialogRunnable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private boolean isSmsChargePage(String url) {
        // A null or empty URL is never an SMS page; otherwise this is a substring match, so a URL
        // with query parameters after pages/cost-confirm/index still counts.
        return !TextUtils.isEmpty(url) && (url.contains(PAGE_SCAN_RESULT_URL) || url.contains(PAGE_COST_CONFIRM_URL));
    }

}
