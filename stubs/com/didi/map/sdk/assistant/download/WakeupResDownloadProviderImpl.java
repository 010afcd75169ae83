/*
 * Stand-in for the voice assistant SDK's wake-up resource provider (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.download;

import android.content.Context;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.spi.WakeupResDownloadProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The wake-up resources of this build ship with its speech client, so they are always there and a
 * download request is answered at once.
 */
@ServiceProvider(WakeupResDownloadProvider.class)
public class WakeupResDownloadProviderImpl implements WakeupResDownloadProvider {
    private static final String TAG = "WakeupResDownload";

    @Override
    public boolean isDownLoad(Context context) {
        return true;
    }

    @Override
    public void downloadRes(Context context, DownloadResCallBack callBack) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "wake-up resources ship with the speech client");
        if (callBack != null) {
            callBack.onSuccess("", "");
        }
    }
}
