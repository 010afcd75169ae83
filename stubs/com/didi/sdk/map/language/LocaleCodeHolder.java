/*
 * Stand-in for the map SDK's language holder: the current language is the device locale's.
 */
package com.didi.sdk.map.language;

import java.util.Locale;

public final class LocaleCodeHolder {
    private static final LocaleCodeHolder INSTANCE = new LocaleCodeHolder();

    private LocaleCodeHolder() {
    }

    public static LocaleCodeHolder getInstance() {
        return INSTANCE;
    }

    public String getCurrentLang() {
        return Locale.getDefault().toLanguageTag();
    }
}
