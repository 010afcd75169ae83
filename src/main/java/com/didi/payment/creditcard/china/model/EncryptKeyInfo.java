package com.didi.payment.creditcard.china.model;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The keys of one add-card request: a fresh AES key for the risk data and a local RSA key pair
 * whose public key wraps the AES key for the server (all Base64).
 */
public class EncryptKeyInfo {

    private final String mAesKey;
    private String mRsaPublicKey = "";

    public EncryptKeyInfo() {
        // 16 random bytes make a 128-bit key; Base64 without line breaks turns them into 24
        // characters.
        byte[] aes = new byte[16];
        new SecureRandom().nextBytes(aes);
        mAesKey = Base64.encodeToString(aes, Base64.NO_WRAP);
        try {
            // Only the public half is kept. If generation fails, the key stays "".
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            mRsaPublicKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        } catch (Exception ignored) {
        }
    }

    public String getAESKey() {
        return mAesKey;
    }

    public String getRSAPublicKey() {
        return mRsaPublicKey;
    }

    /** The text encrypted with the RSA public key (X.509, Base64), "" when it cannot be. */
    public String encryptWithRSA(String text, String publicKey) {
        try {
            // PKCS#1 v1.5 padding caps the text at the key size minus 11 bytes, which is 117 bytes
            // for a 1024-bit key. Longer text, a null text or an unusable key all give "".
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
