/*
 * Produces a key attestation by generating an EC signing key in AndroidKeyStore and reading back
 * its certificate chain. The constructor records whether StrongBox and device ID attestation are
 * available. generateAttestation combines these with fixed preferences, calls generateKey,
 * converts the chain with Certificates2X509 and hands it to parseCertificateChain. That method
 * checks the chain with VerifyCertificateChain, then takes the first certificate that Attestation
 * can parse, counting from the end of the list, and pairs it with the check's result in an
 * AttestationResult. getSystemCerts separately lists the X509 certificates in the system CA store.
 */
package com.didi.security.attestation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

public class AttestationManager {

    private final PackageManager pm;
    private final boolean hasStrongBox;
    private final boolean hasDeviceIds;
    private final boolean preferStrongBox = true;
    private final boolean preferIncludeProps = true;
    private boolean showSkipVerify = false;
    private final boolean preferSkipVerify = false;
    private final Context context;

    public AttestationManager(Context context, PackageManager pm) {
        this.context = context;
        this.pm = pm;
        // Each flag requires both the API level (28 for StrongBox, 31 for device IDs) and the
        // matching system feature.
        hasStrongBox = VERSION.SDK_INT >= VERSION_CODES.P
                && pm.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE);
        hasDeviceIds = VERSION.SDK_INT >= VERSION_CODES.S
                && pm.hasSystemFeature(PackageManager.FEATURE_DEVICE_ID_ATTESTATION);
    }

    @SuppressLint("NewApi")
    private Certificate[] generateKey(String alias, boolean isStrongBox, boolean attestProps)
            throws GeneralSecurityException, IOException {

        // Below API 23 (M) KeyGenParameterSpec does not exist, so no key is made; the null return
        // leads generateAttestation to return null.
        if (VERSION.SDK_INT < VERSION_CODES.M) {
            return null;
        }

        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");

        Date now = new Date();
        // Both dates lie after now: origination ends 1,000,000 ms (about 16.7 minutes) later and
        // consumption ends 2,000,000 ms (about 33.3 minutes) later.
        Date thirdyFiveMinutesAgo = new Date(now.getTime() + 1_000_000);
        Date thirtyFiveHoursAgo = new Date(now.getTime() + 2_000_000);
        KeyGenParameterSpec.Builder specBuilder = new KeyGenParameterSpec.Builder(
                alias, KeyProperties.PURPOSE_SIGN).setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                .setKeyValidityStart(now)
                .setKeyValidityForOriginationEnd(thirdyFiveMinutesAgo)
                .setKeyValidityForConsumptionEnd(thirtyFiveHoursAgo);

        if (VERSION.SDK_INT >= VERSION_CODES.N) {
            // Setting a challenge needs API 24 (N); here it is the text of the current Date,
            // encoded with the default charset.
            specBuilder.setAttestationChallenge(now.toString().getBytes());
        }

        // Device property attestation is requested only on API 31 (S) and only when the caller
        // asks for it.
        if (VERSION.SDK_INT >= VERSION_CODES.S && attestProps) {
            specBuilder.setDevicePropertiesAttestationIncluded(true);
        }

        if (VERSION.SDK_INT >= VERSION_CODES.P && isStrongBox) {
            specBuilder.setIsStrongBoxBacked(true);
        }

        // Allows both raw (DIGEST_NONE) and SHA-256 signing with this key.
        specBuilder.setDigests(KeyProperties.DIGEST_NONE, KeyProperties.DIGEST_SHA256);

        AlgorithmParameterSpec spec = specBuilder.build();

        keyPairGenerator.initialize(spec);
        // Generating the pair stores the key and its attestation chain in AndroidKeyStore under
        // alias, which the lookup below depends on.
        keyPairGenerator.genKeyPair();

        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A KeyStore must be loaded before use; AndroidKeyStore takes no input stream.
        keyStore.load(null);

        Certificate[] certificates = null;
        try {
            // A KeyStoreException leaves certificates null, which the caller treats like an empty
            // chain.
            certificates = keyStore.getCertificateChain(alias);
        } catch (KeyStoreException ignore) {
            // The certificate chain was not available.
        }

        return certificates;
    }

    /**
     * Non-X509 entries are skipped. Any exception stops the scan and returns the certificates
     * gathered so far, possibly an empty list.
     */
    public List<X509Certificate> getSystemCerts() {
        List<X509Certificate> systemCerts = new ArrayList<>();
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
            keyStore.load(null, null);
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Certificate certificate = keyStore.getCertificate(alias);
                if (certificate instanceof X509Certificate) {
                    systemCerts.add((X509Certificate) certificate);
                }
            }
        } catch (Exception e) {

        }

        return systemCerts;
    }

    public AttestationResult generateAttestation() throws Throwable {
        boolean useStrongBox = preferStrongBox && hasStrongBox;
        boolean includeIds = preferIncludeProps && hasDeviceIds;
        // The alias encodes both choices, for example Key_true_false when StrongBox is used
        // without device IDs.
        String keyAlias = "Key_" + useStrongBox + "_" + includeIds;

        List<X509Certificate> certificateList = null;
        // Any failure while generating or converting is swallowed: certificateList stays null and
        // the call returns null instead of throwing.
        try {
            Certificate[] certificates = generateKey(keyAlias, useStrongBox, includeIds);
            if (certificates != null && certificates.length > 0) {
                certificateList = Certificates2X509(certificates);
            }
        } catch (Throwable e) {
        }

        return parseCertificateChain(certificateList);
    }

    /**
     * Re-encodes each certificate and parses it with the X.509 CertificateFactory, so the chain
     * order is kept.
     */
    private static List<X509Certificate> Certificates2X509(Certificate[] chainArray)
            throws CertificateException, IOException {
        List<X509Certificate> certificateList = new ArrayList<>(chainArray.length);
        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
        for (Certificate certificate : chainArray) {
            InputStream is = new ByteArrayInputStream(certificate.getEncoded());
            certificateList.add((X509Certificate) certFactory.generateCertificate(is));
            is.close();
        }
        return certificateList;
    }

    public AttestationResult parseCertificateChain(List<X509Certificate> certificateList) throws AttestationException {
        // Null or empty input yields null, not an exception.
        if (certificateList == null || certificateList.size() == 0) {
            return null;
        }

        // Stays -1 when verification throws GeneralSecurityException; otherwise holds whatever
        // verifyCertificateChain returns.
        int isCertificateTrusted = -1;
        try {
            isCertificateTrusted = VerifyCertificateChain.verifyCertificateChain(context, certificateList);
        } catch (GeneralSecurityException ignore) {
        }

        Attestation attestation = null;
        AttestationException error = null;
        // Walks from the last entry back to index 0 and stops at the first certificate that
        // parses; for a three-entry chain, index 2 is tried, then 1, then 0. Each failure replaces
        // error, so only the latest one is kept.
        for (int i = certificateList.size() - 1; i >= 0; i--) {
            try {
                attestation = Attestation.loadFromCertificate(certificateList.get(i));
                break;
            } catch (CertificateParsingException e) {
                error = new AttestationException(
                        AttestationException.CODE_CANT_PARSE_CERT, e);
            }
        }

        if (attestation == null) {
            if (error != null) {
                // The exception thrown comes from the last certificate tried, the one at index 0.
                throw error;
            } else {
                error = new AttestationException(AttestationException.CODE_CANT_PARSE_CERT,
                        new CertificateParsingException("all certificates parsing failed " + certificateList.size()));
                throw error;
            }
        }

        AttestationResult attestationResult =new AttestationResult(attestation, isCertificateTrusted);
        return attestationResult;
    }
}
