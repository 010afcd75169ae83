/* Stand-in for the GCanvas Weex plug-in (canvas drawing engine, not rebuilt): the "gcanvas" module, with no methods. */
package com.taobao.gcanvas.bridges.weex;

import com.taobao.weex.common.WXModule;

public class GCanvasWeexModule extends WXModule {
}
