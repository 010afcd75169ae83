package com.didi.thanos.weex;

import java.util.Map;

/**
 * Sends events to the page's script.
 */
public interface EventEmitter {
    /**
     * Goes to the whole page.
     */
    void fireGlobalEvent(String name, Map<String, Object> data);

    /**
     * Goes to the page element with this ref.
     */
    void fireEvent(String ref, String type, Map<String, Object> data);
}
