/*
 * Answers the face agreement page's one command and turns the user's choice into a
 * SignFaceAgreementEvent that carries the flag passed to the constructor.
 */
package com.didichuxing.dfbasesdk.webview.bizjscmd;

import com.didichuxing.dfbasesdk.ottoevent.SignFaceAgreementEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.webview.JSCommands;
import com.didichuxing.dfbasesdk.webview.JsCallbackEvent;

import org.json.JSONObject;

/**
 * The face agreement web page's command: the user agreed or declined; leaving the page declines.
 */
public class SignAgreementJsCmdHandler extends AbsJsCmdHandler {

    private final boolean isViceAd;

    public SignAgreementJsCmdHandler(boolean isViceAd) {
        this.isViceAd = isViceAd;
    }

    @Override
    public boolean handleJsCmd(String mtd, JSONObject args) {
        if (!JSCommands.SIGN_FACE_AGREEMENT.equals(mtd)) {
            return false;
        }
        // Missing args count as declining. An explicit answer sets exactly one of the two flags,
        // e.g. agree false gives (false, true), while leaving the page gives both false.
        boolean agree = args != null && args.optBoolean("agree");
        onJsCallback(new JsCallbackEvent(mtd).build());
        BusUtils.post(new SignFaceAgreementEvent(agree, !agree, isViceAd));
        return true;
    }

    @Override
    public void onUserCancel() {
        BusUtils.post(new SignFaceAgreementEvent(false, false, isViceAd));
    }
}
