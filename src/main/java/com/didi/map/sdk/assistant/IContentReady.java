package com.didi.map.sdk.assistant;

import com.didi.map.sdk.assistant.net.bubble.TextContent;

/** Receives the tips-bubble text once it is known (null when there is none). */
public interface IContentReady {
    /**
     * Implementations must accept a null content, which means there is no text.
     */
    void onContentReady(TextContent content);
}
