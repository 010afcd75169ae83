package com.didi.address.util;

/**
 * Addresses of the small icons in the address lists.
 */
public class UrlUtil {

    /**
     * The icon address for the given size in pixels; the icons are served at one size, so the
     * address is used as it is.
     */
    public static String getGiftUrl(String url, int width, int height) {
        return url;
    }
}
