/*
 * Chained-setter request for confirming a QR session. As a QRCodeBaseParam it carries scene -1 and
 * QR app id 30007 unless setAppId changes it.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Confirms a scanned QR-code session, logging the device that showed it in.
 */
public class ConfirmQRCodeParam extends QRCodeBaseParam {

    private String ticket;
    /**
     * Two separate device ids are sent, under client_imei and imei, and each setter fills only its
     * own field.
     */
    @SerializedName("client_imei")
    private String clientImei;
    private String imei;

    public ConfirmQRCodeParam(Context context) {
        super(context);
    }

    public ConfirmQRCodeParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public ConfirmQRCodeParam setClientImei(String clientImei) {
        this.clientImei = clientImei;
        return this;
    }

    public ConfirmQRCodeParam setImei(String imei) {
        this.imei = imei;
        return this;
    }
}
