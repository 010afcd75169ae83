package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * A call about one QR-code login session, from the app of the given app id.
 */
public class QRCodeBaseParam extends BaseParam {

    /** The app id this app's QR codes carry. */
    public static final int APP_ID = 30007;

    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("qrcode_appid")
    private int appId = APP_ID;

    public QRCodeBaseParam(Context context) {
        // QR-code calls take no scene from the caller and always pass -1 as the scene number.
        super(context, -1);
    }

    public QRCodeBaseParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public QRCodeBaseParam setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public int getAppId() {
        return appId;
    }
}
