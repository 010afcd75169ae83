/*
 * Stand-in for the speech server (wake-up word and speech recognition engine): hands out named
 * clients and takes PCM frames, but recognizes nothing; a test's hear(text) stands for the user
 * speaking, and is delivered to the client that listens.
 */
package com.weltetor.didispeech.client;

import android.content.Context;

import com.weltetor.didispeech.factory.AssistantClient;

import java.util.LinkedHashMap;
import java.util.Map;

public class DriverSpeechServer {
    private static DriverSpeechServer instance;
    private final Map<String, AssistantClient> clients = new LinkedHashMap<>();
    private long pcmBytes;

    public static synchronized DriverSpeechServer getInstance(Context context) {
        if (instance == null) {
            instance = new DriverSpeechServer();
        }
        return instance;
    }

    public synchronized AssistantClient createClient(String name) {
        AssistantClient client = new AssistantClient(name);
        clients.put(name, client);
        return client;
    }

    public synchronized void sendPcmData(byte[] data, int length) {
        pcmBytes += length;
    }

    /** What the user says; false when no client waits for speech. */
    public synchronized boolean hear(String text) {
        for (AssistantClient client : clients.values()) {
            if (client.isListening()) {
                return client.hear(text);
            }
        }
        for (AssistantClient client : clients.values()) {
            if (client.hear(text)) {
                return true;
            }
        }
        return false;
    }
}
