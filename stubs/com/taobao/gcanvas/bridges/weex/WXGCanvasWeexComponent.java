/* Stand-in for the GCanvas Weex plug-in (canvas drawing engine, not rebuilt): the "gcanvas" component, which draws nothing. */
package com.taobao.gcanvas.bridges.weex;

import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

public class WXGCanvasWeexComponent extends WXComponent<View> {
    public WXGCanvasWeexComponent(WXSDKInstance instance) {
        super(instance);
    }
}
