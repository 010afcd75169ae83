/*
 * Stand-in for the Hummer engine's style value checks.
 */
package com.didi.hummer.render.utility;

public class YogaAttrUtils {

    public static boolean isNumeric(String value) {
        return value != null && value.trim().matches("-?\\d+(\\.\\d+)?");
    }

    public static boolean isPxNumeric(String value) {
        return value != null && value.trim().matches("-?\\d+(\\.\\d+)?px");
    }
}
