package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where a QR-code login session stands (1 waiting, 2 scanned, 3 confirmed, 4 canceled), with the
 * ticket once it is confirmed.
 */
public class QRCodeStatusResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;
    /**
     * The ticket sits at the top level, beside data, not inside it.
     */
    @SerializedName("ticket")
    private String ticket;

    public Data getData() {
        return data;
    }

    public String getTicket() {
        return ticket;
    }

    public static class Data implements Serializable {
        /**
         * 0 when status is missing, which lies outside 1 to 4.
         */
        @SerializedName("status")
        private int status;

        public int getStatus() {
            return status;
        }

        @Override
        public String toString() {
            // Writes only the status, shaped like its JSON, e.g. {"status":2}.
            return "{\"status\":" + status + "}";
        }
    }
}
