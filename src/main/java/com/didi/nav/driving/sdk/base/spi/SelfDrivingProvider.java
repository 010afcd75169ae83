/*
 * Central lookup that resolves one implementation for each of seven host-supplied interfaces
 * (base, TTS, toast, business, web, router, BI) and hands them out through static getters. The
 * static initializer runs initProvider once, when the class first loads. For each interface it
 * walks the ServiceLoader results, keeps the last one, and falls back to a built-in
 * implementation, with a log line, when none remains. Because the fallback also covers a null last
 * element, every field ends up non-null. The fields are assigned only during that initialization,
 * so callers need no null checks and no setup call.
 */
package com.didi.nav.driving.sdk.base.spi;

import com.didi.nav.driving.sdk.base.utils.DrivingLog;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Locale;

/**
 * 获取接口提供者
 */
public class SelfDrivingProvider {

    private static final String TAG = "DrivingProvider";
    public static final int TTS_TYPE_ASSISTANT = 1;

    private static SelfDrivingBaseProvider sBaseProvider; // 获取基础业务能力，例如用户，地图

    private static SelfDrivingTtsProvider sTtsProvider; // 获取播放TTS的能力

    private static SelfDrivingToastProvider sToastProvider; // 获取显示toast的能力

    private static SelfDrivingBizProvider sBizProvider; // 获取业务场景相关接口

    private static SelfDrivingWebProvider sWebProvider; // 获取H5相关能力

    private static SelfDrivingRouterProvider sRouterProvider; // 路由接口

    private static SelfDrivingBIProvider sBIProvider; // 统计埋点接口

    static {
        // Runs inside class initialization, which the JVM serializes, so all seven fields are set
        // before any getter returns. An exception thrown by a provider here surfaces as
        // ExceptionInInitializerError and leaves the class unusable afterwards.
        initProvider();
    }

