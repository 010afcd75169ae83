/*
 * Stand-in for the login SDK's phone helpers: the typed phone without its spaces and dashes, the
 * phone with its middle digits hidden.
 */
package com.didi.unifylogin.utils.phone;

public class PhoneUtils {

    public static String toNormalPhone(String phone) {
        return phone == null ? null : phone.replaceAll("[\\s-]", "");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneValid(String phone) {
        String normal = toNormalPhone(phone);
        return normal != null && normal.matches("1\\d{10}");
    }

    /** The phone with its middle four digits hidden (138****8000); other lengths as given. */
    public static String hideMiddleDigital(String phone) {
        String normal = toNormalPhone(phone);
        if (normal == null || normal.length() != 11) {
            return normal == null ? "" : normal;
        }
        return normal.substring(0, 3) + "****" + normal.substring(7);
    }
}
