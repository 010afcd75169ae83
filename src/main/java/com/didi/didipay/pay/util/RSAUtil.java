/*
 * Encrypts text with an RSA public key and returns the ciphertext as Base64.
 */
package com.didi.didipay.pay.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA encryption of the pay password with the server's public key (Base64 X.509). */
public final class RSAUtil {

    private RSAUtil() {
    }

    /**
     * Bad Base64, a bad key or a cipher failure is thrown to the caller. With PKCS#1 padding, the
     * UTF-8 input may be at most the key size in bytes minus 11. That is 245 bytes for a 2048-bit
     * key, and longer input throws.
     */
    public static String encrypt(String data, String publicKey) throws Exception {
        byte[] keyBytes = java.util.Base64.getDecoder().decode(publicKey);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes("UTF-8")));
    }
}
