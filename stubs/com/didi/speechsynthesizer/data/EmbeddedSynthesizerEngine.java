/*
 * Stand-in for the speech SDK's embedded (native) synthesizer engine: no model is loaded, so no
 * model config value is known.
 */
package com.didi.speechsynthesizer.data;

public final class EmbeddedSynthesizerEngine {

    private EmbeddedSynthesizerEngine() {
    }

    public static String getModelConfig(String key) {
        return "";
    }
}
