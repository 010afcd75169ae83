package com.didichuxing.dfbasesdk.camera2;

import android.os.Build;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Phone models whose camera preview is shown shrunk. The sources name none, so the list is empty
 * until models are added.
 */
public class PhoneList2 {

    private static final Set<String> ADAPTER_MODELS = Collections.unmodifiableSet(new HashSet<String>());

    public static boolean isAdapterPhone() {
        // The set is empty, so this is always false. Matching is exact and case-sensitive on
        // Build.MODEL.
        return ADAPTER_MODELS.contains(Build.MODEL);
    }
}
