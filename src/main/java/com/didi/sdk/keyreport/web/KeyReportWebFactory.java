/*
 * A lazily created singleton that holds a KeyReportWebContainerProvider found through
 * ServiceLoader. The lookup runs once, in the constructor, and the provider then stays fixed for
 * the life of the process.
 */
package com.didi.sdk.keyreport.web;

import com.didichuxing.foundation.spi.ServiceLoader;

public class KeyReportWebFactory {

    private static KeyReportWebFactory mDisplayFactory;

    private KeyReportWebContainerProvider webContainerProvider;

    private KeyReportWebFactory() {
        initProvider();
    }

    private void initProvider() {
        ServiceLoader<KeyReportWebContainerProvider> loader = ServiceLoader.load(KeyReportWebContainerProvider.class);
        // Each iteration overwrites the field, so the last provider found wins; if none is
        // registered the field stays null.
        for (KeyReportWebContainerProvider provider : loader) {
            webContainerProvider = provider;
        }
    }

    public static KeyReportWebFactory getSingleton() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each building one.
        if (mDisplayFactory == null) {
            synchronized (KeyReportWebContainerProvider.class) {
                if (mDisplayFactory == null) {
                    mDisplayFactory = new KeyReportWebFactory();
                }
            }
        }
        return mDisplayFactory;
    }

    public KeyReportWebContainerProvider getWebContainerProvider() {
        // Returns null when no provider was registered.
        return webContainerProvider;
    }
}
