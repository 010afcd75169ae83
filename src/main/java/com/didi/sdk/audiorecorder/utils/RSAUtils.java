package com.didi.sdk.audiorecorder.utils;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA
 */
public abstract class RSAUtils {

    /**
     * rsa
     */
    private static final String KEY_ALGORITHM = "RSA";


    /**
     * Encrypts data with a public key
     *
     * @param data      data
     * @param publicKey Base64-encoded X.509 public key
     * @return byte[] encrypted data
     * @throws Exception
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        byte[] keyBytes = Base64Utils.decode(publicKey);
        // PKCS#1 v1.5 padding limits data to the key size in bytes minus 11, e.g. 117 bytes for a
        // 1024-bit key; longer input makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // RSA key factory
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        // public key
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        // Throws if the decoded bytes are not a valid X.509 RSA public key.
        Key publicK = keyFactory.generatePublic(x509KeySpec);
        // encrypt data
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        // Output length always equals the key size in bytes, whatever the input length.
        return cipher.doFinal(data);
    }
}
