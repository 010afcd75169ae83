/*
 * Read-only record of one voice package's local copy: id, version, download state and progress,
 * and last update time. Values are fixed at construction and only read through getters afterwards.
 */
package com.didi.hawaii.navvoice.voicepkg;

public class PkgLocalInfo {
    public static final int STATE_DOWNLOAD_UNKNOWN = 0;
    public static final int STATE_DOWNLOAD_COMPLETE = 1;
    /**
     * States 2 to 5 split unfinished work into a first download or an update, each either paused
     * or still downloading.
     */
    public static final int STATE_DOWNLOAD_UNCOMPLETED_PAUSE = 2;
    public static final int STATE_DOWNLOAD_UNCOMPLETED_DOWNLOADING = 3;
    public static final int STATE_UPDATE_UNCOMPLETED_PAUSE = 4;
    public static final int STATE_UPDATE_UNCOMPLETED_DOWNLOADING = 5;
    private int pkgId = -1;
    private int downloadProgress = 0;
    private int downloadState = STATE_DOWNLOAD_UNKNOWN;
    private long lastUpdatedTime = 0L;
    private String version = "";

    /**
     * This is the only constructor, so the field initial values are always overwritten; state and
     * progress are stored without any range check.
     */
    public PkgLocalInfo(int pkgId, String version, int downloadState, int downloadProgress, long lastUpdatedTime) {
        this.pkgId = pkgId;
        this.downloadProgress = downloadProgress;
        this.downloadState = downloadState;
        this.lastUpdatedTime = lastUpdatedTime;
        this.version = version;
    }

    public int getPkgId() {
        return pkgId;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public String getVersion() {
        return version;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public long getLastUpdatedTime() {
        return lastUpdatedTime;
    }
}
