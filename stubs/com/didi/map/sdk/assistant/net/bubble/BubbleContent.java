/*
 * Stand-in for the voice assistant SDK's tips bubble texts (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.net.bubble;

import java.io.Serializable;
import java.util.List;

/** The server's answer to a tips-bubble request. */
public class BubbleContent implements Serializable {
    public List<TextContent> texts;

    @Override
    public String toString() {
        return "BubbleContent{texts=" + texts + '}';
    }
}
