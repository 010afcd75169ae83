/*
 * Handles a tapped search result by writing it to the address history through AddressHelper, but
 * only for address types 1, 2 and 5. A null context or any other type is ignored.
 */
package com.didi.nav.driving.sdk.params;

import android.content.Context;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.sdk.poibase.AddressSearchCallback;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;

/**
 * 搜索页面回调类
 */
public class SugAddressSearchItemCallback implements AddressSearchCallback, Serializable {
    private static final String TAG = "SugAddressSearchItemCallback";

    @Override
    public void onItemClick(Context context, RpcPoi poi, int addressType) {

        if (context == null) {
            return;
        }
        // Logged at error level for every non-null context, whether or not the item is saved.
        MR2Log.e(TAG, "SugAddressSearchItemCallback:addressType ==" + addressType);

        // 仅这几种地址类型写入历史
        boolean needSave = 1 == addressType
                || 2 == addressType
                || 5 == addressType;

        if (!needSave) {
            return;
        }

        AddressHelper.getInstance().sendHistory(context, poi, addressType);
    }

}
