package com.weltetor.loc.transfer.adapter;

import java.util.Map;

/**
 * Registered with registerLocService and removed with removeLocService; the same instance should
 * be used for both calls.
 */
public interface ILocService {

    /**
     * 乘客端接收数据后的通知
     * 
     * @param dataType 数据类型，取值DATA_TYPE_LOCATION、DATA_TYPE_MM等
     * @param locData 数据K/V结构
     */
    void onReceivedDataChanged(int dataType, Map<String, String> locData);
}
