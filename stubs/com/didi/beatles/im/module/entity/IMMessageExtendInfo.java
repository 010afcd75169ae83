/*
 * Stand-in for the IM SDK's message extension (package without first-commit sources): the plugin
 * a card message belongs to.
 */
package com.didi.beatles.im.module.entity;

public class IMMessageExtendInfo {

    /** Plugin key. */
    public String plugin;
    /** Plugin id; 0 when the message belongs to no plugin. */
    public int pluginId;
}
