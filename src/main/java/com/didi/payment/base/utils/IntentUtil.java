/*
 * Copies an Intent's extras into a new HashMap with the same keys as the Bundle.
 */
package com.didi.payment.base.utils;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads an Intent's extras as a map.
 */
public class IntentUtil {

    public static Map<String, Object> getIntent(Intent intent) {
        Map<String, Object> map = new HashMap<>();
        // A null intent, or one without extras, gives an empty map and never null.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                map.put(key, extras.get(key));
            }
        }
        return map;
    }
}
