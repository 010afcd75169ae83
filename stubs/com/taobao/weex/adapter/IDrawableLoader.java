/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.adapter;

public interface IDrawableLoader {
    void setDrawable(String url, Object target, Object strategy);
}
