/*
 * Reads the Android key attestation data from a leaf X509 certificate. loadFromCertificate checks
 * which of two attestation extension OIDs is present and builds either an EatAttestation, whose
 * CBOR decoding errors it rewraps, or an Asn1Attestation. It rejects certificates with neither
 * extension, with both, or, on the ASN.1 path, with a CRL Distribution Points extension. The base
 * constructor records every extension OID outside the expected set. The version, security-level,
 * challenge and authorization fields are package-visible and are not assigned in this class, and
 * toString renders them through the static name-mapping helpers.
 */
package com.didi.security.attestation;

import co.nstant.in.cbor.CborException;

import com.google.common.base.CharMatcher;
import com.google.common.io.BaseEncoding;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

/**
 * This class represents the Android Attestation extension.
 */
public abstract class Attestation {
    /**
     * Attestation extension OID.
     */
    static final String EAT_OID = "1.3.6.1.4.1.11129.2.1.25";
    /**
     * OID whose presence selects Asn1Attestation; a certificate may carry this or EAT_OID but
     * never both.
     */
    static final String ASN1_OID = "1.3.6.1.4.1.11129.2.1.17";

    /**
     * Raw numbers from the extension; the *ToString helpers turn them into labels, and any value
     * they do not know prints as Unkown (n).
     */
    int attestationVersion;
    int keymasterVersion;
    int keymasterSecurityLevel;
    /**
     * May be null, which toString prints as [null].
     */
    byte[] attestationChallenge;
    AuthorizationList softwareEnforced;
    AuthorizationList teeEnforced;
    /**
     * Optional; toString prints it only when non-null.
     */
    byte[] uniqueId;

    /**
     * Set once by the constructor from retrieveUnexpectedExtensionOids; never null, possibly
     * empty.
     */
    Set<String> unexpectedExtensionOids;

    /**
     * OID of the KeyUsage extension.
     */
    static final String KEY_USAGE_OID = "2.5.29.15";

    /**
     * OID of the CRL Distribution Points extension.
     */
    static final String CRL_DP_OID = "2.5.29.31";

    /**
     * Constants of security levels defined for the attestation extension.
     */
    public static final int KM_SECURITY_LEVEL_SOFTWARE = 0;
    public static final int KM_SECURITY_LEVEL_TRUSTED_ENVIRONMENT = 1;
    public static final int KM_SECURITY_LEVEL_STRONG_BOX = 2;

    /**
     * Parse the leaf X509 certificate to extract the attestation information.
     */
    public static Attestation loadFromCertificate(X509Certificate certificate) throws CertificateParsingException {
        // Neither extension present means the certificate carries no attestation data at all.
        if (certificate.getExtensionValue(EAT_OID) == null && certificate.getExtensionValue(ASN1_OID) == null) {
            throw new CertificateParsingException("No attestation extensions found");
        } else if (certificate.getExtensionValue(EAT_OID) != null) {
            // Having both is rejected rather than picking one, so exactly one format is ever
            // parsed.
            if (certificate.getExtensionValue(ASN1_OID) != null) {
                throw new CertificateParsingException("Multiple attestation extensions found");
            }
            // CBOR decoding failures are rewrapped so callers only ever see
            // CertificateParsingException.
            try {
                return new EatAttestation(certificate);
            } catch (CborException e) {
                throw new CertificateParsingException("Unable to parse EAT extension", e);
            }
        }

        // This check runs only on the ASN.1 path, because an EAT certificate has already returned
        // above.
        if (certificate.getExtensionValue(CRL_DP_OID) != null) {
            throw new CertificateParsingException("CRL Distribution Points extension found in leaf certificate.");
        }

        return new Asn1Attestation(certificate);
    }

    /**
     * Package-private, so only types in this package can extend it; the unexpected-OID set is
     * computed before any subclass constructor body runs.
     */
    Attestation(X509Certificate certificate) {
        unexpectedExtensionOids = retrieveUnexpectedExtensionOids(certificate);
    }

    /**
     * Security level of the attestation itself, kept apart from keymasterSecurityLevel; toString
     * passes it to securityLevelToString.
     */
    public abstract int getAttestationSecurityLevel();

    public static String securityLevelToString(int securityLevel) {
        switch (securityLevel) {
            case KM_SECURITY_LEVEL_SOFTWARE:
                return "Software";
            case KM_SECURITY_LEVEL_TRUSTED_ENVIRONMENT:
                return "TEE";
            case KM_SECURITY_LEVEL_STRONG_BOX:
                return "StrongBox";
            default:
                return "Unkown (" + securityLevel +  ")";
        }
    }

