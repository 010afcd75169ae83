/*
 * Gives callers one process-wide entry point to a location and order-state transfer service that
 * is found at run time through the ServiceLoader. The single instance loads the provider once, in
 * its constructor. Each public method then takes that provider and forwards its arguments to it
 * unchanged. When the loaded service is null, every call returns silently and does nothing. The
 * int constants are the data type codes and driver order state codes that callers pass through.
 */
package com.weltetor.loc.transfer.adapter;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Map;

/**
 * @hide
 * 互传协作外部调用管理类
 *
 */
public class BTLocTransferManager {

    /**
     * These codes are passed as the dataType argument of setLocData and setBtData, and the manager
     * forwards them without checking them.
     */
    public final static int DATA_TYPE_LOCATION = 1; //GPS定位数据
    public final static int DATA_TYPE_MM = 2; //地图匹配数据

    //订单节点
    public final static int ORDER_STATE_DRIVER_ONLINE = 0;//上线
    /**
     * These values are the ones onStatusChanged is expected to receive, and IBTService documents
     * the same codes 0 to 6.
     */
    public final static int ORDER_STATE_DRIVER_OFFLINE = 1;//下线
    public final static int ORDER_STATE_GET_ORDER = 2;//收到订单推送
    public final static int ORDER_STATE_ARRIVE_PICKUP = 3;//司机到达上车点
    public final static int ORDER_STATE_PICKUP_PASSENGERS = 4;//接到乘客
    public final static int ORDER_STATE_ARRIVE_DESTINATION = 5;//到达目的地
    public final static int ORDER_STATE_CANCEL = 6;//司机接单后取消订单


    private static volatile BTLocTransferManager sManager;

    /**
     * The constructor is private, so the loaded provider is created only once, by InstanceHolder,
     * and every later call shares it.
     */
    private BTLocTransferManager() {
        //load loc transfer service
        mBtLocTransferService = ServiceLoader.load(IBTLocTransferService.class).get();
    }

    /**
     * 获取管理类单例
     * 
     * @return BTLocTransferManager
     */
    public static BTLocTransferManager getInstance() {
        // InstanceHolder is initialized the first time this method runs, and JVM class
        // initialization makes that single construction safe across threads.
        return InstanceHolder.sInstance;
    }

    /**
     * 设置位置数据
     * 
     * @param dataType 数据类型，取值DATA_TYPE_LOCATION、DATA_TYPE_MM等
     * @param locData 数据K/V结构
     */
    public void setLocData(int dataType, Map<String, String> locData) {
        // This null check, like the same check in every forwarding method, keeps calls harmless
        // when no provider was loaded.
        IBTLocTransferService service = getService();
        if (service == null) {
            return;
        }
        // The map is handed to the provider as the same reference, so later changes by the caller
        // can be seen by the provider.
        service.setLocData(dataType, locData);
    }

    /**
     * 设置订单状态数据
     *
     * @param dataType      数据类型，取值DATA_TYPE_LOCATION、DATA_TYPE_MM等
     * @param btData 静态通道数据
     */
    public void setBtData(int dataType, Map<String, String> btData) {
        IBTLocTransferService service = getService();
        if (service == null) {
            return;
        }
        service.setBtData(dataType, btData);
    }

    /**
     * 注册数据处理服务
     * 
     * @param service ILocService实例
     */
    public void registerLocService(ILocService service) {
        IBTLocTransferService localService = getService();
        if (localService == null) {
            return;
        }
        localService.registerLocService(service);
    }

    /**
     * 移除数据处理服务
     *
     * @param service ILocService实例
     */
    public void removeLocService(ILocService service) {
        IBTLocTransferService localService = getService();
        if (localService == null) {
            return;
        }
        localService.removeLocService(service);
    }

    /**
     * 注册数据处理服务
     *
     * @param service IBTService实例
     */
    public void registerBTService(IBTService service) {
        IBTLocTransferService localService = getService();
        if (localService == null) {
            return;
        }
        localService.registerBTService(service);
    }

    /**
     * 移除数据处理服务
     *
     * @param service IBTService实例
     */
    public void removeBTService(IBTService service) {
        IBTLocTransferService localService = getService();
        if (localService == null) {
            return;
        }
        localService.removeBTService(service);
    }

    /**
     * 启动
     */
    public void start() {
        IBTLocTransferService service = getService();
        if (service == null) {
            return;
        }
        service.start();
    }

    /**
     * 停止
     */
    public void stop() {
        IBTLocTransferService service = getService();
        if (service == null) {
            return;
        }
        service.stop();
    }

    /**
     * 司机状态变更
     */
    public void onStatusChanged(int status) {
        IBTLocTransferService service = getService();
        if (service == null) {
            return;
        }
        // The status goes to the provider's onStateChanged as it is, with no range check against
        // the ORDER_STATE constants.
        service.onStateChanged(status);
    }

    public void setLogInterface(IBamaiLogInterface logInterface) {
        IBTLocTransferService service = getService();
        if (service == null) {
            return;
        }
        service.setLogInterface(logInterface);
    }

    /**
     * 获取业务接口类
     * 
     * @return IBTLocTransferService
     */
    private IBTLocTransferService getService() {
        // Every public method reads the provider through this single accessor, so a change to how
        // the provider is found belongs here.
        return mBtLocTransferService;
    }

    private static class InstanceHolder {
        static final BTLocTransferManager sInstance = new BTLocTransferManager();
    }

    /**
     * Java runs this initializer before the constructor body, so the null never overwrites the
     * value loaded in the constructor.
     */
    private IBTLocTransferService mBtLocTransferService = null;
}
