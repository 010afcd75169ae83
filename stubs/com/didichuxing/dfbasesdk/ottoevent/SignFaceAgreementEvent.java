/*
 * Stand-in for the face base SDK's event: the agreement web page was agreed to or declined (deny),
 * or left without an answer.
 */
package com.didichuxing.dfbasesdk.ottoevent;

public class SignFaceAgreementEvent {
    public final boolean agree;
    public final boolean deny;
    public final boolean viceAd;

    public SignFaceAgreementEvent(boolean agree, boolean deny, boolean viceAd) {
        this.agree = agree;
        this.deny = deny;
        this.viceAd = viceAd;
    }

    public boolean isAgree() {
        return agree;
    }

    public boolean isDeny() {
        return deny;
    }
}
