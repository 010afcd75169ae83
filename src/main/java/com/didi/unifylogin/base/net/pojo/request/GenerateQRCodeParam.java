package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for a QR code that another, signed-in phone can scan to log this device in.
 */
public class GenerateQRCodeParam extends QRCodeBaseParam {

    /**
     * Sent under the key qr_code_redirect, the same key GenerateQRCodeResponse.Data reads back.
     */
    @SerializedName("qr_code_redirect")
    private String qrCodeRedirect;
    private String imei;

    public GenerateQRCodeParam(Context context) {
        super(context);
    }

    public GenerateQRCodeParam setQrCodeRedirect(String qrCodeRedirect) {
        this.qrCodeRedirect = qrCodeRedirect;
        return this;
    }

    public GenerateQRCodeParam setImei(String imei) {
        this.imei = imei;
        return this;
    }
}
