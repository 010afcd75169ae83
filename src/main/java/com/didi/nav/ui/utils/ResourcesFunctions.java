/*
 * Maps a camera descriptor to a resource name by appending a suffix to a fixed prefix. The suffix
 * comes from the eye type, and for two of the types also from the speed.
 */
package com.didi.nav.ui.utils;

import android.content.Context;

import com.didi.navi.outer.navigation.NavigationCameraDescriptor;

public class ResourcesFunctions {

    /**
     * Returns null when either argument is null; otherwise the context is not used.
     */
    public static String getLightNaviCameraResid(Context context, NavigationCameraDescriptor cameraInfo) {
        if (context == null || cameraInfo == null) {
            return null;
        }

        String icon;

        switch (cameraInfo.eyeType) {
            case 3:
            case 4:
                int speed = cameraInfo.speed;
                // Only a positive multiple of 5 becomes part of the name. A speed of 60 gives
                // "didinavi_camera_60", while 62 or 0 gives "didinavi_camera_speed".
                if (speed > 0 && speed % 5 == 0) {
                    icon = String.valueOf(cameraInfo.speed);
                } else {
                    icon = "speed";
                }
                break;
            case 5:
                icon = "bus";
                break;
            case 6:
                icon = "single";
                break;
            case 7:
                icon = "emergency";
                break;
            case 8:
                icon = "none_motor_way";
                break;
            case 28:
                icon = "etc";
                break;
            // Any eye type not listed above falls back to "didinavi_camera_default".
            default:
                icon = "default";
                break;
        }

        return "didinavi_camera_" + icon;
    }
}
