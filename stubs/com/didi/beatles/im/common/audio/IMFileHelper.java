/*
 * Stand-in for the IM SDK's audio file helper: recordings live in the app's cache folder "im_audio".
 */
package com.didi.beatles.im.common.audio;

import com.didi.beatles.im.IMContextInfoHelper;

import java.io.File;

public final class IMFileHelper {

    private IMFileHelper() {
    }

    public static String getAudioFilePath(String name) {
        return new File(new File(IMContextInfoHelper.getContext().getCacheDir(), "im_audio"), String.valueOf(name)).getPath();
    }
}
