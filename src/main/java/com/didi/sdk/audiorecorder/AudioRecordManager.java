package com.didi.sdk.audiorecorder;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.service.IRecordService;
import com.didi.sdk.audiorecorder.service.mainprocess.MainProcessRecordServiceConnection;
import com.didi.sdk.audiorecorder.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's shared recorder: the host hands it its record context and starts and stops it; the
 * recorder runs in the main process and writes slices; the 16 kHz consumers registered with it
 * (the voice assistant) get the microphone's frames while it records.
 */
public class AudioRecordManager {
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();
    private final List<Supporter.Pcm16kConsumer> consumers = new CopyOnWriteArrayList<>();
    private final MainProcessRecordServiceConnection connection = new MainProcessRecordServiceConnection();
    private AudioRecorder.FileSliceListener fileSliceListener;

    public static AudioRecordManager get() {
        return INSTANCE;
    }

    /** Sets up the recorder for a business; listeners set before take effect now. */
    public void setRecordContext(String businessAlias, AudioRecordContext context) {
        // The log is set up from the new context before the service is updated.
        LogUtil.init(context);
        connection.updateRecordContext(businessAlias, context);
        IRecordService service = connection.getService();
        // Re-applies the listener saved by setFileSliceListener, so one set earlier is not lost.
        service.setFileSliceListener(fileSliceListener);
        // One consumer is given to the service and fans each frame out to the list. All consumers
        // share the same array.
        service.set16kPcmConsumer(new Supporter.Pcm16kConsumer() {
            @Override
            public void onPcm16kFed(byte[] data, int length) {
                for (Supporter.Pcm16kConsumer consumer : consumers) {
                    consumer.onPcm16kFed(data, length);
                }
            }
        });
    }

    /**
     * Saved as well as forwarded, so setRecordContext can apply it again.
     */
    public void setFileSliceListener(AudioRecorder.FileSliceListener listener) {
        fileSliceListener = listener;
        connection.getService().setFileSliceListener(listener);
    }

    public void startRecord() {
        connection.getService().startRecord();
    }

    public void stopRecord() {
        connection.getService().stopRecord();
    }

    public boolean isRecording() {
        return connection.getService().isRecording();
    }

    public void register16kPcmConsumer(Supporter.Pcm16kConsumer consumer) {
        // Null and duplicate consumers are ignored. Changes made during a delivery take effect
        // from the next frame.
        if (consumer != null && !consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    public void unregister16kPcmConsumer(Supporter.Pcm16kConsumer consumer) {
        consumers.remove(consumer);
    }
}