    /**
     * Numbering differs from keymasterVersionToString: here 1 to 4 mean Keymaster 2.0 to 4.1,
     * while 100, 200 and 300 name KeyMint releases in both helpers.
     */
    public static String attestationVersionToString(int version) {
        switch (version) {
            case 1:
                return "Keymaster version 2.0";
            case 2:
                return "Keymaster version 3.0";
            case 3:
                return "Keymaster version 4.0";
            case 4:
                return "Keymaster version 4.1";
            case 100:
                return "KeyMint version 1.0";
            case 200:
                return "KeyMint version 2.0";
            case 300:
                return "KeyMint version 3.0";
            default:
                return "Unkown (" + version +  ")";
        }
    }

    /**
     * Here 4 is Keymaster 4.0 and 41 is 4.1, whereas attestation version 4 maps to 4.1; 0 covers
     * both 0.2 and 0.3.
     */
    public static String keymasterVersionToString(int version) {
        switch (version) {
            case 0:
                return "Keymaster version 0.2 or 0.3";
            case 1:
                return "Keymaster version 1.0";
            case 2:
                return "Keymaster version 2.0";
            case 3:
                return "Keymaster version 3.0";
            case 4:
                return "Keymaster version 4.0";
            case 41:
                return "Keymaster version 4.1";
            case 100:
                return "KeyMint version 1.0";
            case 200:
                return "KeyMint version 2.0";
            case 300:
                return "KeyMint version 3.0";
            default:
                return "Unkown (" + version +  ")";
        }
    }

    public abstract RootOfTrust getRootOfTrust();

    public int getAttestationVersion() {
        return attestationVersion;
    }

    public int getKeymasterVersion() {
        return keymasterVersion;
    }

    public int getKeymasterSecurityLevel() {
        return keymasterSecurityLevel;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up here too.
     */
    public byte[] getAttestationChallenge() {
        return attestationChallenge;
    }

    public byte[] getUniqueId() {
        return uniqueId;
    }

    public AuthorizationList getSoftwareEnforced() {
        return softwareEnforced;
    }

    public AuthorizationList getTeeEnforced() {
        return teeEnforced;
    }

    public Set<String> getUnexpectedExtensionOids() {
        return unexpectedExtensionOids;
    }

    @Override
    public String toString() {
        StringBuilder attestationInfo = new StringBuilder();
        // getClass() prints as the word class plus the full name of the concrete type, which shows
        // which format was parsed.
        attestationInfo.append("\nExtension type: " + getClass());
        attestationInfo.append("\nAttest version: " + attestationVersionToString(attestationVersion));
        attestationInfo.append("\nAttest security: " + securityLevelToString(getAttestationSecurityLevel()));
        attestationInfo.append("\nKM version: " + keymasterVersionToString(keymasterVersion));
        attestationInfo.append("\nKM security: " + securityLevelToString(keymasterSecurityLevel));
        // Decodes with the platform default charset. A null challenge becomes the text null, which
        // is ASCII, so it prints as [null] and never reaches the base64 branch.
        String challengeString = attestationChallenge != null ? new String(attestationChallenge) : "null";
        attestationInfo.append("\nChallenge");
        // Printed as text only when every char is ASCII; otherwise the raw bytes are shown as
        // base64, for example when a challenge holds byte 0xFF.
        if (CharMatcher.ascii().matchesAllOf(challengeString)) {
            attestationInfo.append(": [" + challengeString + "]");
        } else {
            attestationInfo.append(
                    " (base64): [" + BaseEncoding.base64().encode(attestationChallenge) + "]");
        }
        if (uniqueId != null) {
            attestationInfo.append("\nUnique ID (base64): [" + BaseEncoding.base64().encode(uniqueId) + "]\n");
        }

        // StringBuilder.append(Object) writes null for an absent list, so missing authorization
        // lists do not throw.
        attestationInfo.append("\n-- SW enforced --").append(softwareEnforced);
        attestationInfo.append("\n-- TEE enforced --").append(teeEnforced);
        return attestationInfo.toString();
    }

    /**
     * Collects every extension OID this class does not expect. KeyUsage is allowed only as
     * critical, and the two attestation OIDs only as non-critical. For example, a critical
     * attestation extension or a non-critical KeyUsage extension ends up in the result.
     */
    Set<String> retrieveUnexpectedExtensionOids(X509Certificate certificate) {
        Set<String> unexpectedExtensions = new HashSet<>();
        // X509Certificate returns null when the certificate has no extensions of that kind, hence
        // the null checks.
        Set<String> critExts = certificate.getCriticalExtensionOIDs();
        if (critExts != null) {
            for (String critExtOid : critExts) {
                if (!KEY_USAGE_OID.equals(critExtOid)) {
                    unexpectedExtensions.add(critExtOid);
                }
            }
        }
        Set<String> nonCritExts = certificate.getNonCriticalExtensionOIDs();
        if (nonCritExts != null) {
            for (String nonCritExtOid : nonCritExts) {
                if (!ASN1_OID.equals(nonCritExtOid) && !EAT_OID.equals(nonCritExtOid)) {
                    unexpectedExtensions.add(nonCritExtOid);
                }
            }
        }
        return unexpectedExtensions;
    }
}
