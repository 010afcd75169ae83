/*
 * Stand-in for the IM SDK's session extend info (from the IM server): title extras, the peer's
 * profile link, the input mode (0/1 text and voice, 2 common words only) and the bottom tabs (its
 * bottom guide, top operation and input limit are not used here).
 */
package com.didi.beatles.im.api.entity;

import java.util.List;

public class IMSessionExtendInfo {

    public String titleExtendInfo;
    public String slink;
    public int input;
    public List<BottomTabInfo> bottomTabs;

    public IMSessionExtendInfo(String titleExtendInfo, String slink, int input, String btmGuide, String topOperation,
            int inputLimit, List<BottomTabInfo> bottomTabs) {
        this.titleExtendInfo = titleExtendInfo;
        this.slink = slink;
        this.input = input;
        this.bottomTabs = bottomTabs;
    }

    /** A tab of the bottom bar. */
    public static class BottomTabInfo {
        public String text;
    }
}
