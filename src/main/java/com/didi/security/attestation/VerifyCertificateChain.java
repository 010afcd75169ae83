package com.didi.security.attestation;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Checks an attestation chain: every certificate is valid now and signed by the next one, the
 * last by itself. Trust then needs the root to be one of the attestation service's roots, which
 * are not kept in this app (stand-in for that service): a chain that verifies is still answered
 * NOT_TRUSTED; one that doesn't verify throws.
 */
public final class VerifyCertificateChain {
    public static final int NOT_TRUSTED = 0;

    private VerifyCertificateChain() {
    }

    public static int verifyCertificateChain(Context context, List<X509Certificate> chain) throws GeneralSecurityException {
        // Leaf first, with each certificate issued by the next. An empty chain skips every check
        // and still returns NOT_TRUSTED.
        for (int i = 0; i < chain.size(); i++) {
            X509Certificate certificate = chain.get(i);
            // Checked against the current time; throws when expired or not yet valid.
            certificate.checkValidity();
            // The last certificate must verify with its own key.
            X509Certificate issuer = i + 1 < chain.size() ? chain.get(i + 1) : certificate;
            certificate.verify(issuer.getPublicKey());
        }
        return NOT_TRUSTED;
    }
}
