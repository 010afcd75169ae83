package com.sdk.poibase.homecompany;

import java.io.IOException;

/**
 * 批量地址信息请求回调
 */

public interface OnBatchAddressListener {

    /**
     * 请求成功
     */
    void onBatchAddressSuccess(BatchAddressResult result);

    /**
     * 请求失败
     */
    void onBatchAddressFail(IOException e);
}
