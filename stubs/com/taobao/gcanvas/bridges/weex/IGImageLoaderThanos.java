/* Stand-in for the GCanvas Weex plug-in (canvas drawing engine, not rebuilt): its image-loader hook. */
package com.taobao.gcanvas.bridges.weex;

import android.content.Context;
import android.graphics.Bitmap;

public interface IGImageLoaderThanos {
    void load(Context context, String url, Callback callback);

    interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFail(Object error);
    }
}
