/*
 * Event with no fields; its type alone is the signal, handled by VoiceManager.
 */
package com.didi.map.sdk.assistant.event.inner;

public class MultiTurnFinishEvent {
}
