package com.didi.sdk.payment;

import java.io.Serializable;

/**
 * What a password-free sign through the older pay SDK is asked for.
 */
public class DIdiNoPasswordData {

    /** True while the password-free sign guide page is open. */
    public static boolean sNewGuideSign;

    /** Told when the sign page closes. */
    public interface Listener extends Serializable {
        /**
         * Receives the activity of the sign page that is closing.
         */
        void onFinish(android.app.Activity activity);
    }

    /**
     * Listener extends Serializable, so this whole param, listener included, stays serializable.
     */
    public static class Param implements Serializable {
        public String token;
        public String deviceId;
        public String suuid;
        public int bindType;
        public String originId;
        /** "2": the page offers its control close button instead of the plain one. */
        public String payFlag;
        public Listener listener;
    }
}
