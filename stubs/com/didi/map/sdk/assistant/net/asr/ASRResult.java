/*
 * Stand-in for the voice assistant SDK's speech recognition result (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.net.asr;

import java.util.List;

/** A speech recognition result as the speech client reports it (JSON). */
public class ASRResult {
    public Content content;
    public AsrParam asr_param;

    public static class Content {
        /** Candidate texts, best first. */
        public List<String> nbest;
        /** The recognizer's understanding of the text, handed on to the action server. */
        public String backend;
    }

    public static class AsrParam {
        public String sid;
    }
}
