package com.didi.thanos.weex.extend.adapter;

import com.taobao.weex.adapter.IDrawableLoader;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/**
 * 图片加载Adapter
 */
public interface IThanosImgLoaderAdapter extends IWXImgLoaderAdapter, IDrawableLoader {
}
