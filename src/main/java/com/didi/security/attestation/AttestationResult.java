/*
 * Mutable holder that pairs a parsed Attestation with the integer outcome of chain verification,
 * as built by AttestationManager.parseCertificateChain.
 */
package com.didi.security.attestation;

public class AttestationResult {

    private Attestation attestation;
    /**
     * Either the value returned by VerifyCertificateChain or -1 when that check threw.
     */
    private int isGoogleRootCertificate;

    public AttestationResult(Attestation attestation, int isGoogleRootCertificate) {
        this.attestation = attestation;
        this.isGoogleRootCertificate = isGoogleRootCertificate;
    }

    public Attestation getAttestation() {
        return attestation;
    }

    public void setAttestation(Attestation attestation) {
        this.attestation = attestation;
    }

    public int getIsGoogleRootCertificate() {
        return isGoogleRootCertificate;
    }

    public void setIsGoogleRootCertificate(int isGoogleRootCertificate) {
        this.isGoogleRootCertificate = isGoogleRootCertificate;
    }

    @Override
    public String toString() {
        // Embeds Attestation.toString, so the output spans several lines.
        return "AttestationResult{" +
                "attestation=" + attestation +
                ", isGoogleRootCertificate=" + isGoogleRootCertificate +
                '}';
    }
}
