/*
 * Maps a scene type to a business command handler. Unknown or null types fall back to a handler
 * that does nothing, so callers never receive null.
 */
package com.didichuxing.dfbasesdk.webview.bizjscmd;

import com.didichuxing.dfbasesdk.webview.WebviewSceneTypes;

/**
 * 创建业务Js处理类的工厂类
 */
public class BizJsCmdHandlerFactory {

    public static IBizJsCmdHandler newJsCmdHandler(String type, String orderId, int countryCode,
                                                   String webviewUrl) {
        IBizJsCmdHandler result;
        if (WebviewSceneTypes.SCENE_TYPE_APPEAL.equals(type)) {
            result = new AppealJsCmdHandler(orderId, countryCode);
        } else if (WebviewSceneTypes.SCENE_TYPE_SIGN_FACE_AGREEMENT.equals(type)) {
            // Only this branch reads webviewUrl; the flag is true when "va=1" appears anywhere in
            // the URL.
            boolean isViceAd = webviewUrl.contains("va=1");
            result = new SignAgreementJsCmdHandler(isViceAd);
        } else {
            result = new DummyJsCmdHandler();
        }
        return result;
    }
}
