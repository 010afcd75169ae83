package com.didi.map.sdk.assistant.util;

import android.text.TextUtils;

import com.didi.map.sdk.assistant.spi.SpiLoader;

/** Small helpers of the assistant. */
public class Utils {

    /** Whether the host is a passenger app: only a passenger host registers its city provider. */
    public static boolean isPsnger() {
        // -1 is what SpiLoader reports when no city id is available.
        return SpiLoader.getInstance().getMisCityId() != -1;
    }

    /** The text in Chinese quotation marks, or "" for an empty text. */
    public static String genContentWithQuotes(String content) {
        // Both null and "" give "". For example, abc → “abc”.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return "“" + content + "”";
    }
}
