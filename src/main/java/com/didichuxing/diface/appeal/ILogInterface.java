package com.didichuxing.diface.appeal;

import java.util.HashMap;

/**
 * 当DiFace SDK中需要打点上报时，通过本接口进行上报。
 * 业务可实现本接口，在 {@link #log(String, HashMap, HashMap)} 方法中，将 DiFace 上报的参数传入自己的
 * Log 服务中进行上报。
 */
public interface ILogInterface {

    /**
     * head and data may be null, since LogEvents passes null for whichever one the caller leaves
     * out.
     */
    void log(String event, HashMap<String, Object> head, HashMap<String, Object> data);

}
