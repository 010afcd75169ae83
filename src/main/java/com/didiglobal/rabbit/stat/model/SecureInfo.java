/*
 * Captures the result of a TLS handshake: the version, the cipher suite name, and the certificates
 * and principals of both sides. It also totals the encoded size of the peer's certificate chain.
 */
package com.didiglobal.rabbit.stat.model;

import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.List;

import okhttp3.Handshake;
import okhttp3.TlsVersion;

/**
 * TLS握手信息
 */
public class SecureInfo {
    public final TlsVersion tlsVersion;
    public final String cipherSuite;
    public final List<Certificate> peerCertificates;
    public final List<Certificate> localCertificates;
    public final Principal peerPrincipal;
    Principal localPrincipal;
    /**
     * Sum of the getEncoded() lengths over peerCertificates. For example, certificates of 1200 and
     * 900 bytes give 2100, and an empty list gives 0.
     */
    public final long peerCertificatesSize;

    public  SecureInfo(Handshake handshake) {
        this.tlsVersion = handshake.tlsVersion();
        this.cipherSuite = handshake.cipherSuite().javaName();
        this.peerCertificates = handshake.peerCertificates();
        this.localCertificates = handshake.localCertificates();
        this.peerPrincipal = handshake.peerPrincipal();
        this.localPrincipal = handshake.localPrincipal();
        long size = 0;
        if (!peerCertificates.isEmpty()) {
            for (Certificate cer : peerCertificates) {
                // Null entries and certificates that fail to encode add nothing to the total
                // instead of stopping construction.
                if (cer == null) {
                    continue;
                }
                try {
                    byte[] etc = cer.getEncoded();
                    if (etc != null) {
                        size += etc.length;
                    }
                } catch (CertificateEncodingException e) {
                    // 编码失败的证书不计入大小
                }
            }
        }
        peerCertificatesSize = size;
    }
}
