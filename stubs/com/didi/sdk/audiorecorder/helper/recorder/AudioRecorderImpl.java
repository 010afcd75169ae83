/*
 * Stand-in for the audio recorder SDK's recorder (its core is not in the tree): the microphone
 * (PcmRecorder) feeds the speech detector, which hands the frames (with the spoken TTS mixed in)
 * to the AMR encoder, whose frames the writer puts in file slices; detected words go to the
 * sensitive-words uploader and the host's listener.
 */
package com.didi.sdk.audiorecorder.helper.recorder;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.helper.recorder.modules.AmrEncoder;
import com.didi.sdk.audiorecorder.helper.recorder.modules.AmrFileWriter;
import com.didi.sdk.audiorecorder.helper.recorder.modules.PcmRecorder;
import com.didi.sdk.audiorecorder.speechdetect.SensitiveWordsUploadWrapper;
import com.didi.sdk.audiorecorder.speechdetect.SpeechDetectorWrapper;

public class AudioRecorderImpl implements AudioRecorder {

    private final Context mContext;
    private final String mDefaultDir;
    private final PcmRecorder mPcmRecorder;
    private final AmrEncoder mEncoder;
    private final AmrFileWriter mWriter;
    private final SpeechDetectorWrapper mDetector;
    private volatile OnErrorListener mErrorListener;
    private volatile RecordListener mRecordListener;
    private volatile WordsDetectListener mSpeechDetectListener;
    private volatile SensitiveWordsUploadWrapper mWordsUploader;
    private boolean mBluetoothRecord;

    public AudioRecorderImpl(Context context, String defaultDir) {
        mContext = context;
        mDefaultDir = defaultDir;
        OnErrorListener errors = errorCode -> {
            OnErrorListener listener = mErrorListener;
            if (listener != null) {
                listener.onError(errorCode);
            }
        };
        mPcmRecorder = new PcmRecorder(errors);
        mEncoder = new AmrEncoder(errors);
        mWriter = new AmrFileWriter(defaultDir, errors);
        mDetector = new SpeechDetectorWrapper(context);
        mDetector.buildRelations(mPcmRecorder, mEncoder, mWriter);
        mDetector.setDetectListener(words -> {
            SensitiveWordsUploadWrapper uploader = mWordsUploader;
            if (uploader != null) {
                uploader.onWordDetected(words);
            }
            WordsDetectListener listener = mSpeechDetectListener;
            if (listener != null) {
                listener.onWordDetected(words);
            }
        });
    }

    /** Takes the host's context: slices go to its cache folder (else the default one, by business). */
    public void update(AudioRecordContext context, String businessAlias, boolean bluetoothRecord,
                       String cacheDir, String ttServerName) {
        mWriter.setDir(!TextUtils.isEmpty(cacheDir) ? cacheDir
                : mDefaultDir + (TextUtils.isEmpty(businessAlias) ? "" : businessAlias));
        mBluetoothRecord = bluetoothRecord;
        mWordsUploader = new SensitiveWordsUploadWrapper(context);
        mDetector.connectToTtsServer(ttServerName);
    }

    public void setRecordListener(RecordListener listener) {
        mRecordListener = listener;
    }

    public void setDurationChangedListener(DurationChangedListener listener) {
        mPcmRecorder.setDurationChangedListener(listener);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setFileSliceListener(FileSliceListener listener) {
        mWriter.setFileSliceListener(listener);
    }

    public void setSpeechDetectListener(WordsDetectListener listener) {
        mSpeechDetectListener = listener;
    }

    public void setPcm16kConsumer(Supporter.Pcm16kConsumer consumer) {
        mPcmRecorder.setPcm16kConsumer(consumer);
    }

    public void updateSpeechDetectParams(String params) {
        mDetector.updateParams(params);
    }

    public void clearTtsDataCache() {
        mDetector.clearTtsDataCache();
    }

    public void sliceAudioFile() {
        mWriter.slice();
    }

    public synchronized void startRecord() {
        if (mPcmRecorder.isRecording() || !mEncoder.start()) {
            return;
        }
        if (mBluetoothRecord) {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }
        mWriter.open();
        mDetector.start();
        if (!mPcmRecorder.start()) {
            stopRecord();
            return;
        }
        RecordListener listener = mRecordListener;
        if (listener != null) {
            listener.onStart();
        }
    }

    public synchronized void stopRecord() {
        boolean wasRecording = mPcmRecorder.isRecording();
        mPcmRecorder.stop();
        mDetector.stop();
        mEncoder.stop();
        mWriter.close();
        if (mBluetoothRecord) {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        RecordListener listener = mRecordListener;
        if (wasRecording && listener != null) {
            listener.onStop();
        }
    }

    public void pauseRecord() {
        mPcmRecorder.pause();
    }

    public void resumeRecord() {
        mPcmRecorder.resume();
    }

    public boolean isRecording() {
        return mPcmRecorder.isRecording();
    }
}
