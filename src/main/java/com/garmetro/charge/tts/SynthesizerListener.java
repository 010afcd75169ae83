/*
 * Per-request listener that ignores new-data arrival and passes speech progress bytes to the task
 * callback's onReceiveData, with the progress value as the length argument.
 */
package com.garmetro.charge.tts;

import com.didi.speechsynthesizer.SpeechSynthesizer;

final class SynthesizerListener extends AbstractSynthesizerListener {
    SynthesizerListener(int id, PlayTask.SegmentCompleteListener listener, TtsTaskLifecycleCallback taskCallback) {
        super(id, listener, taskCallback);
    }

    @Override
    public void onNewDataArrive(SpeechSynthesizer speechSynthesizer, byte[] bytes, boolean end) {
    }

    @Override
    public void onSpeechProgressChanged(SpeechSynthesizer speechSynthesizer, byte[] bytes, int progress) {
        if (mTaskCallback != null){
            mTaskCallback.onReceiveData(mId, bytes, progress);
        }
    }
}
