/*
 * Stand-in for the Mait bundle SDK (package com.didi.mait.sdk.bean has no first-commit source): written from the app's callers.
 */
package com.didi.mait.sdk.bean;

/**
 * What a load hands back: the js file, its content (unless only the path was asked for) and the
 * bundle version.
 */
public class BundleResult {

    public String jsFilePath;
    public String jsContent;
    public String jsVersion;
    public BundleConfig.Module module;

    @Override
    public String toString() {
        return "BundleResult{jsFilePath='" + jsFilePath + "', jsVersion='" + jsVersion
                + "', hasContent=" + (jsContent != null) + '}';
    }
}
