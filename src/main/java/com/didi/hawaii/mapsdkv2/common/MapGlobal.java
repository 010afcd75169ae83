/*
 * Holds the current language setting as one process-wide static field.
 */
package com.didi.hawaii.mapsdkv2.common;

public class MapGlobal {
    /**
     * 语言设置
     */
    public static int curLanguage;
}
