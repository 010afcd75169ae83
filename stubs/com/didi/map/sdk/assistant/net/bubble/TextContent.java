/*
 * Stand-in for the voice assistant SDK's tips bubble texts (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.net.bubble;

import java.io.Serializable;
import java.util.List;

/** One tips-bubble text with its coloured ranges. */
public class TextContent implements Serializable {
    public String text;
    public List<TextAttribute> attributes;

    @Override
    public String toString() {
        return "TextContent{text=" + text + ", attributes=" + attributes + '}';
    }
}
