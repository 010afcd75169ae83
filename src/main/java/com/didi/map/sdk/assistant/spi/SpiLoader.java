/*
 * Singleton that looks up the assistant's service providers through the SPI ServiceLoader and
 * hands them out. Passenger-info and wakeup-resource download providers are resolved once in the
 * constructor. Presenter, lifecycle and permission providers are looked up on first request and
 * then cached. For every type, when several implementations are found, the last one the iterator
 * returns is kept. Only the download provider has a fallback, so the other getters can return null
 * and callers must check for it.
 */
package com.didi.map.sdk.assistant.spi;

import android.content.Context;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class SpiLoader {
    private static final String TAG = "SpiLoader";
    private PsngerInfoProvider mProvider;
    private WakeupResDownloadProvider mWakeupResDownloadProvider;
    private OrangePresenterProvider orangePresenterProvider;
    private AssistantLifecycleProvider assistantLifecycleProvider;
    private IPermissionProvider permissionProvider;

    private SpiLoader() {

        // The last PsngerInfoProvider found wins. If none is registered the field stays null, and
        // getMisCityId then answers -1.
        Iterator<PsngerInfoProvider> providers = ServiceLoader.load(PsngerInfoProvider.class).iterator();
        while (providers.hasNext()) {
            mProvider = providers.next();
        }

        Iterator<WakeupResDownloadProvider> downloadProviders = ServiceLoader.load(WakeupResDownloadProvider.class).iterator();
        while (downloadProviders.hasNext()) {
            mWakeupResDownloadProvider = downloadProviders.next();
        }

        // This fallback keeps getDownloadProvider from returning null. It reports resources as
        // already downloaded, logs each call, and ignores download requests without invoking the
        // callback.
        if (mWakeupResDownloadProvider == null) {
            mWakeupResDownloadProvider = new WakeupResDownloadProvider() {
                @Override
                public boolean isDownLoad(Context context) {
                    NaviAssistantLogger.getInstance().log2sd(TAG, "isDownLoad error mWakeupResDownloadProvider is deafult");
                    return true;
                }

                @Override
                public void downloadRes(Context context, DownloadResCallBack callBack) {
                    NaviAssistantLogger.getInstance().log2sd(TAG, "downloadRes error mWakeupResDownloadProvider is deafult");
                }
            };
        }

    }

    private static final class SingletonHolder {
        private static SpiLoader holder = new SpiLoader();

        public static SpiLoader getHolder() {
            return holder;
        }
    }

    public static SpiLoader getInstance() {
        return SingletonHolder.getHolder();
    }

    public int getMisCityId() {

        if (mProvider != null) {
            return mProvider.getMisCityId();
        }
        // -1 means no provider supplied a city id.
        return -1;
    }

    public WakeupResDownloadProvider getDownloadProvider() {
        return mWakeupResDownloadProvider;
    }

    public OrangePresenterProvider getOrangePresenterProvider() {
        // The cache is filled only when a lookup finds something. If nothing is registered, the
        // field stays null and every call repeats the ServiceLoader lookup; the same holds for the
        // two getters below.
        if (orangePresenterProvider == null) {
            Iterator<OrangePresenterProvider> providers = ServiceLoader.load(OrangePresenterProvider.class).iterator();
            while (providers.hasNext()) {
                orangePresenterProvider = providers.next();
            }
        }
        return orangePresenterProvider;
    }

    public AssistantLifecycleProvider getAssistantLifecycleProvider() {
        if (assistantLifecycleProvider == null) {
            Iterator<AssistantLifecycleProvider> providers = ServiceLoader.load(AssistantLifecycleProvider.class).iterator();
            while (providers.hasNext()) {
                assistantLifecycleProvider = providers.next();
            }
        }
        return assistantLifecycleProvider;
    }

    public IPermissionProvider getIPermissionProvider() {
        if (permissionProvider == null) {
            Iterator<IPermissionProvider> providers = ServiceLoader.load(IPermissionProvider.class).iterator();
            while (providers.hasNext()) {
                permissionProvider = providers.next();
            }
        }
        return permissionProvider;
    }
}
