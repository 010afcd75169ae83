/*
 * Reads one authorization list: a sequence of tagged entries keyed by tag number. Each entry's
 * inner value is kept in a sorted map that only toString reads, and the entry tagged 704 is also
 * parsed into a RootOfTrust. An untagged element, or a root of trust that is not a sequence, fails
 * with CertificateParsingException.
 */
package com.didi.security.attestation;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;

import java.security.cert.CertificateParsingException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The key's authorizations as enforced by one party (software or the secure environment): each
 * entry under its tag number; the root of trust (tag 704) is read out.
 */
public class AuthorizationList {
    static final int KM_TAG_ROOT_OF_TRUST = 704;

    /**
     * A TreeMap lists entries in ascending tag order in toString; a repeated tag keeps its last
     * value.
     */
    private final Map<Integer, ASN1Primitive> entries = new TreeMap<>();
    private RootOfTrust rootOfTrust;

    AuthorizationList(ASN1Encodable encodable) throws CertificateParsingException {
        if (!(encodable instanceof ASN1Sequence)) {
            throw new CertificateParsingException("Authorization list is not a sequence");
        }
        for (ASN1Encodable element : (ASN1Sequence) encodable) {
            if (!(element instanceof ASN1TaggedObject)) {
                throw new CertificateParsingException("Authorization list entry is not tagged");
            }
            ASN1TaggedObject tagged = (ASN1TaggedObject) element;
            ASN1Primitive value = tagged.getBaseObject().toASN1Primitive();
            entries.put(tagged.getTagNo(), value);
            // A second 704 entry would replace the root of trust read earlier.
            if (tagged.getTagNo() == KM_TAG_ROOT_OF_TRUST) {
                if (!(value instanceof ASN1Sequence)) {
                    throw new CertificateParsingException("Root of trust is not a sequence");
                }
                rootOfTrust = new RootOfTrust((ASN1Sequence) value);
            }
        }
    }

    /**
     * Null when the list has no entry tagged 704.
     */
    public RootOfTrust getRootOfTrust() {
        return rootOfTrust;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<Integer, ASN1Primitive> entry : entries.entrySet()) {
            s.append("\n").append(entry.getKey()).append(": ").append(entry.getValue());
        }
        return s.toString();
    }
}
