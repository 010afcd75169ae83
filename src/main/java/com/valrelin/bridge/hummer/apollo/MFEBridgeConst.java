/*
 * Shared string constants: an event ID, a global parameter key and an assets directory name.
 */
package com.valrelin.bridge.hummer.apollo;

public class MFEBridgeConst {

    public static final String EVENT_ID = "hummer_pay";

    public static final String GLOBAL_PARAM_KEY = "__MFE_PDATA";

    public static final String BUNDLE_ASSETS_DIR = "JsBundles";
}
