package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * Tells the server the signed-in phone scanned a QR-code session.
 */
public class ScanQRCodeCallbackParam extends QRCodeBaseParam {

    /**
     * The scanning phone's ticket; session_id and qrcode_appid come from QRCodeBaseParam.
     */
    private String ticket;

    public ScanQRCodeCallbackParam(Context context) {
        super(context);
    }

    public ScanQRCodeCallbackParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
