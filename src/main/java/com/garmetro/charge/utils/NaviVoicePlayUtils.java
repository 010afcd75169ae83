/*
 * Sends TtsText to TtsHelper for playback. Navigation priority goes through playNaviList with the
 * event id, and other priorities go through playList. During a phone call nothing plays and a
 * non-null text's listener gets onPlayComplete(-1). A text with an asset path queues the asset's
 * bytes followed by the text; otherwise only the text is queued.
 */
package com.garmetro.charge.utils;

import android.content.res.AssetManager;

import com.didi.common.navigation.data.TtsText;
import com.didi.sdk.util.TextUtil;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.tts.PlayData;
import com.garmetro.charge.tts.PlayStateListener;
import com.garmetro.charge.tts.Priority;
import com.garmetro.charge.tts.TtsHelper;

import java.io.InputStream;
import java.util.ArrayList;

public final class NaviVoicePlayUtils {

    private NaviVoicePlayUtils() {

    }

    public static void playNaviSound(TtsText ttsText) {
        // Navigation priority with no listener.
        playNaviSound(ttsText, Priority.NAVI, null);
    }

    public static void playNaviSound(TtsText ttsText, PlayStateListener listener) {
        playNaviSound(ttsText, Priority.NAVI, listener);
    }


    public static void playAssistVoice(TtsText ttsText, PlayStateListener listener) {
        // Same flow at ORDER priority, so playback goes through playList rather than playNaviList.
        playNaviSound(ttsText, Priority.ORDER, listener);
    }

    private static void playNaviSound(TtsText ttsText, Priority priority, PlayStateListener listener) {
        printNaviSoundLog(ttsText, priority);
        if (ttsText != null && priority == Priority.NAVI) {
            if (!TextUtil.isEmpty(ttsText.eventId)) {

            }
        }

        // The call check runs before the null check, so -1 is reported only for a non-null text; a
        // null text always returns silently.
        if (StaticUtils.isCalling(ChargeApplication.getAppContext())) {
            if (ttsText != null && listener != null) {
                listener.onPlayComplete(-1);
            }
            return;
        }

        if (ttsText == null) {
            return;
        }

        // An empty path means the text alone is spoken through TTS.
        if (TextUtil.isEmpty(ttsText.path)) {
            ArrayList<PlayData> playDataList = new ArrayList<>();
            playDataList.add(new PlayData(ttsText.text));
            if (priority == Priority.NAVI) {
                TtsHelper.playNaviList(playDataList, listener, ttsText.eventId);
            } else {
                TtsHelper.playList(playDataList, priority, listener);
            }
        } else {
            playNaviSound(ttsText.path, ttsText.text, ttsText.eventId, priority, listener);
        }
    }

    private static void playNaviSound(String path, String replaceText, String eventId) {
        playNaviSound(path, replaceText, eventId, Priority.NAVI, null);
    }

    private static void playNaviSound(String path, String replaceText, String eventId,
                                      Priority priority, PlayStateListener listener) {
        ArrayList<PlayData> playDataList = new ArrayList<>();
        // The asset audio comes first and replaceText second. If the asset cannot be read,
        // assetPath2Bytes returns null and that null is passed on as is.
        playDataList.add(new PlayData(assetPath2Bytes(path)));
        playDataList.add(new PlayData(replaceText));
        if (priority == Priority.NAVI) {
            TtsHelper.playNaviList(playDataList, listener, eventId);
        } else {
            TtsHelper.playList(playDataList, priority, listener);
        }

    }

    private static void printNaviSoundLog(TtsText ttsText, Priority priority) {
        if (ttsText != null) {
            String log = String.format("playNaviSound >> TtsText =(type =%s,text=%s,path=%s,priority=%s)"
                    , ttsText.type, ttsText.text, ttsText.path, priority);
        }
    }


    /**
     * Reads the whole asset into an array sized from available() with a single read call. It
     * returns null on any exception and closes the stream in finally.
     */
    public static byte[] assetPath2Bytes(String path) {
        AssetManager am = ChargeApplication.getAppContext().getAssets();
        InputStream is = null;
        byte[] bytes = null;
        try {
            is = am.open(path);
            int length = is.available();
            bytes = new byte[length];
            is.read(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }
}
