/*
 * Stand-in for the IM SDK's emoji entry: its id, text and icon, and the host its pictures are
 * served from.
 */
package com.didi.beatles.im.module;

import java.io.Serializable;

public class IMEmojiModule implements Serializable {
    public String host;
    public String id;
    public String text;
    public String icon;
}
