package com.didi.security.attestation;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;

import java.security.cert.CertificateParsingException;

/**
 * The device's boot state from an authorization list (tag 704): verified boot key, lock state,
 * boot state and, from attestation version 3, the boot hash.
 */
public class RootOfTrust {
    public static final int KM_VERIFIED_BOOT_VERIFIED = 0;
    public static final int KM_VERIFIED_BOOT_SELF_SIGNED = 1;
    public static final int KM_VERIFIED_BOOT_UNVERIFIED = 2;
    public static final int KM_VERIFIED_BOOT_FAILED = 3;

    private final byte[] verifiedBootKey;
    private final boolean deviceLocked;
    private final int verifiedBootState;
    private final byte[] verifiedBootHash;

    RootOfTrust(ASN1Sequence sequence) throws CertificateParsingException {
        if (sequence.size() < 3) {
            throw new CertificateParsingException("Root of trust has " + sequence.size() + " fields");
        }
        try {
            verifiedBootKey = ASN1OctetString.getInstance(sequence.getObjectAt(0)).getOctets();
            deviceLocked = ASN1Boolean.getInstance(sequence.getObjectAt(1)).isTrue();
            verifiedBootState = ASN1Enumerated.getInstance(sequence.getObjectAt(2)).intValueExact();
            verifiedBootHash = sequence.size() > 3 ? ASN1OctetString.getInstance(sequence.getObjectAt(3)).getOctets() : null;
        } catch (IllegalArgumentException | ArithmeticException e) {
            throw new CertificateParsingException("Malformed root of trust", e);
        }
    }

    public byte[] getVerifiedBootKey() {
        return verifiedBootKey;
    }

    public boolean isDeviceLocked() {
        return deviceLocked;
    }

    public int getVerifiedBootState() {
        return verifiedBootState;
    }

    public byte[] getVerifiedBootHash() {
        return verifiedBootHash;
    }

    @Override
    public String toString() {
        return "\nDevice locked: " + deviceLocked + "\nVerified boot state: " + verifiedBootState;
    }
}
