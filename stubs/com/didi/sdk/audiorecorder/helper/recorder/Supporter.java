/*
 * Stand-in for the audio recorder SDK's consumer types: a consumer gets the shared recorder's
 * 16 kHz PCM frames, the speech detector and encoder 8 kHz frames, the file writer AMR frames.
 */
package com.didi.sdk.audiorecorder.helper.recorder;

public interface Supporter {

    interface Pcm16kConsumer {
        void onPcm16kFed(byte[] data, int length);
    }

    interface Pcm8kConsumer {
        void onPcm8kFeed(byte[] data, int length);
    }

    interface AmrConsumer {
        void onAmrFeed(byte[] data, int length);
    }
}
