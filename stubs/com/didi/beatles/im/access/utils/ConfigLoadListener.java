/*
 * Stand-in for the IM SDK's config load listeners: the emoji list's callback.
 */
package com.didi.beatles.im.access.utils;

import com.didi.beatles.im.module.IMEmojiModule;

import java.util.ArrayList;

public class ConfigLoadListener {

    public interface IMGetEmojiListCallback {
        void finishLoad(ArrayList<IMEmojiModule> list);
    }
}
