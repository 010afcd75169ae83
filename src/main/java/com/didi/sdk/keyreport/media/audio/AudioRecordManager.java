/*
 * Records microphone audio into AMR-NB files named by timestamp inside one directory and reports
 * recorder events through RecordingCallback. Starting creates a MediaRecorder, points it at a new
 * output file, prepares it, and starts it only after audio focus is granted, playing a short
 * notice sound first. Stopping stops and resets the recorder, optionally plays the sound again,
 * gives up focus, then releases the recorder and returns the file path. The recorder, current
 * file, its name and the recording flag are shared across these steps, and start, stop and
 * duration reads synchronize on the instance.
 */
package com.didi.sdk.keyreport.media.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings({"deprecation"})
public class AudioRecordManager {

    // SimpleDateFormat is not thread-safe; its one use is inside the synchronized
    // resumeAudioRecord.
    private final SimpleDateFormat mDateFormat;

    // Created on each start and set to null after stop releases it; getAmplitude returns 0 while
    // it is null.
    private MediaRecorder recorder;
    private String fileName;
    // The latest output file chosen in resumeAudioRecord, or whatever setFile last stored;
    // getDurationInMillis, haveRecorded and cleanFile all act on it.
    private File file;
    private String filePath;
    // Set true only after recorder.start() returns and false only in stopAudioRecord; a focus loss
    // does not clear it.
    private boolean isRecording;

    @SuppressWarnings("unused")
    public boolean setFile(File file) {
        this.file = file;
        return true;
    }

    @SuppressWarnings("unused")
    public File getFile() {
        return file;
    }

    @SuppressWarnings("unused")
    public boolean cleanFile() {
        // Returns false when no file is set, otherwise File.delete's own result; the field still
        // points at the deleted file afterwards.
        if (file != null) {
            return file.delete();
        }
        return false;
    }

    private RecordingCallback recordingCallback;

    public final static int REQUEST_RECORD_AUDIO = 13;

    private AudioManager audioManager;

    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_NONE:
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:

