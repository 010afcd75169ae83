package com.didiglobal.rabbit.util;

import java.lang.reflect.Field;

public class ClassUtil {

    /**
     * Only fields declared on the object's own class are found, not inherited ones; any failure is
     * rethrown unchecked with the field name.
     */
    public static void updateFiled(String filedName, Object obj, Object value) {
        try {
            Field serverCertificatesFiled = obj.getClass().getDeclaredField(filedName);
            serverCertificatesFiled.setAccessible(true);
            serverCertificatesFiled.set(obj, value);
        } catch (Exception e) {
            throw new RuntimeException("updateFiled failed: filedName = " + filedName, e);
        }
    }
}
