/*
 * Creates a new SensitiveWordsUploader for the given record context on each call, so instances
 * never share a service cache.
 */
package com.didi.sdk.audiorecorder.speechdetect;

import com.didi.sdk.audiorecorder.AudioRecordContext;

/**
 * desc: 敏感词语上传组件工厂
 */
class SensitiveWordsUploaderFactory {

    /**
     * 提供敏感词语上传者
     * @param recordContext context
     */
    public ISensitiveWordsUploader create(AudioRecordContext recordContext) {
        return new SensitiveWordsUploader(recordContext);
    }
}
