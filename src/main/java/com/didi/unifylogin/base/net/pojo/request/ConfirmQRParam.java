package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Confirms, from the signed-in phone, the login that a scanned QR code (its code sign) asks for.
 */
public class ConfirmQRParam extends BaseParam {

    /**
     * code_sign comes from the scanned code; ticket is written under its field name.
     */
    @SerializedName("code_sign")
    private String codeSign;
    private String ticket;

    public ConfirmQRParam(Context context, int sceneNum) {
        super(context, sceneNum);
    }

    public ConfirmQRParam setCodeSign(String codeSign) {
        this.codeSign = codeSign;
        return this;
    }

    public ConfirmQRParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
