/*
 * Stand-in for the Mait bundle SDK (package com.didi.mait.sdk.bean has no first-commit source): written from the app's callers.
 */
package com.didi.mait.sdk.bean;

import java.util.List;

/**
 * A published bundle: its version and the modules (zips) it is made of, as in config.json.
 */
public class BundleConfig {

    public String appId;
    public String version;
    public String channel;
    public String cdn;
    /** 1 when the app must restart onto this version once installed. */
    public int isMandatory;
    public List<Module> modules;

    public boolean isNeedMandatoryUpgrade() {
        return isMandatory == 1;
    }

    public static class Module {
        public long id;
        public String moduleName;
        public String version;
        /** Storage key that the upload service turns into a download URL. */
        public String key;
        public String md5;
        public String zip;
        /** 1: installed only on demand through ModuleInstallManager. */
        public int lazy_download;

        @Override
        public String toString() {
            return "Module{id=" + id + ", moduleName='" + moduleName + "', version='" + version
                    + "', key='" + key + "', md5='" + md5 + "', lazy_download=" + lazy_download + '}';
        }
    }

    @Override
    public String toString() {
        return "BundleConfig{version='" + version + "', channel='" + channel + "', isMandatory="
                + isMandatory + ", modules=" + modules + '}';
    }
}
