/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.dom;

import java.util.HashMap;
import java.util.Map;

public class WXAttr extends HashMap<String, Object> {
    public WXAttr() {
    }

    public WXAttr(Map<String, Object> attrs) {
        if (attrs != null) {
            putAll(attrs);
        }
    }
}
