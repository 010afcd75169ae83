/*
 * Builds a WeChat web-page message from the share info's url, title and content, plus an optional
 * thumbnail, and sends it through the WeChat Open SDK. It goes to Moments when the platform is
 * WXMOMENTS_PLATFORM and to a chat otherwise. The optional callback gets onError when WeChat is
 * not installed or sendReq returns false. It gets onComplete once the request has been handed
 * over.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to a WeChat chat or to Moments (by shareInfo.platform) through the WeChat
 * SDK; without WeChat installed the share fails.
 */
public class WechatPlatform implements IPlatform {
    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        if (!api.isWXAppInstalled()) {
            if (callback != null) {
                callback.onError(shareInfo.platform);
            }
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = shareInfo.url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = shareInfo.title;
        message.description = shareInfo.content;
        if (shareInfo.imageData != null) {
            message.setThumbImage(shareInfo.imageData);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each request's transaction id distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Any platform other than WXMOMENTS_PLATFORM falls back to a chat share.
        req.scene = shareInfo.platform == SharePlatform.WXMOMENTS_PLATFORM
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // True means the request was dispatched to WeChat; whether the user finished the share is
        // not known here.
        boolean sent = api.sendReq(req);
        if (callback != null) {
            if (sent) {
                callback.onComplete(shareInfo.platform);
            } else {
                callback.onError(shareInfo.platform);
            }
        }
    }
}
