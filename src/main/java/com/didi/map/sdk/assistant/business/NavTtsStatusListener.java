package com.didi.map.sdk.assistant.business;

/** Told when a text the assistant had spoken has finished. */
public interface NavTtsStatusListener {
    /**
     * No argument says which text finished, so callers that play several texts must track that
     * themselves.
     */
    void onPlayComplete();
}
