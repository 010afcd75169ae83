/*
 * Stand-in for the audio recorder SDK's recorder contract (its core is not in the tree): the
 * listener types the record services hand on.
 */
package com.didi.sdk.audiorecorder.helper.recorder;

public interface AudioRecorder {

    /** Error codes: the microphone could not be opened, the encoder could not start, a slice file could not be written. */
    int ERROR_MIC = 1;
    int ERROR_ENCODER = 2;
    int ERROR_FILE = 3;

    interface RecordListener {
        void onStart();

        void onStop();
    }

    interface FileSlicer {
        void sliceAudioFile();
    }

    interface OnErrorListener {
        void onError(int errorCode);
    }

    interface DurationChangedListener {
        /** Seconds recorded since the start. */
        void onTimeTick(int recordDuration);
    }

    interface FileSliceListener {
        void onAudioFileCreated(String filePath);

        void onAudioFileSliced(String filePath);
    }

    interface WordsDetectListener {
        void onWordDetected(String words);
    }

    interface OnMicSilenceListener {
        void onSilenceChanged(boolean isSilence);
    }
}
