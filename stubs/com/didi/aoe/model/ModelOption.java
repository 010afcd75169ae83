/*
 * Stand-in for the AoE runtime's model description (the on-device inference engine is not here):
 * what a model's model.config says (tag, folder, model file name, version), where it is loaded
 * from ("assets", "updated" = downloaded, "installed" = not on the device yet), whether it is on
 * the device, and where its newer versions are asked for.
 */
package com.didi.aoe.model;

import java.io.Serializable;

public class ModelOption implements Serializable {
    private String source;
    private boolean contained;
    private String tag;
    private String modelDir;
    private String modelName;
    private String version;
    private String versionCheckUrl;

    public ModelOption(String source, boolean contained, String tag, String modelDir) {
        this.source = source;
        this.contained = contained;
        this.tag = tag;
        this.modelDir = modelDir;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isContained() {
        return contained;
    }

    public void setContained(boolean contained) {
        this.contained = contained;
    }

    public String getTag() {
        return tag;
    }

    public String getModelDir() {
        return modelDir;
    }

    public String getModelName() {
        return modelName;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionCheckUrl() {
        return versionCheckUrl;
    }

    public void setVersionCheckUrl(String versionCheckUrl) {
        this.versionCheckUrl = versionCheckUrl;
    }
}
