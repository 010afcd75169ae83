package com.didichuxing.download.engine;

/**
 * Makes download engines.
 */
public interface DownloadEngineFactory {
    /**
     * The contract sets no rule on whether engines are fresh or shared.
     */
    DownloadEngine create();
}
