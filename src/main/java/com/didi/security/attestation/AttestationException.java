/*
 * Unchecked exception that carries an integer error code alongside its cause. The two getters map
 * the code to Android string resource ids for a title and a longer description. Any code without a
 * case, including CODE_UNKNOWN, falls to the default branch.
 */
package com.didi.security.attestation;

import com.didi.security.wireless.R;

public class AttestationException extends RuntimeException {
    /**
     * Has no case of its own in either switch, so it reaches the default branch like any number
     * outside 0 to 4.
     */
    public static final int CODE_UNKNOWN = -1;
    public static final int CODE_NOT_SUPPORT = 0;
    public static final int CODE_CERT_NOT_TRUSTED = 1;
    public static final int CODE_CANT_PARSE_CERT = 2;
    public static final int CODE_STRONGBOX_UNAVAILABLE = 3;
    public static final int CODE_DEVICEIDS_UNAVAILABLE = 4;

    private final int code;

    /**
     * The code is fixed at construction; RuntimeException takes its message from the cause's
     * toString when the cause is non-null.
     */
    public AttestationException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getTitleResId() {
        switch (code) {
            case CODE_NOT_SUPPORT:
                return R.string.error_not_support;

            case CODE_CERT_NOT_TRUSTED:
                return R.string.error_cert_not_trusted;

            case CODE_CANT_PARSE_CERT:
                return R.string.error_cant_parse_cert;

            case CODE_STRONGBOX_UNAVAILABLE:
                return R.string.error_strongbox_unavailable;

            case CODE_DEVICEIDS_UNAVAILABLE:
                return R.string.error_unable_attest_deviceids;
            default:
                return R.string.error_unknown;
        }
    }

    public int getDescriptionResId() {
        switch (code) {
            case CODE_NOT_SUPPORT:
                return R.string.error_not_support_summary;

            case CODE_CERT_NOT_TRUSTED:
                return R.string.error_cert_not_trusted_summary;

            case CODE_CANT_PARSE_CERT:
                return R.string.error_cant_parse_cert_summary;

            case CODE_STRONGBOX_UNAVAILABLE:
                return R.string.error_strongbox_unavailable_summary;

            case CODE_DEVICEIDS_UNAVAILABLE:
                return R.string.error_unable_attest_deviceids_summary;

            // The default description reuses the title resource error_unknown, so both getters
            // return the same id for unknown codes.
            default:
                return R.string.error_unknown;
        }
    }
}
