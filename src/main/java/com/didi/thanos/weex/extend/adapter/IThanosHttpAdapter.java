package com.didi.thanos.weex.extend.adapter;

import java.io.File;

import com.taobao.weex.adapter.IWXHttpAdapter;

/**
 * The HTTP adapter a host hands to Thanos (ThanosManager.Config); the engine fetches bundles and
 * page requests through it.
 */
public interface IThanosHttpAdapter extends IWXHttpAdapter {
    /** Saves what the URL answers into the file. */
    void download(String url, File file) throws Exception;
}
