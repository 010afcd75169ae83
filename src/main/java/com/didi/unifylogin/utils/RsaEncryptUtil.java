package com.didi.unifylogin.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts sensitive fields (the phone) with the sign-in service's RSA public key, when the host
 * turned encryption on and gave the key.
 */
public class RsaEncryptUtil {

    /**
     * One key for the whole process; setPublicKey replaces it for all later calls.
     */
    private static String publicKeyBase64;

    public static void setPublicKey(String base64) {
        publicKeyBase64 = base64;
    }

    /** Base64 of the RSA cipher text, or "" when there is no key or it fails. */
    public static String getRSAData(Context context, String data) {
        // Without a key or data the result is "", the same as a failure, so callers cannot tell
        // them apart.
        if (publicKeyBase64 == null || data == null) {
            return "";
        }
        try {
            // The key is decoded from Base64 X.509 on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.NO_WRAP)));
            // PKCS#1 padding limits the plain text to the key size minus 11 bytes, e.g. 245 bytes
            // for a 2048-bit key; longer data fails and gives "".
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LoginLog.write("RsaEncryptUtil", "encrypt failed: " + e);
            return "";
        }
    }
}
