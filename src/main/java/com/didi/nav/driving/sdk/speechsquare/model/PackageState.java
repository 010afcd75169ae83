package com.didi.nav.driving.sdk.speechsquare.model;

import com.didi.nav.driving.sdk.speechsquare.download.ProgressListener;

/**
 * Download state (SpeechState) and progress (0-100) of one voice package on the square, with the
 * listener of the row that shows it.
 */
public class PackageState {
    /**
     * Fixed at construction; it names the package this state belongs to.
     */
    private final int packageId;
    private int state;
    /**
     * Starts at 0 and changes only through setProgress, independent of state.
     */
    private int progress;
    /**
     * Null until a row sets one.
     */
    private ProgressListener downloadListener;

    public PackageState(int packageId, int state) {
        this.packageId = packageId;
        this.state = state;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public ProgressListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(ProgressListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
