/*
 * Holds one mutable, shared URL string, empty until something assigns it.
 */
package com.didi.sdk.map.web;

public class DebugConfig {

    static public String url = "";

}
