/*
 * Reads an attestation certificate whose extension carries an Entity Attestation Token. The
 * extension's octet string is unwrapped and decoded as CBOR; the first data item must be a map,
 * and only its nonce claim is copied into the inherited challenge. Any failure, including an
 * extension that is not an octet string, is reported as CborException.
 */
package com.didi.security.attestation;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.List;

import co.nstant.in.cbor.CborDecoder;
import co.nstant.in.cbor.CborException;
import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.UnsignedInteger;

import org.bouncycastle.asn1.ASN1OctetString;

/**
 * The Entity Attestation Token extension (EAT_OID) of an attestation certificate: a CBOR map of
 * claims, of which the nonce (claim 10) is the attestation challenge.
 */
public class EatAttestation extends Attestation {
    private static final long CLAIM_NONCE = 10;

    public EatAttestation(X509Certificate certificate) throws CborException {
        super(certificate);
        byte[] token;
        try {
            token = ASN1OctetString.getInstance(certificate.getExtensionValue(EAT_OID)).getOctets();
        } catch (IllegalArgumentException e) {
            throw new CborException(e);
        }
        List<DataItem> items = new CborDecoder(new ByteArrayInputStream(token)).decode();
        if (items.isEmpty() || !(items.get(0) instanceof Map)) {
            throw new CborException("EAT is not a claims map");
        }
        DataItem nonce = ((Map) items.get(0)).get(new UnsignedInteger(CLAIM_NONCE));
        // A nonce that is missing or not a byte string leaves the challenge unset instead of
        // failing.
        if (nonce instanceof ByteString) {
            attestationChallenge = ((ByteString) nonce).getBytes();
        }
    }

    @Override
    public int getAttestationSecurityLevel() {
        // Answers with the inherited keymaster level; this class keeps no separate attestation
        // level.
        return keymasterSecurityLevel;
    }

    @Override
    public RootOfTrust getRootOfTrust() {
        return null;
    }
}
