/*
 * Single entry point for sharing: shareToPlatform rejects a null context or shareInfo, picks an
 * IPlatform for shareInfo.platform and passes the call straight on. getSharePlatform builds a new
 * implementation on each call, so no state carries over between shares. Platforms not listed in
 * the switch are silently dropped.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;
import android.util.Log;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;

/**
 * 分享包装类
 *
 */
public final class ShareWrapper {

    private static final String TAG = ShareWrapper.class.getSimpleName();

    /**
     * For an unknown platform nothing happens and the callback is never invoked.
     */
    public static void shareToPlatform(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        if (context == null || shareInfo == null) {
            Log.e(TAG, "context or shareInfo maybe is null");
            return;
        }

        //所有分享逻辑均要走到具体的分享类
        IPlatform platform = getSharePlatform(context, shareInfo.platform);
        if (platform != null) {
            platform.share(context, shareInfo, callback);
        }
    }

    /**
     * 根据分享平台获取对应的 IPlatform 实现
     */
    protected static IPlatform getSharePlatform(Context context, SharePlatform platformId) {
        // Switching on an enum throws NullPointerException when platformId is null, so
        // shareInfo.platform must be set.
        switch (platformId) {
            // Both of these platform ids map to the same implementation class.
            case WXCHAT_PLATFORM:
            case WXMOMENTS_PLATFORM:
                return new WechatPlatform();

            case DIDI_TRIBE:
                return new DidiTribePlatform();

            case EMAIL_PLATFORM:
                return new EmailPlatform();

            case DRIVERS_CIRCLE:
                return new DriversCirclePlatform();

            case DIDI_TRIBE_INTERNAL_CHAT:
                return new DidiTribeInternalChatPlatform();

            case SYSTEM_MESSAGE:
                return new SmsPlatform();

            case COPY_LINK:
                return new CopyLinkPlatform();

            case SAVE_PICTURE:
                return new SavePicturePlatform();

            default:
                return null;
        }
    }

}
