/*
 * Checks that AttestationManager, given a chain holding only the certificate read from the
 * attestation.pem test resource, still parses the key attestation while marking the chain
 * NOT_TRUSTED. The certificate comes from the standard X.509 CertificateFactory. The manager is
 * built from the Robolectric application and its PackageManager.
 */
package com.didi.security.attestation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;

/** A key's certificate is read into its attestation, and the chain is not trusted here. */
@RunWith(RobolectricTestRunner.class)
public class AttestationManagerTest {

    @Test
    public void attestationIsReadAndTheChainRefused() throws Exception {
        X509Certificate certificate;
        try (InputStream in = getClass().getResourceAsStream("attestation.pem")) {
            // The cast holds because an X.509 factory yields X509Certificate instances; the
            // try-with-resources closes the stream before the manager is built.
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        Context context = RuntimeEnvironment.getApplication();
        AttestationManager manager = new AttestationManager(context, context.getPackageManager());

        AttestationResult result = manager.parseCertificateChain(Collections.singletonList(certificate));
        // With the leaf alone in the list, the trust check must come back NOT_TRUSTED, yet parsing
        // below still has to succeed.
        assertEquals(VerifyCertificateChain.NOT_TRUSTED, result.getIsGoogleRootCertificate());
        Attestation attestation = result.getAttestation();
        // The challenge bytes are turned back into text with the platform charset and compared
        // with the challenge stored in the test certificate.
        assertEquals("challenge-42", new String(attestation.getAttestationChallenge()));
        assertEquals(Attestation.KM_SECURITY_LEVEL_TRUSTED_ENVIRONMENT, attestation.getAttestationSecurityLevel());
        assertNotNull(attestation.getRootOfTrust());
    }
}
