/*
 * Adapts the recorder's word-detection callback to an uploader: each detected words string is
 * passed unchanged to the uploader the factory builds from the record context.
 */
package com.didi.sdk.audiorecorder.speechdetect;

import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;

/**
 * desc: 敏感词语上传
 */
public class SensitiveWordsUploadWrapper implements AudioRecorder.WordsDetectListener {

    ISensitiveWordsUploader mUploader;

    public SensitiveWordsUploadWrapper(AudioRecordContext recordContext) {
        mUploader = new SensitiveWordsUploaderFactory().create(recordContext);
    }

    @Override
    public void onWordDetected(String words) {
        mUploader.upload(words);
    }
}
