package com.garmetro.garvilix.hybrid.framework;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Router-provided hook; true means the provider takes the URL.
 */
public interface HybridProvider extends IProvider {
    /**
     * override url
     * @param url
     * @return true->intercept url, false->not intercept url
     */
    boolean shouldOverrideUrlLoading(String url);
}
