package com.didi.loc.btclient.btinfo;

/** The server's answer about the driver's recorder (a Bluetooth device paired with the account). */
public class RecoderInfoResponse {
    /**
     * Stays -1 unless the server sets it, so an answer without errno counts as failed.
     */
    public int errno = -1;
    public RemoteBLEInfo data;

    /** The recorder's identity and signing key, as cached on the device. */
    public static class RemoteBLEInfo {
        /**
         * The name the recorder advertises, used for the scan.
         */
        public String deviceId;
        public String sign;
        public String version;
        public int status;
        public String driverId;
        public String driverPlatNum;
        /** When it was cached (ms). */
        public long cacheTime;
    }
}
