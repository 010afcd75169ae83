package com.garmetro.charge.tts;

/**
 * Base for speech players; a task id ties each play call to later cancel calls.
 */
abstract class AbstractTtsPlayer {
    public abstract void initialize();

    /**
     * 播放逻辑
     *
     * @param text     代播放内容
     * @param listener 任务完成回调
     * @return 是否播放成功
     */
    public abstract boolean play(String text, PlayTask.SegmentCompleteListener listener, int taskId);

    /**
     * 取消某一个播放任务
     *
     * @param id 任务ID
     */
    public abstract void cancel(int id);

    public abstract void release();
}
