package com.didi.pay;

import java.util.Map;

/**
 * A Hummer cashier view: gets the pay data, renders its bundle and reports the result.
 */
public interface IHummerPayView {
    void addListener(PayListener listener);

    void injectData(Map<String, Object> data);

    /**
     * Following the interface's order, the data is injected before render so the bundle renders
     * with it.
     */
    void render();
}
