/*
 * Stand-in for the upgrade SDK (package com.didichuxing.upgrade.bean has no first-commit source): written from the app's callers.
 */
package com.didichuxing.upgrade.bean;

import android.text.TextUtils;

/**
 * What to download for an offered version: the patch when one is offered and a local base
 * package exists, else the full package.
 */
public class DownloadEntity {

    public String downloadUrl;
    public boolean isApk;
    public String apkMD5;
    public long apkSize;
    public String patchMD5;

    public static DownloadEntity parseResponseToEntity(UpdateResponse response) {
        if (response == null) {
            return null;
        }
        DownloadEntity entity = new DownloadEntity();
        entity.apkMD5 = response.apkMD5;
        entity.apkSize = response.apkSize;
        entity.patchMD5 = response.patchMd5;
        entity.isApk = response.oldApk == null || TextUtils.isEmpty(response.patchUrl);
        entity.downloadUrl = entity.isApk ? response.apkUrl : response.patchUrl;
        return entity;
    }
}
