/*
 * Stand-in for the speech server's client: start() listens for the wake-up word, startAsr() for a
 * sentence (reporting 1001 at once); what is said comes only through DriverSpeechServer.hear, there
 * being no microphone or recognizer here.
 */
package com.weltetor.didispeech.factory;

import android.os.Handler;
import android.os.Looper;

import com.weltetor.didispeech.client.DriverSpeechListener;

import java.util.Map;

public class AssistantClient {
    private static final int STATUS_READY = 1001;
    private static final int STATUS_RECORD_END = 1005;
    private static final int STATUS_PARTIAL = 1006;
    private static final int STATUS_RESULT = 1007;
    private static final int STATUS_WAKE_UP = 2002;

    private final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DriverSpeechListener listener;
    private boolean waitingForWakeUp;
    private boolean listening;
    private int sessions;

    public AssistantClient(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void start(DriverSpeechListener listener, Map data) {
        this.listener = listener;
        waitingForWakeUp = true;
        listening = false;
    }

    public void startAsr(DriverSpeechListener listener, Map data) {
        this.listener = listener;
        waitingForWakeUp = false;
        listening = true;
        post(STATUS_READY, null);
    }

    public void stop() {
        if (listening) {
            post(STATUS_RECORD_END, null);
        }
        listening = false;
        waitingForWakeUp = false;
    }

    public void cancel() {
        listening = false;
        waitingForWakeUp = false;
    }

    public void release() {
        cancel();
        listener = null;
    }

    public boolean isListening() {
        return listening;
    }

    /** A spoken text: wakes the client up when it waits for the word, else is the sentence heard. */
    public boolean hear(String text) {
        if (listener == null) {
            return false;
        }
        if (listening) {
            listening = false;
            String result = "{\"content\":{\"nbest\":[" + quote(text) + "]},\"asr_param\":{\"sid\":\""
                    + name + "-" + (++sessions) + "\"}}";
            post(STATUS_PARTIAL, result);
            post(STATUS_RECORD_END, null);
            post(STATUS_RESULT, result);
            return true;
        }
        if (waitingForWakeUp) {
            waitingForWakeUp = false;
            post(STATUS_WAKE_UP, text);
            return true;
        }
        return false;
    }

    private void post(final int status, final Object obj) {
        final DriverSpeechListener target = listener;
        if (target == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onEventStatusChange(status, obj);
            }
        });
    }

    private static String quote(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}
