package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A new QR-code login session: its id and the URL the QR code shows.
 */
public class GenerateQRCodeResponse extends BaseResponse {

    /**
     * Null when data is absent; getData then returns null.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        @SerializedName("session_id")
        private String sessionId;
        /**
         * The URL the QR code shows, tied to the session_id above.
         */
        @SerializedName("qr_code_redirect")
        private String qrCodeRedirect;

        public String getSessionId() {
            return sessionId;
        }

        public String getQrCodeRedirect() {
            return qrCodeRedirect;
        }
    }
}
