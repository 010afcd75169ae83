/*
 * Returns obj unchanged, or throws a RuntimeException carrying msg when null.
 */
package com.didiglobal.rabbit.util;

public class ObjectUtil {

    public static <T> T requireNonNull(T obj, String msg) {
        if (obj == null) {
            throw new RuntimeException(msg);
        }
        return obj;
    }
}
