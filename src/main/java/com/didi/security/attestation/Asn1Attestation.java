/*
 * Parses the key description extension of a key attestation certificate into the inherited
 * attestation fields. The extension's octet string is decoded as an ASN.1 sequence of at least
 * eight elements. The first six are read by fixed position as integers, enumerations and byte
 * strings, and the last two become AuthorizationList objects. Bad input surfaces as
 * CertificateParsingException.
 */
package com.didi.security.attestation;

import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;

import java.io.IOException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;

/**
 * The key description extension (ASN1_OID) of an attestation certificate: versions, security
 * levels, challenge, unique id and the two authorization lists.
 */
public class Asn1Attestation extends Attestation {
    /**
     * Positions in the key description sequence; each field is read by index, so these must follow
     * the encoded order.
     */
    private static final int ATTESTATION_VERSION_INDEX = 0;
    private static final int ATTESTATION_SECURITY_LEVEL_INDEX = 1;
    private static final int KEYMASTER_VERSION_INDEX = 2;
    private static final int KEYMASTER_SECURITY_LEVEL_INDEX = 3;
    private static final int ATTESTATION_CHALLENGE_INDEX = 4;
    private static final int UNIQUE_ID_INDEX = 5;
    private static final int SW_ENFORCED_INDEX = 6;
    private static final int TEE_ENFORCED_INDEX = 7;

    private final int attestationSecurityLevel;

    public Asn1Attestation(X509Certificate certificate) throws CertificateParsingException {
        super(certificate);
        ASN1Sequence sequence = keyDescription(certificate);
        // Index 7 is the highest read, so fewer than eight elements is rejected up front; extra
        // trailing elements are ignored.
        if (sequence.size() < 8) {
            throw new CertificateParsingException("Key description has " + sequence.size() + " fields");
        }
        try {
            // getInstance throws IllegalArgumentException on a wrong ASN.1 type, and intValueExact
            // throws ArithmeticException when a value does not fit an int; both become
            // CertificateParsingException below.
            attestationVersion = ASN1Integer.getInstance(sequence.getObjectAt(ATTESTATION_VERSION_INDEX)).intValueExact();
            attestationSecurityLevel = ASN1Enumerated.getInstance(sequence.getObjectAt(ATTESTATION_SECURITY_LEVEL_INDEX)).intValueExact();
            keymasterVersion = ASN1Integer.getInstance(sequence.getObjectAt(KEYMASTER_VERSION_INDEX)).intValueExact();
            keymasterSecurityLevel = ASN1Enumerated.getInstance(sequence.getObjectAt(KEYMASTER_SECURITY_LEVEL_INDEX)).intValueExact();
            attestationChallenge = ASN1OctetString.getInstance(sequence.getObjectAt(ATTESTATION_CHALLENGE_INDEX)).getOctets();
            uniqueId = ASN1OctetString.getInstance(sequence.getObjectAt(UNIQUE_ID_INDEX)).getOctets();
        } catch (IllegalArgumentException | ArithmeticException e) {
            throw new CertificateParsingException("Malformed key description", e);
        }
        // These sit outside the try because AuthorizationList throws CertificateParsingException
        // itself.
        softwareEnforced = new AuthorizationList(sequence.getObjectAt(SW_ENFORCED_INDEX));
        teeEnforced = new AuthorizationList(sequence.getObjectAt(TEE_ENFORCED_INDEX));
    }

    private static ASN1Sequence keyDescription(X509Certificate certificate) throws CertificateParsingException {
        // The extension value arrives wrapped in an OCTET STRING, so it is unwrapped first and its
        // contents decoded a second time.
        byte[] extension = certificate.getExtensionValue(ASN1_OID);
        try {
            ASN1Primitive value = ASN1Primitive.fromByteArray(ASN1OctetString.getInstance(extension).getOctets());
            if (!(value instanceof ASN1Sequence)) {
                throw new CertificateParsingException("Key description is not a sequence");
            }
            return (ASN1Sequence) value;
        } catch (IOException | IllegalArgumentException e) {
            throw new CertificateParsingException("Unable to read the key description", e);
        }
    }

    @Override
    public int getAttestationSecurityLevel() {
        return attestationSecurityLevel;
    }

    @Override
    public RootOfTrust getRootOfTrust() {
        // The TEE-enforced root of trust wins; the software list is used only when the TEE list
        // has none, and the result is null when neither has one.
        return teeEnforced.getRootOfTrust() != null ? teeEnforced.getRootOfTrust() : softwareEnforced.getRootOfTrust();
    }
}
