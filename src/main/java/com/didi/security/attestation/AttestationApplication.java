/*
 * Declares the shared string constant TAG, set to WSG.
 */
package com.didi.security.attestation;

public class AttestationApplication {
    public static final String TAG = "WSG";

}
