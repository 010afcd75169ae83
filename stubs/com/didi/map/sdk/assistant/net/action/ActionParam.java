/*
 * Stand-in for the voice assistant SDK's action request and answer (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.net.action;

import com.didi.map.sdk.assistant.net.CommonParam;

/** An action request: the recognized text and what the recognizer understood of it. */
public class ActionParam extends CommonParam {
    public String rawText;
    public String nlpRes;
}
