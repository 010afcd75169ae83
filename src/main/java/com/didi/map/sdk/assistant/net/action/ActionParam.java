package com.didi.map.sdk.assistant.net.action;

import com.didi.map.sdk.assistant.net.CommonParam;

/** An action request: the recognized text and what the recognizer understood of it. */
public class ActionParam extends CommonParam {
    public String rawText;
    public String nlpRes;
}
