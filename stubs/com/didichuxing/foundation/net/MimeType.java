/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A media type such as {@code application/json; charset=utf-8}.
 */
public final class MimeType {

    public static final MimeType APPLICATION_OCTET_STREAM = parse("application/octet-stream");
    public static final MimeType APPLICATION_JSON = parse("application/json");
    public static final MimeType APPLICATION_X_WWW_FORM_URLENCODED = parse("application/x-www-form-urlencoded");
    public static final MimeType TEXT_PLAIN = parse("text/plain");

    private final String mValue;
    private final String mType;
    private final String mSubtype;
    private final String mCharset;

    private MimeType(String value, String type, String subtype, String charset) {
        mValue = value;
        mType = type;
        mSubtype = subtype;
        mCharset = charset;
    }

    /** Parses a Content-Type value; null for null or a value without "type/subtype". */
    public static MimeType parse(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split(";");
        String[] types = parts[0].trim().split("/");
        if (types.length != 2 || types[0].isEmpty() || types[1].isEmpty()) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String param = parts[i].trim();
            if (param.toLowerCase(Locale.US).startsWith("charset=")) {
                charset = param.substring("charset=".length()).replace("\"", "");
            }
        }
        return new MimeType(value.trim(), types[0].trim().toLowerCase(Locale.US),
                types[1].trim().toLowerCase(Locale.US), charset);
    }

    public String getType() {
        return mType;
    }

    public String getSubtype() {
        return mSubtype;
    }

    /** The charset parameter, or the given default when there is none. */
    public Charset getCharset(Charset defaultCharset) {
        try {
            return mCharset == null ? defaultCharset : Charset.forName(mCharset);
        } catch (IllegalArgumentException e) {
            return defaultCharset;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MimeType && ((MimeType) o).mValue.equals(mValue);
    }

    @Override
    public int hashCode() {
        return mValue.hashCode();
    }

    @Override
    public String toString() {
        return mValue;
    }
}
