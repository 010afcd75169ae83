/*
 * Stand-in for the upgrade SDK (package com.didichuxing.upgrade.bean has no first-commit source): written from the app's callers.
 */
package com.didichuxing.upgrade.bean;

import java.io.File;

/**
 * The upgrade server's answer: whether a newer version is offered, its texts, package and patch.
 */
public class UpdateResponse {

    public int errNum;
    public String errMsg;
    public String updateDesc;
    public String ignoreBtn;
    public String updateTitle;
    public boolean isForce;
    public String updateBtn;
    public boolean needUpdate;
    public String apkMD5;
    public long apkSize;
    public String patchMd5;
    public long patchSize;
    public String patchUrl;
    public int taskId;
    public int updateType;
    public String apkUrl;
    public String version;
    public int versionCode;
    public int versionId;
    /** A package of the offered version already on the device, if any. */
    public File oldApk;

    public UpdateResponse() {
    }

    public UpdateResponse(int errNum, String errMsg) {
        this.errNum = errNum;
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "UpdateResponse{errNum=" + errNum + ", needUpdate=" + needUpdate + ", version=" + version
                + ", versionCode=" + versionCode + ", isForce=" + isForce + ", apkUrl=" + apkUrl + "}";
    }

    public static class Builder {
        private final UpdateResponse r = new UpdateResponse();

        public Builder errNum(int v) { r.errNum = v; return this; }
        public Builder errMsg(String v) { r.errMsg = v; return this; }
        public Builder updateDesc(String v) { r.updateDesc = v; return this; }
        public Builder ignoreBtn(String v) { r.ignoreBtn = v; return this; }
        public Builder updateTitle(String v) { r.updateTitle = v; return this; }
        public Builder isForce(boolean v) { r.isForce = v; return this; }
        public Builder updateBtn(String v) { r.updateBtn = v; return this; }
        public Builder needUpdate(boolean v) { r.needUpdate = v; return this; }
        public Builder apkMD5(String v) { r.apkMD5 = v; return this; }
        public Builder apkSize(long v) { r.apkSize = v; return this; }
        public Builder patchMd5(String v) { r.patchMd5 = v; return this; }
        public Builder patchSize(long v) { r.patchSize = v; return this; }
        public Builder patchUrl(String v) { r.patchUrl = v; return this; }
        public Builder taskId(int v) { r.taskId = v; return this; }
        public Builder updateType(int v) { r.updateType = v; return this; }
        public Builder apkUrl(String v) { r.apkUrl = v; return this; }
        public Builder version(String v) { r.version = v; return this; }
        public Builder versionCode(int v) { r.versionCode = v; return this; }
        public Builder versionId(int v) { r.versionId = v; return this; }

        public UpdateResponse builder() {
            return r;
        }
    }
}
