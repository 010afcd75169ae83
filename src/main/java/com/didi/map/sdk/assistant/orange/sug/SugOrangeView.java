package com.didi.map.sdk.assistant.orange.sug;

/**
 * Marks an assistant button of a search page that shows itself above the soft keyboard: its
 * presenter moves it with the keyboard.
 */
public interface SugOrangeView {
}
