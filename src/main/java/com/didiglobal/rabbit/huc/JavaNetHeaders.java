/*
 * Turns OkHttp Headers into the Map<String, List<String>> form that java.net header APIs use.
 * Names are grouped case-insensitively with values kept in header order, and a status line can be
 * added under the null key.
 */
package com.didiglobal.rabbit.huc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Headers;

/**
 * HTTP传递时头文件工具类
 *
 * */
public final class JavaNetHeaders {

    /**
     * Orders null before any name and compares the rest ignoring case, so the status line under
     * null sorts first.
     */
    private static final Comparator<String> FIELD_NAME_COMPARATOR = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            if (a == b) {
                return 0;
            } else if (a == null) {
                return -1;
            } else if (b == null) {
                return 1;
            } else {
                return String.CASE_INSENSITIVE_ORDER.compare(a, b);
            }
        }
    };

    private JavaNetHeaders() {
    }

    /**
     * Returns the headers as a case-insensitive multimap, adding {@code statusLine}
     * under the {@code null} key when it is not null.
     */
    public static Map<String, List<String>> toMultimap(Headers headers, String statusLine) {
        // Example: "Set-Cookie: a" then "set-cookie: b" yield one key "Set-Cookie" with [a, b];
        // TreeMap keeps the first spelling of the key and replaces only the value.
        Map<String, List<String>> result = new TreeMap<>(FIELD_NAME_COMPARATOR);
        for (int i = 0, size = headers.size(); i < size; i++) {
            String fieldName = headers.name(i);
            String value = headers.value(i);
            // Each repeat copies the earlier values into a new list, so every stored list stays
            // unmodifiable.
            List<String> allValues = new ArrayList<>();
            List<String> otherValues = result.get(fieldName);
            if (otherValues != null) {
                allValues.addAll(otherValues);
            }
            allValues.add(value);
            result.put(fieldName, Collections.unmodifiableList(allValues));
        }
        if (statusLine != null) {
            // The single-element list holds only the status line under the null key.
            result.put(null, Collections.unmodifiableList(Collections.singletonList(statusLine)));
        }
        return Collections.unmodifiableMap(result);
    }
}
