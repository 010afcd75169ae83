/*
 * Stand-in for the IM SDK's configuration answer: the "eggs" animation a message can trigger.
 */
package com.didi.beatles.im.api.entity;

public class IMConfig {

    /** An animation shown over the message list. */
    public static class EggsInfo {
        public String keyword;
        public String icon;
    }
}
