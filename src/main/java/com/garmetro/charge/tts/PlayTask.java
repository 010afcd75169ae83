/*
 * Holds the segment listener used by SpeechSynthesizerHelper; when a synthesis fails to start, it
 * gets onSegmentComplete and then onTTSPlayerError with the request id.
 */
package com.garmetro.charge.tts;

public class PlayTask {
    /**
     * 分段播放结果监听
     */
    public interface SegmentCompleteListener {
        /**
         * 分段回调
         */
        @Deprecated
        void onSegmentComplete(int pos);

        /**
         * 分段回调
         */
        void onNewSegmentComplete(int pos);

        /**
         * 分段出错
         */
        void onSegmentError(int pos);

        /**
         * TTS播放器出错
         */
        void onTTSPlayerError(int pos);
    }

}
