package com.didi.navi.outer.json;

/** The host's downloader of route data for the engine's route requests. */
public interface OnNavigationDataDownloaderJson {
}
