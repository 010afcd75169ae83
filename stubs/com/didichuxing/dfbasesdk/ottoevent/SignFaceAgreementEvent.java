/*
 * Stand-in for the face base SDK's event: the agreement web page was agreed to or declined.
 */
package com.didichuxing.dfbasesdk.ottoevent;

public class SignFaceAgreementEvent {
    public final boolean agree;
    public final boolean viceAd;

    public SignFaceAgreementEvent(boolean agree, boolean viceAd) {
        this.agree = agree;
        this.viceAd = viceAd;
    }
}
