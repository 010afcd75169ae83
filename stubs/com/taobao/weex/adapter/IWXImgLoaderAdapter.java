/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.adapter;

import android.widget.ImageView;

public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view, Object quality, Object strategy);
}
