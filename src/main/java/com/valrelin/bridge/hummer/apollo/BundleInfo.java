package com.valrelin.bridge.hummer.apollo;

/**
 * A Hummer JS bundle: its name, where it is downloaded from, its MD5 sign and version (from the
 * bundle key's Apollo experiment or the saved "info" file), whether the page must wait for it, and
 * the script once read.
 */
public class BundleInfo {
    public String bundleName;
    public String bundleUrl;
    public String bundleSign;
    public String version;
    public boolean forceMode;
    /**
     * transient keeps the script out of the serialized form; toString leaves it and the sign out
     * too.
     */
    public transient String localJs;

    @Override
    public String toString() {
        return "BundleInfo{bundleName='" + bundleName + "', bundleUrl='" + bundleUrl + "', version='" + version
                + "', forceMode=" + forceMode + '}';
    }
}
