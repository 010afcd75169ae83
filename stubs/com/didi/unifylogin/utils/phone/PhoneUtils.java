/*
 * Stand-in for the login SDK's phone helpers: the typed phone without its spaces and dashes.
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
}
