/*
 * Encrypts text with an RSA public key and turns Base64 key strings into Java key objects. encrypt
 * parses the key through getPublicKey, encrypts the UTF-8 bytes in one doFinal call and returns
 * the ciphertext as standard Base64. getPrivateKey parses the matching PKCS#8 private key.
 */
package com.valrelin.function.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class MFERSAUtil {
    /**
     * OAEP with SHA-1 adds 42 bytes of overhead, so one call takes at most the key size in bytes
     * minus 42. For a 2048-bit key that is 256 - 42 = 214 bytes of UTF-8 input; longer content
     * makes doFinal throw.
     */
    public static final String OAEPWithSHA1AndMGF1Padding =
            "RSA/NONE/OAEPWithSHA1AndMGF1Padding";

    public static String encrypt(String content, String publicKeyStr) throws Exception {
        return encrypt(content, publicKeyStr, OAEPWithSHA1AndMGF1Padding);
    }

    public static String encrypt(String content, String publicKeyStr, String algorithm) throws Exception {
        PublicKey publicKey = getPublicKey(publicKeyStr);
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encryptBytes = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(encryptBytes);
    }

    public static PublicKey getPublicKey(String publicKeyContent) throws Exception {
        // The basic Base64 decoder rejects PEM header lines and line breaks, so the key must be
        // passed as bare Base64 of the X.509 key bytes.
        byte[] bytes = Base64.getDecoder().decode(publicKeyContent.getBytes());
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        return factory.generatePublic(keySpec);
    }

    public static PrivateKey getPrivateKey(String privateKeyContent) throws Exception {
        byte[] bytes = Base64.getDecoder().decode(privateKeyContent.getBytes());
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(bytes);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        return factory.generatePrivate(pkcs8KeySpec);
    }
}
