/*
 * Sets a field on target by reflection, bypassing access checks, and wraps any failure in a
 * RuntimeException naming the field.
 */
package com.didiglobal.rabbit.util;

import java.lang.reflect.Field;

public class ClassUtil {

    public static void updateFiled(String filedName, Object target, Object value) {
        try {
            // getDeclaredField finds only fields declared on the exact runtime class, not
            // inherited ones.
            Field serverCertificatesFiled = target.getClass().getDeclaredField(filedName);
            serverCertificatesFiled.setAccessible(true);
            serverCertificatesFiled.set(target, value);
        } catch (Exception e) {
            throw new RuntimeException("updateFiled failed: filedName = " + filedName, e);
        }
    }
}
