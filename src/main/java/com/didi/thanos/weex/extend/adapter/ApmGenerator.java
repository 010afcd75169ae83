package com.didi.thanos.weex.extend.adapter;

/**
 * Handed to the engine's InitConfig (setApmGenerater); the page performance monitor it would make
 * (WXInstanceApmAdapter) is not in the build yet.
 */
public class ApmGenerator {
}
