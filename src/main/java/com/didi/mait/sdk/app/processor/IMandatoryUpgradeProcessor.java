/*
 * Single-method hook taking a trace id and version code and returning a boolean.
 */
package com.didi.mait.sdk.app.processor;

public interface IMandatoryUpgradeProcessor {
    boolean process(String traceId, int versionCode);
}
