package com.garmetro.charge.scan.service;

import android.app.Activity;

/**
 * 二维码业务处理.
 */
public interface QrCodeBizService {
    /**
     * 是否需要登录
     */
    default boolean isNeedLogin() {
        // Defaults to requiring login, so an implementation that needs no login must override this
        // and return false.
        return true;
    }

    /**
     * 支持的 uri
     */
    public String[] getSupportUriList();

    /**
     * 业务唯一标识.
     */
    default String getBizId() {
        // Returns null unless overridden, so callers must handle a missing business id.
        return null;
    }

    /**
     * 处理业务逻辑
     *
     * @param activity 当前页面
     * @param qrCode   二维码字符串内容
     */
    public void handle(Activity activity, String qrCode);
}
