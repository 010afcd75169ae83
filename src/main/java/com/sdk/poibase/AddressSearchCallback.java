package com.sdk.poibase;

import android.content.Context;

import com.sdk.poibase.model.RpcPoi;

/**
 * 地址选择列表item的点击回调
 */
public interface AddressSearchCallback {

    /**
     * 点击列表
     * @param context       上下文
     * @param poi           POI信息
     * @param position      地址选择列表的卡片位置
     */
    void onItemClick(Context context, RpcPoi poi, int position);
}
