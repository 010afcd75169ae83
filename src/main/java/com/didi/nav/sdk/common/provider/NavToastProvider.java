/*
 * Service-provider interface through which navigation code asks the host to show toast messages,
 * located at runtime by ProviderManager.
 */
package com.didi.nav.sdk.common.provider;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 导航Toast显示的provider
 */
@ServiceProviderInterface
public interface NavToastProvider {
    /**
     * 显示带确定按钮的toast
     */
    void showConfirmToast(Context context, String text, int type);

    void showSighToast(Context context, String text, int type);
}
