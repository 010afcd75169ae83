/*
 * Builds a TLS socket factory whose trust decision comes from CollectionTrustManager, pinned to
 * one CA certificate parsed from a PEM string. It is constructed once, and getSslSocketFactory
 * then supplies the factory for connections.
 */
package com.telvevan.common.tracesdk.net;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class CollectionTransporter {
    private final CollectionTrustManager mX509TrustManager;
    private final SSLSocketFactory mSslSocketFactory;

    public CollectionTransporter(String cert) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        mX509TrustManager = new CollectionTrustManager(readCert(cert));

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom leaves
        // the default source in place.
        sslContext.init(null, new TrustManager[] { mX509TrustManager }, null);
        mSslSocketFactory = sslContext.getSocketFactory();
    }

    /**
     * Returns null for null or blank input and also when parsing fails; in that case the stack
     * trace is printed and the trust manager receives null.
     */
    private static X509Certificate readCert(String cert) {
        X509Certificate rootCA = null;
        if (null == cert || cert.trim().isEmpty())
            return rootCA;

        // String.getBytes uses the platform default charset, and PEM text is ASCII.
        InputStream in = new ByteArrayInputStream(cert.getBytes());
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            rootCA = (X509Certificate) certificateFactory.generateCertificate(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Throwable ignored) {
            }
        }
        return rootCA;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return mSslSocketFactory;
    }
}
