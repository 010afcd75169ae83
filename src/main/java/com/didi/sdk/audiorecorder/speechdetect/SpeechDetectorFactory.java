package com.didi.sdk.audiorecorder.speechdetect;

import android.content.Context;

/**
 * desc: 语音检测负责人工厂
 */
class SpeechDetectorFactory {

    /**
     * 创建语音检测负责人
     * @param context context
     * @param type 检测类型，0: 默认，1: ACE
     * @return 语音检测负责人
     */
    public ISpeechDetector create(Context context, int type) {
        // Types other than 0 and 1 still return a detector, but one that does nothing.
        return SpeechDetector.newInstance(context, type);
    }

}
