package com.didi.thanos.weex.manager;

import com.didi.thanos.weex.model.ThanosBundle;

/**
 * Told when a bundle module has been downloaded, checked and made available to pages.
 */
public interface ILoadListener {
    void onBundleLoaded(ThanosBundle bundle);
}
