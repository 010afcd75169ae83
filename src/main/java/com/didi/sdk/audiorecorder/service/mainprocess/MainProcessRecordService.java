/*
 * Runs audio recording in the current process by forwarding IRecordService calls to one lazily
 * built AudioRecorderImpl and the RecordListenerWrapper around it. updateRecordContext must be
 * called first; until then the other calls do nothing and isRecording returns false. The wrapper
 * sits between the recorder and the client's record and duration listeners. Before each start,
 * stop, resume or pause is forwarded, the wrapper is given the new commanded state.
 */
package com.didi.sdk.audiorecorder.service.mainprocess;

import android.content.Context;

import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorderImpl;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.service.IRecordService;
import com.didi.sdk.audiorecorder.service.multiprocess.socket.DataTransferServer;
import com.didi.sdk.audiorecorder.speechdetect.TTServerWrapper;
import com.didi.sdk.audiorecorder.utils.LogUtil;

/**
 * Also acts as the FileSlicer handed to RecordListenerWrapper when the wrapper is built.
 */
class MainProcessRecordService implements IRecordService, AudioRecorder.FileSlicer {
    /**
     * Created on the first updateRecordContext and reused by every later update.
     */
    private AudioRecorderImpl mRecorder;
    private RecordListenerWrapper mRecordListenerWrapper;
    /**
     * Built eagerly, unlike the recorder, because each updateRecordContext asks it for a server
     * name.
     */
    private TTServerWrapper mTTServerWrapper = new TTServerWrapper();

    public void updateRecordContext(String businessAlias, final AudioRecordContext recordContext) {
        LogUtil.updateUserPhone(recordContext.getUserPhone());

        final Context appContext = recordContext.getAppContext();
        if (mRecorder == null) {
            // The recorder and its audio folder under the app's files directory come from the
            // first context only; later contexts do not rebuild them.
            mRecorder = new AudioRecorderImpl(appContext, appContext.getFilesDir().getAbsolutePath() + "/audio/");
            // The wrapper is registered as both record and duration listener, so client listeners
            // set later reach the recorder only through it.
            mRecordListenerWrapper = new RecordListenerWrapper(mRecorder, this);
            mRecorder.setRecordListener(mRecordListenerWrapper);
            mRecorder.setDurationChangedListener(mRecordListenerWrapper);
        }

        // Set on every update, not only on creation, so a new context's segment duration replaces
        // the old one.
        mRecordListenerWrapper.setAudioSegmentDuration(recordContext.getAudioSegmentDuration());

        mTTServerWrapper.getTTServerName(new DataTransferServer.AcquireServerNameCallback() {
            @Override
            public void onAcquired(String ttServerName) {
                // Runs only when the server name is delivered; the alias, Bluetooth flag and cache
                // directory stay unapplied until then.
                mRecorder.update(recordContext, businessAlias, recordContext.isBluetoothRecordEnable(),
                        recordContext.getAudioCacheDir(), ttServerName);
            }
        });
    }

    @Override
    public void setRecordStateListener(AudioRecorder.RecordListener listener) {
        // Listeners passed before updateRecordContext are dropped, not queued, so they must be set
        // again afterwards.
        if (mRecordListenerWrapper != null) {
            mRecordListenerWrapper.setWrappedRecordListener(listener);
        }
    }

    @Override
    public void sliceAudioFile() {
        // The wrapper's slice duration is refreshed before the recorder slices the file.
        if (mRecordListenerWrapper != null) {
            mRecordListenerWrapper.refreshLatestSliceDuration();
        }
        if (mRecorder != null) {
            mRecorder.sliceAudioFile();
        }
    }

    @Override
    public void updateSpeechDetectParams(String params) {
        if (mRecorder != null) {
            mRecorder.updateSpeechDetectParams(params);
        }
    }

    @Override
    public void setRecordErrorListener(AudioRecorder.OnErrorListener listener) {
        if (mRecorder != null) {
            mRecorder.setOnErrorListener(listener);
        }
    }

    @Override
    public void setRecordDurationListener(AudioRecorder.DurationChangedListener listener) {
        if (mRecordListenerWrapper != null) {
            mRecordListenerWrapper.setWrappedDurationListener(listener);
        }
    }

    @Override
    public void setFileSliceListener(AudioRecorder.FileSliceListener listener) {
        if (mRecorder != null) {
            mRecorder.setFileSliceListener(listener);
        }
    }

    @Override
    public void clearTtsDataCache() {
        if (mRecorder != null) {
            mRecorder.clearTtsDataCache();
        }
    }

    @Override
    public void setSpeechDetectListener(AudioRecorder.WordsDetectListener listener) {
        if (mRecorder != null) {
            mRecorder.setSpeechDetectListener(listener);
        }
    }

    @Override
    public void startRecord() {
        if (mRecorder != null) {
            // The commanded state goes to the wrapper before the recorder acts; in these methods 1
            // is start, 2 stop, 3 resume and 4 pause.
            mRecordListenerWrapper.updateFinalRecordState(1);

            mRecorder.startRecord();
        }
    }

    @Override
    public void stopRecord() {
        if (mRecorder != null) {
            mRecordListenerWrapper.updateFinalRecordState(2);

            mRecorder.stopRecord();
        }
    }

    @Override
    public void resumeRecord() {
        if (mRecorder != null) {
            mRecordListenerWrapper.updateFinalRecordState(3);

            mRecorder.resumeRecord();
        }
    }

    @Override
    public void pauseRecord() {
        if (mRecorder != null) {
            mRecordListenerWrapper.updateFinalRecordState(4);

            mRecorder.pauseRecord();
        }
    }

    @Override
    public boolean isRecording() {
        // Needs both the recorder to report recording and the wrapper's last commanded state to
        // count as recording; a recorder still running after stopRecord or pauseRecord is
        // therefore reported as not recording.
        return mRecorder != null && mRecorder.isRecording()
                && mRecordListenerWrapper != null && mRecordListenerWrapper.isFinalRecordingState();
    }

    @Override
    public void setMicSilenceListener(AudioRecorder.OnMicSilenceListener listener) {

    }

    @Override
    public void set16kPcmConsumer(Supporter.Pcm16kConsumer consumer) {
        if (mRecorder != null) {
            mRecorder.setPcm16kConsumer(consumer);
        }
    }
}
