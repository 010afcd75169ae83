/*
 * Reports hot patching as enabled: enable always returns true.
 */
package com.didichuxing.apollo.sdk.utils;

/**
 * 热修复工具
 */
public class HotPatchUtil {
    public static boolean enable() {
        return true;
    }
}
