/*
 * Lazy singleton that sends tracking events for the bank-card OCR flow through the Omega SDK, with
 * one fixed event name per method. The final result event also carries a state flag and a time
 * value.
 */
package com.didi.cardscan.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点工具类
 */
public class CardOcrOmegaUtil {
    private CardOcrOmegaUtil() {

    }

    public static CardOcrOmegaUtil getInstance() {
        return SingleHolder.sInstance;
    }

    /**
     * The holder class loads only on the first getInstance call, so the instance is created
     * lazily, and JVM class initialization makes that creation thread-safe.
     */
    private static class SingleHolder {
        private static CardOcrOmegaUtil sInstance = new CardOcrOmegaUtil();
    }

    /**
     * 进入扫描页面
     */
    public void ocrBankCardEnter() {
        Omega.trackEvent("addBankCard_enter_OCR_page");
    }

    /**
     * 点击手动输入信用卡按钮
     */
    public void ocrBankCardManualClick() {
        Omega.trackEvent("addBankCard_click_switchBtn");
    }

    /**
     * 扫描结果页面展示
     */
    public void ocrBankCardResultShow() {
        Omega.trackEvent("addBankCard_show_OcrcardNoModal");
    }

    /**
     * 确认识别到的卡号
     */
    public void ocrBankCardResultConfirm() {
        Omega.trackEvent("addBankCard_click_OcrcardNo_confirmBtn");
    }

    /**
     * 扫描最终数据
     */
    public void ocrBankCardResult(boolean isSuccess, long time) {
        Map<String, Object> map = new HashMap<>();
        // State is 1 for success and 0 for failure; the time is passed on as given, with no unit
        // enforced here.
        map.put("state", isSuccess ? 1 : 0);
        map.put("time", time);
        Omega.trackEvent("addBankCard_ocr_result", map);
    }
}
