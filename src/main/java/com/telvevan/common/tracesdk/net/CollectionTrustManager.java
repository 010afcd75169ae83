/*
 * Accepts a server chain only when its first certificate names the pinned certificate as issuer,
 * verifies against that certificate's public key, and is within its validity dates.
 */
package com.telvevan.common.tracesdk.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class CollectionTrustManager implements X509TrustManager {


    CollectionTrustManager(X509Certificate certificate) {
        cert = certificate;
    }

    X509Certificate cert;

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // An empty chain or auth type raises IllegalArgumentException, as the X509TrustManager
        // contract asks, rather than CertificateException.
        if (chain == null || chain.length == 0) {
            throw new IllegalArgumentException("null or zero-length authentication chain");
        }
        if (authType == null || authType.length() == 0) {
            throw new IllegalArgumentException("null or zero-length authentication type");
        }

        // Only chain[0] is checked. The cheap issuer-name comparison runs first, then the
        // signature check and the date check.
        X509Certificate candidateSignerCert = chain[0];
        if (!candidateSignerCert.getIssuerX500Principal().equals(cert.getSubjectX500Principal())) {
            throw new CertificateException("Parent certificate of server was different than expected signing certificate");
        }

        // Any failure from verify or checkValidity is reported with the same CertificateException
        // message as an issuer mismatch.
        try {
            candidateSignerCert.verify(cert.getPublicKey());
            candidateSignerCert.checkValidity();
        } catch (Exception e) {
            throw new CertificateException("Parent certificate of server was different than expected signing certificate");
        }

    }

    /**
     * Advertises no accepted issuers.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
