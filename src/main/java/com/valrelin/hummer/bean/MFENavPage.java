/*
 * Holds a navigation target as public bundleKey and bundleName fields plus the inherited url,
 * filled by whichever constructor is used and shown by toString.
 */
package com.valrelin.hummer.bean;

public class MFENavPage extends MFEHummerBasePage {

    public String bundleKey;
    public String bundleName;

    public MFENavPage() {
    }

    public MFENavPage(String bundleKey, String bundleName) {
        this.bundleKey = bundleKey;
        this.bundleName = bundleName;
    }

    /**
     * This constructor stores the url, the bundle key and the bundle name.
     */
    public MFENavPage(String url, String bundleKey, String bundleName) {
        this.url = url;
        this.bundleKey = bundleKey;
        this.bundleName = bundleName;

    }

    @Override
    public String toString() {
        // Each field is printed in single quotes, so an unset field appears as 'null'.
        return "MFENavPage{" +
                "bundleKey='" + bundleKey + '\'' +
                ", bundleName='" + bundleName + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
