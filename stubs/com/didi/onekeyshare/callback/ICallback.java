/*
 * Stand-in for the share SDK's result callbacks.
 */
package com.didi.onekeyshare.callback;

import com.didi.onekeyshare.entity.SharePlatform;

public interface ICallback {

    interface IPlatformShareCallback extends ICallback {
        void onComplete(SharePlatform platform);

        void onError(SharePlatform platform);

        void onCancel(SharePlatform platform);
    }

    interface IH5ShareCallback extends IPlatformShareCallback {
        void onRefresh();
    }
}
