/*
 * Parses the root of trust sequence from an authorization list and keeps the lock flag and boot
 * state, which toString shows.
 */
package com.didi.security.attestation;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;

import java.security.cert.CertificateParsingException;

/**
 * The device's boot state from an authorization list (tag 704): after the verified boot key, its
 * lock state and boot state.
 */
public class RootOfTrust {
    private final boolean deviceLocked;
    private final int verifiedBootState;

    RootOfTrust(ASN1Sequence sequence) throws CertificateParsingException {
        // Index 2 is the last field read, so at least three are required; extra fields are
        // ignored.
        if (sequence.size() < 3) {
            throw new CertificateParsingException("Root of trust has " + sequence.size() + " fields");
        }
        try {
            // The first field is only checked to be an octet string; its bytes are not kept.
            ASN1OctetString.getInstance(sequence.getObjectAt(0));
            deviceLocked = ASN1Boolean.getInstance(sequence.getObjectAt(1)).isTrue();
            // A value outside the int range throws ArithmeticException, which is caught below.
            verifiedBootState = ASN1Enumerated.getInstance(sequence.getObjectAt(2)).intValueExact();
        } catch (IllegalArgumentException | ArithmeticException e) {
            throw new CertificateParsingException("Malformed root of trust", e);
        }
    }

    @Override
    public String toString() {
        return "\nDevice locked: " + deviceLocked + "\nVerified boot state: " + verifiedBootState;
    }
}
