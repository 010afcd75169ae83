/*
 * Declares the toggle lookup contract: fetch a toggle by key, read its allow flag, and register or
 * unregister listeners for toggle state changes.
 */
package com.didichuxing.apollo.sdk.swarm;

import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;

public interface ToggleService {

    /**
     * 获取toggle配置
     */
    IToggle getToggle(String key);

    /**
     * 获取toggle allow
     */
    Boolean allow(String key);

    void addToggleStateChangeListener(OnToggleStateChangeListener listener);

    void removeToggleStateChangeListener(OnToggleStateChangeListener listener);
}
