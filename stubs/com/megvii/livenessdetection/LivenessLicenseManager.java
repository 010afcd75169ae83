/*
 * Stand-in for the face vendor SDK's liveness licence manager. Its licence checking lives in the
 * vendor's native code, which cannot be had: there is never a cached licence, and a licence text
 * is never accepted (expiry 0), so liveness never starts.
 */
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /** Expiry (seconds) of the cached licence; 0, there is none. */
    public long checkCachedLicense() {
        return 0;
    }

    /** Expiry (seconds) of the given licence once accepted; 0, it is refused. */
    public long setLicense(String license) {
        return 0;
    }
}
