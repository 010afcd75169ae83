package com.weltetor.loc.transfer.adapter;

import java.util.Map;

/**
 * @hide
 * 乘客端数据处理接口
 *
 */
public interface IBTService {

    /**
     * 乘客端开启后的回调
     */
    void onStart();
    /**
     * 关闭时的回调
     */
    void onStop();

    /**
     * 发送乘客端的静态通道数据
     *
     * @param type 数据类型
     */
    void onSendDataChanged(int type, Map<String, String> btData);

    /**
     * 司机状态变更，0:上线 1:下线 2:订单推送 3:到达上车点 4:接到乘客 5:到达目的地 6:取消订单
     */
    void onStateChanged(int state);
}