    /**
     * 初始化相关接口的实现类
     */
    private static void initProvider() {

        // Only the last implementation the iterator returns is kept: with two registered, A then
        // B, B wins and A is discarded, so registration order decides.
        Iterator<SelfDrivingBaseProvider> baseProviderIterator = ServiceLoader
                .load(SelfDrivingBaseProvider.class).iterator();
        while (baseProviderIterator.hasNext()) {
            sBaseProvider = baseProviderIterator.next();
        }
        // Catches both no registration and a null last element, keeping getBaseProvider non-null.
        if (sBaseProvider == null) {
            DrivingLog.i(TAG, "initProvider use default SelfDrivingBaseProvider");
            sBaseProvider = new SelfDrivingBaseProviderImpl();
        }
        // Runs during class initialization, so a null getAppType() here throws. The token is
        // written only as "null" or "***", never its value.
        DrivingLog.i(TAG,
                String.format(Locale.CHINA,
                        "initProvider AppType:%d, UserId:%s, UserName:%s, PhoneNumber:%s, Token:%s",
                        sBaseProvider.getAppType().ordinal(),
                        sBaseProvider.getUserId(),
                        sBaseProvider.getUserName(),
                        sBaseProvider.getPhoneNumber(),
                        sBaseProvider.getToken() == null ? "null" : "***"));

        // The same last-one-wins lookup and fallback repeats for the remaining six interfaces,
        // each independently, so a missing registration for one does not affect the others.
        Iterator<SelfDrivingTtsProvider> textToSpeechIterator = ServiceLoader
                .load(SelfDrivingTtsProvider.class).iterator();
        while (textToSpeechIterator.hasNext()) {
            sTtsProvider = textToSpeechIterator.next();
        }
        if (sTtsProvider == null) {
            DrivingLog.i(TAG, "initProvider use default SelfDrivingTtsProvider");
            sTtsProvider = new SelfDrivingTtsProviderImpl();
        }

        Iterator<SelfDrivingToastProvider> toastIterator = ServiceLoader
                .load(SelfDrivingToastProvider.class).iterator();
        while (toastIterator.hasNext()) {
            sToastProvider = toastIterator.next();
        }
        if (sToastProvider == null) {
            DrivingLog.i(TAG, "initProvider use default SelfDrivingToastProvider");
            sToastProvider = new SelfDrivingToastProviderImpl();
        }

        Iterator<SelfDrivingBizProvider> selfDrvBizIterator = ServiceLoader
                .load(SelfDrivingBizProvider.class).iterator();
        while (selfDrvBizIterator.hasNext()) {
            sBizProvider = selfDrvBizIterator.next();
        }
        if (sBizProvider == null) {
            DrivingLog.i(TAG, "initProvider use default SelfDrivingBizProvider");
            sBizProvider = new SelfDrivingBizProviderImpl();
        }

        Iterator<SelfDrivingWebProvider> selfWebIterator = ServiceLoader
                .load(SelfDrivingWebProvider.class).iterator();
        while (selfWebIterator.hasNext()) {
            sWebProvider = selfWebIterator.next();
        }
        if (sWebProvider == null) {
            DrivingLog.i(TAG, "initProvider use default SelfDrivingWebProvider");
            sWebProvider = new SelfDrivingWebProviderImpl();
        }

        Iterator<SelfDrivingRouterProvider> selfRouterIterator = ServiceLoader
                .load(SelfDrivingRouterProvider.class).iterator();
        while (selfRouterIterator.hasNext()) {
            sRouterProvider = selfRouterIterator.next();
        }
        if (sRouterProvider == null) {
            DrivingLog.i(TAG, "initProvider use default SelfDrivingRouterProvider");
            sRouterProvider = new SelfDrivingRouterProviderImpl();
        }

        Iterator<SelfDrivingBIProvider> selfDrivingBIProviderProvider = ServiceLoader
                .load(SelfDrivingBIProvider.class).iterator();
        while (selfDrivingBIProviderProvider.hasNext()) {
            sBIProvider = selfDrivingBIProviderProvider.next();
        }
        if (sBIProvider == null) {
            DrivingLog.i(TAG, "initProvider use default SelfDrivingBIProvider");
            sBIProvider = new SelfDrivingBIProviderImpl();
        }
    }

    /**
     * 获取基础业务的提供者
     *
     * @return SelfDrivingBaseProvider
     */
    public static SelfDrivingBaseProvider getBaseProvider() {
        // Returns the object fixed during class initialization; nothing here reassigns it, so
        // every call yields the same instance.
        return sBaseProvider;
    }

    /**
     * 获取TTS播放的提供者
     *
     * @return SelfDrivingTtsProvider
     */
    public static SelfDrivingTtsProvider getTtsProvider() {
        return sTtsProvider;
    }

    /**
     * 获取Toast显示的提供者
     *
     * @return SelfDrivingToastProvider
     */
    public static SelfDrivingToastProvider getToastProvider() {
        return sToastProvider;
    }

    /**
     * 获取场景相关接口的提供者
     *
     * @return SelfDrivingBizProvider
     */
    public static SelfDrivingBizProvider getBizProvider() {
        return sBizProvider;
    }

    /**
     * 获取H5相关能力的提供者
     *
     * @return SelfDrivingWebProvider
     */
    public static SelfDrivingWebProvider getWebProvider() {
        return sWebProvider;
    }

    /**
     * 获取路由相关能力的提供者
     *
     * @return SelfDrivingRouterProvider
     */
    public static SelfDrivingRouterProvider getRouterProvider() {
        return sRouterProvider;
    }

    /**
     * 用于统计型埋点相关接口
     *
     * @return SelfDrivingBIProvider
     */
    public static SelfDrivingBIProvider getBIProvider() {
        // Like every getter here, a first call triggers initProvider if the class has not yet been
        // initialized.
        return sBIProvider;
    }
}
