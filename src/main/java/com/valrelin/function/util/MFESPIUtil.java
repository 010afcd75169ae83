/*
 * Looks up an implementation of a service interface through the foundation ServiceLoader, unless
 * the caller already supplies one. Failures are logged under TAG and produce a null result, so
 * callers must handle null.
 */
package com.valrelin.function.util;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.valrelin.function.logger.PayLogUtil;

import java.util.ServiceConfigurationError;

/**
 * 加载SPI的工具类
 */

public class MFESPIUtil {
    private static final String TAG = "MFESPIUtil";

    public static <S> S load(Class<S> serviceClass) {
        return load(serviceClass, null);
    }

    /**
     * 加载SPI，defaultValue不为空时直接返回defaultValue
     */
    public static <S> S load(Class<S> serviceClass, S defaultValue) {
        if (defaultValue != null) {
            return defaultValue;
        }
        S service = null;
        try {
            // A ServiceConfigurationError from a broken service declaration is logged and leaves
            // service null, which then also triggers the second log line below.
            service = ServiceLoader.load(serviceClass).get();
        } catch (ServiceConfigurationError e) {
            PayLogUtil.e(TAG, null, e.getMessage());
        }
        if (service == null)// 加载失败，需要检查一下问题原因
            PayLogUtil.e(TAG, null, "MFESPIUtil could not load " + (serviceClass == null ? "non name serviceClass" : serviceClass.getName()));
        return service;
    }
}
