package com.didi.map.sdk.assistant.spi;

import android.content.Context;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/** Fetches the wake-up word resources of the speech client. */
@ServiceProviderInterface
public interface WakeupResDownloadProvider {
    /**
     * Check this before downloadRes.
     */
    boolean isDownLoad(Context context);

    /**
     * The outcome arrives through the callback.
     */
    void downloadRes(Context context, DownloadResCallBack callBack);
}
