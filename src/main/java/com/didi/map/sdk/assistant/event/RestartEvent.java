package com.didi.map.sdk.assistant.event;

/** Asks the assistant to restart listening for the wake-up word. */
public class RestartEvent {
}
