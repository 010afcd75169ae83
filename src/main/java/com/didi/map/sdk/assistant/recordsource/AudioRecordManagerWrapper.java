/*
 * Wraps AudioRecordManager calls so that any exception is logged and turned into a default (false,
 * or nothing) instead of reaching the caller. Every call is also logged to the SD-card log.
 */
package com.didi.map.sdk.assistant.recordsource;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;

/**
 * AudioRecordManager wrapper, 调用出错时记录日志并返回默认值
 */
public class AudioRecordManagerWrapper {

    /**
     * Public mutable flag. When true, isRecording reports true without asking the manager at all.
     */
    public static boolean isOuterUseRecord = false;

    public static boolean isRecording() {
        try {
            // The || short-circuits, so the manager is only queried when the flag is false.
            boolean ret = isOuterUseRecord || AudioRecordManager.get().isRecording();
            NaviAssistantLogger.getInstance().log2sd("RecordWrapper", "isOuterUseRecord=" + isOuterUseRecord);
            return ret;
        } catch (Exception e) {
            NaviAssistantLogger.getInstance().log2sd("RecordWrapper", "isRecording error e=" + e);
            return false;
        }
    }

    /**
     * Ignores isOuterUseRecord and reports only the manager's own state.
     */
    public static boolean isAudioRecordManagerRecording() {
        try {
            boolean ret = AudioRecordManager.get().isRecording();
            NaviAssistantLogger.getInstance().log2sd("RecordWrapper",
                    "isAudioRecordManagerRecording isOuterUseRecord=" + ret);
            return ret;
        } catch (Exception e) {
            NaviAssistantLogger.getInstance().log2sd("RecordWrapper",
                    "isAudioRecordManagerRecording isRecording error e=" + e);
            return false;
        }
    }

    /**
     * If registration throws, the error is only logged and the consumer receives no PCM frames.
     */
    public static void register16kPcmConsumer(Supporter.Pcm16kConsumer consumer) {
        try {
            AudioRecordManager.get().register16kPcmConsumer(consumer);
        } catch (Exception e) {
            NaviAssistantLogger.getInstance().log2sd("RecordWrapper", "register16kPcmConsumer error e=" + e);
        }
    }

    public static void unregister16kPcmConsumer(Supporter.Pcm16kConsumer consumer) {
        try {
            AudioRecordManager.get().unregister16kPcmConsumer(consumer);
        } catch (Exception e) {
            NaviAssistantLogger.getInstance().log2sd("RecordWrapper", "unregister16kPcmConsumer error e=" + e);
        }
    }
}
