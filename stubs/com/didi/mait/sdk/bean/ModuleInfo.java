/*
 * Stand-in for the Mait bundle SDK (package com.didi.mait.sdk.bean has no first-commit source): written from the app's callers.
 */
package com.didi.mait.sdk.bean;

/**
 * An installed module: where its files of one version lie.
 */
public class ModuleInfo {

    public String moduleName;
    public String version;
    public String modulePath;
    public BundleConfig.Module module;

    public ModuleInfo(String appDir, BundleConfig.Module module) {
        this.module = module;
        if (module != null) {
            this.moduleName = module.moduleName;
            this.version = module.version;
            this.modulePath = appDir + "/" + module.moduleName + "/" + module.version;
        }
    }

    @Override
    public String toString() {
        return "ModuleInfo{moduleName='" + moduleName + "', version='" + version + "', modulePath='" + modulePath + "'}";
    }
}
