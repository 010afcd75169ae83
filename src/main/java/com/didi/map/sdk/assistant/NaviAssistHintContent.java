package com.didi.map.sdk.assistant;

import android.text.TextUtils;

import com.didi.map.sdk.assistant.net.bubble.TextContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Hint texts the assistant shows: the tips bubble and, per page, the "ready to listen" examples the
 * server sends; one text is picked at random when read.
 */
public class NaviAssistHintContent {
    private static final String DEFAULT_LISTENING = "你可以说：导航去最近的充电站";
    /**
     * This is the single shared instance. Its state is only touched inside synchronized methods,
     * and pick is called only from them.
     */
    private static final NaviAssistHintContent INSTANCE = new NaviAssistHintContent();

    private final Map<String, List<String>> readyToListening = new HashMap<>();
    private List<TextContent> bubbleContents;
    private final Random random = new Random();

    public static NaviAssistHintContent getInstance() {
        return INSTANCE;
    }

    /**
     * A null or empty list removes the page's entry. Any other list is stored as the same object,
     * so later changes to that list show here.
     */
    public synchronized void setReadyToListeningContents(String page, List<String> texts) {
        if (texts == null || texts.isEmpty()) {
            readyToListening.remove(page);
        } else {
            readyToListening.put(page, texts);
        }
    }

    public synchronized boolean havaReadyToListeningContents(String page) {
        // This is true only if the text picked on this call is non-empty. An empty string in the
        // list can therefore make some calls return false.
        return !TextUtils.isEmpty(getReadyToListeningContents(page));
    }

    public synchronized String getReadyToListeningContents(String page) {
        // Returns an empty string, never null, when the page has no texts; callers can then fall
        // back to getDefaultListeningContents.
        return pick(readyToListening.get(page));
    }

    public String getDefaultListeningContents() {
        return DEFAULT_LISTENING;
    }

    /**
     * Stored as given. A null or empty list makes getBubbleContents return null.
     */
    public synchronized void setBubbleContents(List<TextContent> texts) {
        bubbleContents = texts;
    }

    /** One cached bubble text, or null while none has been fetched. */
    public synchronized TextContent getBubbleContents() {
        if (bubbleContents == null || bubbleContents.isEmpty()) {
            return null;
        }
        // Each call may pick a different text: with 3 texts, nextInt(3) gives an index from 0 to
        // 2.
        return bubbleContents.get(random.nextInt(bubbleContents.size()));
    }

    private String pick(List<String> texts) {
        if (texts == null || texts.isEmpty()) {
            return "";
        }
        return texts.get(random.nextInt(texts.size()));
    }
}
