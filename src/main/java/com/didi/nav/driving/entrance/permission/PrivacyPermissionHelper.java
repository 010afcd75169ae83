/*
 * Shows the driving privacy dialog through a DrivingPrivacyProvider that is loaded from the
 * foundation ServiceLoader on first use. If no provider can be found, the callback gets onCancel
 * at once. The class also holds an allow flag that callers set and read themselves.
 */
package com.didi.nav.driving.entrance.permission;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class PrivacyPermissionHelper {

    private DrivingPrivacyProvider drivingPrivacyProvider;

    private static final String BUSINESS_ID = "driving";

    /**
     * Defaults to false, and only setPrivacyAllow changes it; the dialog result does not update it
     * here.
     */
    private boolean isPrivacyAllow;

    public boolean isPrivacyAllow() {
        return isPrivacyAllow;
    }

    public void setPrivacyAllow(boolean allow) {
        this.isPrivacyAllow = allow;
    }

    public void showDrivingPermissionDialog(DrivingPermissionDialogCallback callback){
        if (drivingPrivacyProvider == null) {
            // The lookup is retried on every call for as long as no provider has been found.
            initProvider();
        }
        if (this.drivingPrivacyProvider == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        // Every request uses the fixed business id "driving".
        this.drivingPrivacyProvider.showDrivingPermissionDialog(BUSINESS_ID, callback);
    }

    private void initProvider() {
        ServiceLoader<DrivingPrivacyProvider> serviceLoader =
        ServiceLoader.load(DrivingPrivacyProvider.class);
        Iterator<DrivingPrivacyProvider> lit = serviceLoader.iterator();
        // The loop keeps overwriting the field, so if several implementations are registered, the
        // last one the iterator yields is used.
        while (lit.hasNext()) {
            this.drivingPrivacyProvider = lit.next();
        }
    }
}
