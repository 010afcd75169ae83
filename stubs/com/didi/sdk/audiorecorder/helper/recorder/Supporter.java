/*
 * Stand-in for the audio recorder SDK's consumer types: a consumer gets the shared recorder's
 * 16 kHz PCM frames.
 */
package com.didi.sdk.audiorecorder.helper.recorder;

public interface Supporter {

    interface Pcm16kConsumer {
        void onPcm16kFed(byte[] data, int length);
    }
}