                            break;
                        // On permanent focus loss the manager only notifies onRecordStop and
                        // abandons focus, leaving the recorder itself running; gain and transient
                        // loss change nothing.
                        case AudioManager.AUDIOFOCUS_LOSS:
                            if (recordingCallback != null) {
                                recordingCallback.onRecordStop(recorder);
                            }
                            audioManager.abandonAudioFocus(this);
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            break;
                        default:
                            break;
                    }
                }
            };

    @SuppressWarnings("unused")
    public synchronized void startAudioRecord(Activity activity) {
        startAudioRecordImplement(activity);
    }

    public AudioRecordManager(String filePath, RecordingCallback recordingCallback) {
        this.filePath=filePath;
        mDateFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        this.recordingCallback = recordingCallback;
        prepareDir();
    }

    private void playSoundNotice(Context context) {
        //通知声音
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Playback volume follows the ring stream, e.g. ring volume 5 of max 7 gives 5/7 ≈ 0.71 on
        // both channels.
        final int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
        final int currentVolume = am.getStreamVolume(AudioManager.STREAM_RING);
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.report_dd_speech_asr);
        play(mediaPlayer, currentVolume, maxVolume);

        // The player is stopped and released 2000 ms later via the calling thread's Looper, which
        // that thread must have; a longer sound is cut off there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }
        }, 2000);
    }
    private void play(MediaPlayer mediaPlayer, int currentVolume, int maxVolume) {
        mediaPlayer.setVolume(currentVolume / (float) maxVolume, currentVolume / (float) maxVolume);
        mediaPlayer.start();
    }

    private void prepareDir() {
        File destDir = new File(filePath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    // Returns 0 when no file exists or MediaPlayer.create cannot open it and returns null;
    // otherwise the duration in milliseconds.
    public synchronized int getDurationInMillis(Context context) {
        if (file != null && file.exists()) {
            // The player created to read the duration is released once the duration is read.
            MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.fromFile(file));
            if (mediaPlayer == null) {
                return 0;
            }
            try {
                return mediaPlayer.getDuration();
            } finally {
                mediaPlayer.release();
            }
        }
        return 0;
    }

    private void startAudioRecordImplement(final Activity activity) {
        // A fresh recorder per start; the info listener forwards events such as reaching the
        // setMaxDuration limit to onRecordInfo.
        recorder = new MediaRecorder();
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (recordingCallback != null) {
                    recordingCallback.onRecordInfo(mr, what, extra);
                }
            }
        });
        resumeAudioRecord(activity);
    }

    @SuppressWarnings("unused")
    public synchronized String stopAudioRecord(Activity activity,boolean needPlaySound) {
        // Stop failures inside pauseAudioRecord are swallowed, so a path can come back for an
        // empty or missing file; haveRecorded checks for a non-empty file.
        String file = pauseAudioRecord(activity, needPlaySound);
        try {
            recorder.setOnInfoListener(null);
            recorder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder = null;
        isRecording = false;
        return file;
    }

    private double getAmplitude() {
        if (recorder == null) {
            return 0;
        }
        // Integer-divides the peak amplitude since the previous call by 600 and converts it to
        // decibels: peak 6000 gives ratio 10 and 20·log10(10) = 20, while any peak below 1200
        // gives ratio 0 or 1 and returns 0.
        int ratio = recorder.getMaxAmplitude() / 600;
        return ratio > 1 ? (int) (20 * Math.log10(ratio)) : 0;
    }

    /**
     * @return level for BTS (min=2, max=7)
     */
    @SuppressWarnings("unused")
    public int getBtsAudioAmpLitude() {
        double ampLitude = getAmplitude();
        // Maps decibels to levels in 5 dB steps: below 10 gives 2, 20 (peak 6000) gives 5, 30 to
        // 34 gives 7, and 35 or more returns 3.
        if (ampLitude < 10) {
            return 2;
        } else if (ampLitude >= 10 && ampLitude < 15){
            return 3;
        } else if (ampLitude >= 15 && ampLitude < 20){
            return 4;
        } else if (ampLitude >= 20 && ampLitude < 25){
            return 5;
        } else if (ampLitude >= 25 && ampLitude < 30){
            return 6;
        } else if (ampLitude >= 30 && ampLitude < 35){
            return 7;
        } else {
            return 3;
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    @SuppressWarnings("unused")
    public boolean haveRecorded() {
        return file != null && file.exists() && file.length() > 0;
    }

    private synchronized void resumeAudioRecord(final Activity activity) {
        try {
            prepareDir();// 确保路径存在
            // A new timestamped .amr name on each start, so each recording writes a separate file
            // in filePath.
            fileName = mDateFormat.format(new Date()) + ".amr";
            // MediaRecorder needs the source set before the output format and the format before
            // the encoder, all before prepare(); AMR-NB matches the .amr extension.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setAudioEncodingBitRate(64 * 1024);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // On reaching this limit the recorder stops by itself and reports it through the info
            // listener, not through stopAudioRecord.
            recorder.setMaxDuration(Constant.RECORD_AUDIO_DURATION);
            file = new File(filePath, fileName);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    if (recordingCallback != null) {
                        recordingCallback.onRecordError(mr, what, extra);
                    }
                }
            });
            try {
                // A prepare failure returns before focus is requested, leaving the recorder
                // configured but not started and isRecording false.
                recorder.prepare();
            } catch (Exception e) {
                if (recordingCallback != null) {
                    recordingCallback.onNormalException(e);
                }
                PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI","resumeAudioRecord  recorder Exception: %s", e.getMessage());
                return;
            }
            try {
                audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                int state = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
                // A refused focus request is only logged, so the caller gets neither onRecordStart
                // nor an exception callback.
                if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == state) {
                    playSoundNotice(activity);
                    startInternal();
                } else {
                    LogUtils.e("ReportLog", "requestAudioFocus failed.");
                }
            } catch (Exception e) {
                if (recordingCallback != null) {
                    recordingCallback.onNormalException(e);
                }
                PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI","requestAudioFocus exception : %s", e.getMessage());
            }
        } catch (Exception e) {
            if (recordingCallback != null) {
                recordingCallback.onNormalException(e);
            }
            PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI","resumeAudioRecord exception : %s ", e.getMessage());
        }
    }

    // isRecording and onRecordStart follow only if start() does not throw; a throw reaches the
    // outer catch in resumeAudioRecord.
    private void startInternal() {
        recorder.start();
        isRecording = true;
        if (recordingCallback != null) {
            recordingCallback.onRecordStart(recorder);
        }
    }

    private synchronized String pauseAudioRecord(final Activity activity, boolean needPlaySound) {
        try {
            // stop() throws when the recorder never started or captured nothing; ignoring it lets
            // reset and focus release still run.
            recorder.stop();
        } catch (Exception e) {}
        try {
            if (needPlaySound) {
                playSoundNotice(activity);
            }
            recorder.reset();
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        } catch (Exception e) {}
        // Null only when no recording was ever set up; otherwise the path of the latest file,
        // whether or not stop succeeded.
        if (fileName == null) {
            return null;
        }
        return new File(filePath, fileName).getAbsolutePath();
    }

    /**
     * 不要在 recorder callback 里面调用 recorder 的 reset/release
     */
    public interface RecordingCallback {

        /**
         * Called on recording error
         */
        void onRecordError(MediaRecorder recorder, int what, int extra);

        /**
         * Called on recording information
         */
        void onRecordInfo(MediaRecorder recorder, int what, int extra);

        /**
         * Called on recording start
         */
        @SuppressWarnings("unused")
        void onRecordStart(MediaRecorder recorder);

        /**
         * Called on recording stop
         */
        void onRecordStop(MediaRecorder recorder);

        /**
         * Receives exceptions from configuring, preparing or starting the recorder and from the
         * focus request.
         */
        @SuppressWarnings("unused")
        void onNormalException(Exception e);
    }
}
