package com.garmetro.charge.pay;

/**
 * One key and value of a WeChat pay request that gets signed.
 */
public class NameValuePair {

    private final String name;
    private final String value;

    /**
     * Both parts are kept as given, null included, and cannot change afterwards.
     */
    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
