/*
 * Stand-in for the voice assistant SDK's tips bubble texts (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.net.bubble;

import java.io.Serializable;

/** Colours the characters [location, location + length) of a bubble text. */
public class TextAttribute implements Serializable {
    public int location;
    public int length;
    public String color;
}
