package com.weltetor.loc.transfer.adapter;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

import java.util.Map;

/**
 * Marked as an SPI so that BTLocTransferManager can find an implementation through ServiceLoader
 * at runtime.
 */
@ServiceProviderInterface
public interface IBTLocTransferService {

    /**
     * 设置位置数据
     * 
     * @param locType       数据类型，取值DATA_TYPE_LOCATION、DATA_TYPE_MM等
     * @param locData       数据K/V结构
     */
    void setLocData(int locType, Map<String, String> locData);

    /**
     * 设置订单状态数据
     *
     * @param btType      数据类型，取值DATA_TYPE_LOCATION、DATA_TYPE_MM等
     * @param btData 静态通道数据
     */
    void setBtData(int btType, Map<String, String> btData);

    /**
     * 注册数据处理服务
     *
     * @param service ILocService实例
     */
    void registerLocService(ILocService service);

    /**
     * 移除数据处理服务
     *
     * @param service ILocService实例
     */
    void removeLocService(ILocService service);

    /**
     * 注册数据处理服务
     *
     * @param service IBTService实例
     */
    void registerBTService(IBTService service);

    /**
     * 移除数据处理服务
     *
     * @param service IBTService实例
     */
    void removeBTService(IBTService service);

    /**
     * 启动
     */
    void start();

    /**
     * 停止
     */
    void stop();

    /**
     * 司机状态变更，0上线，1下线
     */
    void onStateChanged(int state);

    /**
     * Passed on by BTLocTransferManager.setLogInterface; the implementation decides where log and
     * forceLog go.
     */
    void setLogInterface(IBamaiLogInterface iLog);
}
