package com.didi.sdk.payment;

import java.io.Serializable;

/**
 * What a password-free sign through the older pay SDK is asked for.
 */
public class DIdiNoPasswordData {

    public static class Param implements Serializable {
        public String token;
        public String deviceId;
        public String suuid;
        public int bindType;
        public String originId;
    }
}
