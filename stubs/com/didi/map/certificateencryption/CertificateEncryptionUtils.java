/*
 * Stand-in for the map SDK's certificate pinning helper: the real one adds the map servers' own
 * root certificates to the client; the local replacement server speaks plain HTTP, so the builder
 * is handed back as it is.
 */
package com.didi.map.certificateencryption;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

public final class CertificateEncryptionUtils {
    private CertificateEncryptionUtils() {
    }

    public static HttpRpcClient.Builder addSslSocketFactoryForBuilder(HttpRpcClient.Builder builder) {
        return builder;
    }
}
