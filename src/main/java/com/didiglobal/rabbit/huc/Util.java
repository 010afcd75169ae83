package com.didiglobal.rabbit.huc;

import java.util.TimeZone;

import okio.Buffer;

/**
 * 工具类 给HttpUrlConnetion 使用
 *
 */
class Util {

    public static final TimeZone UTC = TimeZone.getTimeZone("GMT");

    /**
     * Returns a string that is safe to transmit as a header without octet-stuffing. This replaces any
     * character other than printable ASCII characters with '?'.
     */
    public static String toHumanReadableAscii(String s) {
        for (int i = 0, length = s.length(), c; i < length; i += Character.charCount(c)) {
            c = s.codePointAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                Buffer buffer = new Buffer();
                buffer.writeUtf8(s, 0, i);
                for (int j = i; j < length; j += Character.charCount(c)) {
                    c = s.codePointAt(j);
                    buffer.writeUtf8CodePoint(c > '\u001f' && c < '\u007f' ? c : '?');
                }
                return buffer.readUtf8();
            }
        }
        return s;
    }
}
