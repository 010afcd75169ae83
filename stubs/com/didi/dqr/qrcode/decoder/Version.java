/* Stand-in for the QR decoder types of the scanner library (not in the tree): they hand on to ZXing's. */
package com.didi.dqr.qrcode.decoder;

public final class Version {
    final com.google.zxing.qrcode.decoder.Version zxing;

    private Version(com.google.zxing.qrcode.decoder.Version zxing) {
        this.zxing = zxing;
    }

    public static Version getVersionForNumber(int versionNumber) {
        return new Version(com.google.zxing.qrcode.decoder.Version.getVersionForNumber(versionNumber));
    }

    public int getVersionNumber() {
        return zxing.getVersionNumber();
    }
}
