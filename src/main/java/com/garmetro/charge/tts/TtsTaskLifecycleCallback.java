package com.garmetro.charge.tts;

/**
 * tts 模块 task Lifecycle 回调
 */

public interface TtsTaskLifecycleCallback {

    /**
     * 合成 - 合成数据返回
     *
     * @param uuid       请求id
     * @param data       返回数据
     * @param dataLength 返回数据长度
     */
    void onReceiveData(int uuid, byte[] data, int dataLength);

    /**
     * 合成 - 合成失败
     *
     * @param uuid 请求id
     */
    void onError(int uuid);

    /**
     * 播放 - 开始播放
     *
     * @param uuid 请求id
     */
    void onSpeechStart(int uuid);

    /**
     * 播放 - 播放结束
     *
     * @param uuid 请求id
     */
    void onSpeechFinish(int uuid);

    /**
     * 取消 - 取消开始
     *
     * @param uuid 请求id
     */
    void onCancelStart(int uuid);

    /**
     * 取消 - 取消结束
     *
     * @param uuid 请求id
     */
    void onCancelFinish(int uuid);
}
