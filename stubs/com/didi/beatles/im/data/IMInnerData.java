/*
 * Stand-in for the IM SDK's in-memory data: the emoji URL prefix; the recommended words of a
 * session (from the IM server's session answer, none here).
 */
package com.didi.beatles.im.data;

public class IMInnerData {

    private static final IMInnerData INSTANCE = new IMInnerData();

    private volatile String emojiPrefix;

    public static IMInnerData getInstance() {
        return INSTANCE;
    }

    public String getEmojiPrefix() {
        return emojiPrefix;
    }

    public void setEmojiPrefix(String emojiPrefix) {
        this.emojiPrefix = emojiPrefix;
    }

    public String getRecommendInfo(long sessionId) {
        return null;
    }
}
