package com.didi.nav.sdk.common.assistant;

/** Posted on the default EventBus when the voice assistant's view quits, so views it opened close too. */
public class VoiceAssistViewQuitEvent {
}
