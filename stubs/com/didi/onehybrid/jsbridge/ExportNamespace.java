/*
 * Stand-in for the Fusion engine's export: one JS name and the module classes behind it (a later
 * export under the same name is searched first).
 */
package com.didi.onehybrid.jsbridge;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExportNamespace {

    private final String mName;
    private final List<Class<?>> mExportClasses = new CopyOnWriteArrayList<>();

    public ExportNamespace(String name, Class<?> exportClass) {
        mName = name;
        mExportClasses.add(exportClass);
    }

    void add(Class<?> exportClass) {
        mExportClasses.remove(exportClass);
        mExportClasses.add(0, exportClass);
    }

    public String getName() {
        return mName;
    }

    public String getExportModuleName() {
        return mName;
    }

    /** The JS method names of all classes under this name. */
    public org.json.JSONArray getExportMethodNames() {
        org.json.JSONArray names = new org.json.JSONArray();
        for (Class<?> clazz : mExportClasses) {
            for (Method method : clazz.getMethods()) {
                JsInterface jsInterface = method.getAnnotation(JsInterface.class);
                if (jsInterface != null) {
                    for (String name : jsInterface.value()) {
                        names.put(name);
                    }
                }
            }
        }
        return names;
    }

    /** The class exported last under this name. */
    public Class<?> getExportClass() {
        return mExportClasses.get(0);
    }

    /** The exported class that holds this method. */
    public Class<?> getExportClass(Method method) {
        for (Class<?> clazz : mExportClasses) {
            if (method.getDeclaringClass().isAssignableFrom(clazz)) {
                return clazz;
            }
        }
        return getExportClass();
    }

    /** The public method whose @JsInterface lists the JS method name, or null. */
    public Method getTargetMethod(String functionName) {
        for (Class<?> clazz : mExportClasses) {
            for (Method method : clazz.getMethods()) {
                JsInterface jsInterface = method.getAnnotation(JsInterface.class);
                if (jsInterface != null && Arrays.asList(jsInterface.value()).contains(functionName)) {
                    return method;
                }
            }
        }
        return null;
    }
}
