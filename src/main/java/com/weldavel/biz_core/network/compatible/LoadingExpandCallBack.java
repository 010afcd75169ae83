package com.weldavel.biz_core.network.compatible;

import com.core.network.callback.ApiProCallback;

/**
 * 一层扩展回调<br>
 */
public interface LoadingExpandCallBack<T> extends ApiProCallback<T> {

}
