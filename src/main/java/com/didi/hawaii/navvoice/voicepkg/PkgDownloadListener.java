/*
 * Package-private callbacks reporting a voice package download's size, progress, pause, cancel,
 * success or failure, each keyed by package id.
 */
package com.didi.hawaii.navvoice.voicepkg;

interface PkgDownloadListener {
    void onPackageSize(int pkgId, long totalSize);

    void onPaused(int pkgId);

    void onProgress(int pkgId, int progress);

    void onCanceled(int pkgId);

    void onSuccess(int pkgId);

    void onFailed(int pkgId, int errorCode);
}
