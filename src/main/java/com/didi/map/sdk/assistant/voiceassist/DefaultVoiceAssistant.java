package com.didi.map.sdk.assistant.voiceassist;

/** Base of the speech front ends. */
public abstract class DefaultVoiceAssistant implements IVoiceAssistant {
}
