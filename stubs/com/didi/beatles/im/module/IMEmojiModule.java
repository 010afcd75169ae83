/*
 * Stand-in for the IM SDK's emoji entry: the host its pictures are served from.
 */
package com.didi.beatles.im.module;

import java.io.Serializable;

public class IMEmojiModule implements Serializable {
    public String host;
}
