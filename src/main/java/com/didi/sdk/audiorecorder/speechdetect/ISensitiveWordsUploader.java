package com.didi.sdk.audiorecorder.speechdetect;

/**
 * desc: 敏感词语上传接口
 */
public interface ISensitiveWordsUploader {

    /**
     * 上传接口
     * @param words 格式：word1, word2..
     *             需要说明的是，传进来的参数虽然是Object类型，但必须是满足上述格式的string
     *             上传时caller需要封装成："["+words+"]"
     */
    void upload(Object words);
}
