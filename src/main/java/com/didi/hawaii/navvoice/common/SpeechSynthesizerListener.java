/*
 * Receives the lifecycle events of a speech request: start, synthesized data chunks with an end
 * flag, progress, pause and resume, finish, cancel and error. SpeechSynthesizer and SpeechError
 * are type parameters here, so each engine binds its own classes to them.
 */
package com.didi.hawaii.navvoice.common;

public interface SpeechSynthesizerListener<SpeechSynthesizer, SpeechError> {

    void onStartWorking(SpeechSynthesizer synthesizer);

    void onSpeechStart(SpeechSynthesizer synthesizer);

    void onSynthesizeFinish(SpeechSynthesizer synthesizer);

    void onNewDataArrive(SpeechSynthesizer synthesizer, byte[] data, boolean isEnd);

    void onSpeechProgressChanged(SpeechSynthesizer synthesizer, byte[] data, int progress);

    void onSpeechPause(SpeechSynthesizer synthesizer);

    void onSpeechResume(SpeechSynthesizer synthesizer);

    void onSpeechFinish(SpeechSynthesizer synthesizer);

    void onCancel(SpeechSynthesizer synthesizer);

    void onError(SpeechSynthesizer synthesizer, SpeechError error);
}
