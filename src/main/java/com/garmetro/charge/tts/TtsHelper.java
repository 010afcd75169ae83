/*
 * Static entry point for voice playback: its play, playNavi, playDMC, playList and manualPlay
 * overloads check their input, wrap text, byte arrays, raw resource ids, files or lists in a
 * PlayData, and build the matching TextPlayTask, BytePlayTask, RawPlayTask, FilePlayTask or
 * ListPlayTask with a priority and listener. Each task goes to the private play(CommonPlayTask),
 * which starts the TaskPool singleton's thread if needed, adds the task and returns its hashCode
 * as the request id. Overloads that return int give -1 when the input is rejected, and then
 * nothing is queued. Stopping goes straight to TaskPool, while engine setup, release and lifecycle
 * callbacks go through the TtsPlayer singleton.
 */
package com.garmetro.charge.tts;

import android.text.TextUtils;

import com.didi.sdk.util.TextUtil;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.tts.queue.TaskPool;
import com.garmetro.charge.tts.task.BytePlayTask;
import com.garmetro.charge.tts.task.FilePlayTask;
import com.garmetro.charge.tts.task.ListPlayTask;
import com.garmetro.charge.tts.task.RawPlayTask;
import com.garmetro.charge.tts.task.TextPlayTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音播报的入口
 */

public final class TtsHelper {

    /**
     * Private so the class is used only through its static methods.
     */
    private TtsHelper() {

    }

    /**
     * 播放文字
     *
     * @param text 语音内容
     */
    public static int play(String text) {
        // Defaults to PUSH_MSG priority and, through the next overload, no listener.
        return play(text, Priority.PUSH_MSG);
    }

    /**
     * 播放文字
     *
     * @param text     语音内容
     * @param priority 语音播报优先级
     */
    public static int play(String text, Priority priority) {

        // Text that TextUtil.isEmpty reports as empty is dropped with -1; otherwise the id comes
        // back from the private play.
        if (!TextUtil.isEmpty(text)) {
            return play(
                    new TextPlayTask(ChargeApplication.getAppContext(),
                            priority, new PlayData(text), null));
        }

        return -1;
    }

    /**
     * 播放文字
     *
     * @param text     语音内容
     * @param priority 语音播报优先级
     **/
    public static int play(String text, Priority priority, PlayStateListener playStateListener) {

        if (!TextUtil.isEmpty(text)) {
            return play(
                    new TextPlayTask(ChargeApplication.getAppContext(),
                            priority, new PlayData(text), playStateListener));
        }

        return -1;
    }

    /**
     * 播放文字
     *
     * @param text     语音内容
     * @param priority 语音播报优先级
     **/
    public static int play(String text, Priority priority, String vocType, String vocSource, String uuid, PlayStateListener playStateListener) {

        // Uses Android's TextUtils.isEmpty, which treats null and zero-length text as empty, so
        // both return -1 without creating a task.
        if (!TextUtils.isEmpty(text)) {
            return play(
                    new TextPlayTask(ChargeApplication.getAppContext(),
                            priority, new PlayData(text), playStateListener, vocType, vocSource, uuid));
        }

        return -1;
    }
    /**
     * Navigation speech: priority is fixed to NAVI, no listener is attached, vocSource is "2" and
     * uuid is empty; only vocType comes from the caller.
     */
    public static int playNavi(String text,String vocType) {

        if (!TextUtil.isEmpty(text)) {
            return play(
                    new TextPlayTask(ChargeApplication.getAppContext(),
                            Priority.NAVI, new PlayData(text), null, vocType, "2", ""));
        }

        return -1;
    }

    /**
     * Same fixed NAVI priority, vocSource "2" and empty uuid as playNavi, but the whole list plays
     * as one ListPlayTask under one id; a null or empty list returns -1.
     */
    public static int playNaviList(List<PlayData> wchatCompleteVideoList,PlayStateListener stateListener,String vocType) {
        if (wchatCompleteVideoList!=null && !wchatCompleteVideoList.isEmpty()) {
            ListPlayTask listPlayTask = new ListPlayTask(ChargeApplication.getAppContext(),
                    Priority.NAVI, new PlayData(wchatCompleteVideoList), stateListener, vocType, "2", "");
            play(listPlayTask);
            // Same value the private play returns, since both are this task's hashCode.
            return listPlayTask.hashCode();
        }

        return -1;

    }

    /**
     * 播放文字
     *
     * @param text         语音内容
     * @param priority     语音播报优先级
     * @param businessType 业务类型
     * @param extInfo      DMC播报业务扩展信息
     */
    public static int playDMC(String text, Priority priority, String businessType, String extInfo, PlayStateListener listener) {
        if (!TextUtil.isEmpty(text)) {
            // DMC text passes vocSource "1" and puts businessType and extInfo in the slots other
            // overloads use for vocType and uuid.
            return play(new TextPlayTask(ChargeApplication.getAppContext(), priority, new PlayData(text), listener, businessType, "1", extInfo));
        }
        return -1;
    }

    /**
     * 播放二进制音频流
     *
     * @param data         音频流
     * @param priority     语音播报优先级
     * @param businessType 语音播报业务类型
     * @param extInfo      DMC播报业务扩展信息
     */
    public static int playDMC(byte[] data, Priority priority, String businessType, String extInfo, PlayStateListener playStateListener) {
        // Both null and zero-length arrays are rejected here.
        if (data != null && data.length > 0) {
            BytePlayTask playTask = new BytePlayTask(ChargeApplication.getAppContext(), priority, new PlayData(data), playStateListener, businessType,
                    "1", extInfo);
            play(playTask);
            return playTask.hashCode();
        }
        return -1;
    }

    /**
     * 播放raw下的音频文件
     *
     * @param resId        raw下的资源文件id
     * @param priority     语音播报优先级
     * @param businessType 语音播报业务类型
     * @param extInfo      DMC播报业务扩展信息
     */
    public static int playDMC(int resId, Priority priority, String businessType, String extInfo, PlayStateListener playStateListener) {
        // No check on resId: every call builds and queues a RawPlayTask and returns its id.
        return play(new RawPlayTask(
                ChargeApplication.getAppContext(), priority,
                new PlayData(resId), playStateListener, businessType,
                "1", extInfo));
    }

    /**
     * 播放二进制音频流
     *
     * @param data     音频流
     * @param priority 语音播报优先级
     * @param vocType  DMC类型
     * @param vocSource 语音播报来源类型
     * @param uuid DMC物料ID
     **/
    public static int play(byte[] data, Priority priority, String vocType, String vocSource, String uuid, PlayStateListener playStateListener) {

        // Rejects null and empty arrays; vocType, vocSource and uuid are passed to the task
        // unchanged.
        if (data != null && data.length > 0) {
            BytePlayTask byteTask = new BytePlayTask(ChargeApplication.getAppContext(),
                    priority, new PlayData(data), playStateListener, vocType, vocSource, uuid);
            play(byteTask);
            return byteTask.hashCode();
        }

        return -1;
    }


    public static int play(int resId) {
        return play(resId, Priority.PUSH_MSG);
    }

    public static int play(int resId, Priority priority) {
        // Empty strings fill vocType, vocSource and uuid for plain resource playback.
        return play(
                new RawPlayTask(ChargeApplication.getAppContext(),
                        priority, new PlayData(resId), null, "", "", ""));
    }

    public static int play(int resId, Priority priority, PlayStateListener playStateListener) {
        return play(
                new RawPlayTask(ChargeApplication.getAppContext(),
                        priority, new PlayData(resId), playStateListener, "", "", ""));
    }

    public static int play(byte[] data) {
        return play(data, (PlayStateListener) null);
    }

    public static int play(byte[] data, PlayStateListener stateListener) {
        return play(data, Priority.PUSH_MSG, stateListener);
    }

    public static int play(byte[] data, Priority priority, PlayStateListener stateListener) {

        // Only null is rejected; a zero-length array still becomes a task, unlike the six-argument
        // byte overload.
        if (data != null) {
            BytePlayTask byteTask = new BytePlayTask(ChargeApplication.getAppContext(),
                    priority, new PlayData(data),stateListener);
            play(byteTask);
            return byteTask.hashCode();
        }

        return -1;
    }

    public static int playList(List<PlayData> wchatCompleteVideoList) {
        return playList(wchatCompleteVideoList, (PlayStateListener) null);
    }

    public static int playList(List<PlayData> wchatCompleteVideoList, PlayStateListener stateListener) {
        return playList(wchatCompleteVideoList, Priority.PUSH_MSG, stateListener);
    }

    /**
     * A null or empty list gives -1; otherwise the list is wrapped once in PlayData and played as
     * a single ListPlayTask at the given priority.
     */
    public static int playList(List<PlayData> wchatCompleteVideoList, Priority priority, PlayStateListener stateListener) {
        if (wchatCompleteVideoList == null || wchatCompleteVideoList.isEmpty()) {
            return -1;
        }

        ListPlayTask listPlayTask = new ListPlayTask(ChargeApplication.getAppContext(),
                priority, new PlayData(wchatCompleteVideoList), stateListener);
        play(listPlayTask);
        return listPlayTask.hashCode();
    }

    public static int play(List<String> stringList) {
        return play(stringList, Priority.PUSH_MSG);
    }

    /**
     * Each string becomes its own PlayData and all of them one ListPlayTask; e.g. ["a", "b"]
     * queues one task with two entries and returns one id. Strings are not checked one by one, so
     * an empty string still becomes an entry.
     */
    public static int play(List<String> stringList, Priority priority) {
        if (stringList != null && stringList.size() > 0) {
            List<PlayData> wchatCompleteVideoList = new ArrayList<>();
            for (String s : stringList) {
                wchatCompleteVideoList.add(new PlayData(s));
            }

            ListPlayTask listPlayTask = new ListPlayTask(ChargeApplication.getAppContext(),
                    priority, new PlayData(wchatCompleteVideoList), null);
            play(listPlayTask);
            return listPlayTask.hashCode();
        }

        return -1;
    }

    /**
     * The id returned by the two-argument overload is discarded.
     */
    public static void manualPlay(String text) {
        manualPlay(text, null);
    }

    /**
     * 手动播放语音
     *
     * @param text 语音内容
     */
    public static int manualPlay(String text, PlayStateListener playStateListener) {
        // Manual requests run at MANUAL priority.
        if (!TextUtil.isEmpty(text)) {
            TextPlayTask textPlayTask = new TextPlayTask(ChargeApplication.getAppContext(),
                    Priority.MANUAL, new PlayData(text), playStateListener);
            play(textPlayTask);
            return textPlayTask.hashCode();
        }

        return -1;
    }

    /**
     * 手动播放语音
     *
     * @param text 语音内容
     */
    public static void manualPlay(String text, Priority priority, PlayStateListener playStateListener) {
        // The caller's priority is used here rather than MANUAL, and the id is not returned.
        if (!TextUtil.isEmpty(text)) {
            play(new TextPlayTask(ChargeApplication.getAppContext(),
                    priority, new PlayData(text), playStateListener));
        }
    }

    public static void manualPlay(int resId) {
        // MANUAL priority with no listener; resId is not checked, so a task is always queued.
        play(new RawPlayTask(ChargeApplication.getAppContext(),
                Priority.MANUAL, new PlayData(resId), null));
    }

    public static void manualPlay(int resId, Priority priority) {
        play(new RawPlayTask(ChargeApplication.getAppContext(),
                priority, new PlayData(resId), null));

    }

    /**
     * 手动播放语音
     *
     * @param data
     */
    public static int manualPlay(byte[] data) {
        return manualPlay(data, (PlayStateListener) null);
    }

    /**
     * 手动播放语音
     *
     * @param data
     */
    public static int manualPlay(byte[] data, PlayStateListener stateListener) {

        // Only null is rejected; a zero-length array is still queued.
        if (data != null) {
            BytePlayTask byteTask = new BytePlayTask(ChargeApplication.getAppContext(),
                    Priority.MANUAL, new PlayData(data), stateListener);
            play(byteTask);
            return byteTask.hashCode();
        }

        // Returns -1 only when nothing was queued.
        return -1;
    }

    /**
     * 手动播放语音
     *
     * @param file
     */
    public static int manualPlay(File file) {
        return manualPlay(file, null);
    }

    /**
     * 手动播放语音
     *
     * @param file
     */
    public static int manualPlay(File file,
                                 PlayStateListener stateListener) {

        // Only a null file is rejected; whether the file exists is not checked here.
        if (file != null) {
            FilePlayTask fileTask = new FilePlayTask(ChargeApplication.getAppContext(),
                    Priority.MANUAL, new PlayData(file), stateListener);
            play(fileTask);
            return fileTask.hashCode();
        }

        return -1;
    }

    public static void stop(int uuid) {
        // Cancellation is left to TaskPool by tag; this class keeps no record of the ids it has
        // handed out.
        TaskPool.getInstance().cancelByTag(uuid);
    }

    /**
     * 停止所有播放
     */
    public static void stopAll() {
        TaskPool.getInstance().cancelAll();
    }

    /**
     * 放弃队列其他所有任务
     */
    public static void stopAllByOtherAndNow() {
        TaskPool.getInstance().cancelOtherAndNow();
    }

    /*------------------------------ private func --------------------------*/

    /**
     * 内部请求播放音频（通用）
     *
     * @param task
     */
    private static int play(CommonPlayTask task) {

        // Starts the pool's thread when checkThreadIsAlive reports it is not running, before the
        // add, so each task goes into a pool that has been started.
        if (!TaskPool.getInstance().checkThreadIsAlive()) {
            TaskPool.getInstance().start();
        }

        TaskPool.getInstance().add(task);

        // This hashCode is the request id that the int-returning public overloads hand back.
        return task.hashCode();
    }

    public static void release() {
        // Any Throwable from the engine release is caught and ignored, so release never throws to
        // its caller.
        try {
            TtsPlayer.getInstance().release();
        } catch (Throwable throwable) {

        }
    }

    public static void initEngine() {
        // Forwards to TtsPlayer, which starts the SpeechSynthesizerHelper engine.
        TtsPlayer.getInstance().initialize();
    }


    public static void registerTaskCallback(TtsTaskLifecycleCallback callback) {
        // The callback is registered on the synthesizer helper through TtsPlayer; unregister with
        // the same instance to remove it.
        TtsPlayer.getInstance().registerTaskCallback(callback);
    }

    public static void unregisterTaskCallback(TtsTaskLifecycleCallback callback) {
        TtsPlayer.getInstance().unregisterTaskCallback(callback);
    }

    /**
     * 对 TtsTaskLifecycleCallback 的空实现
     */
    public static class TtsTaskLifecycleCallbackAdapter implements TtsTaskLifecycleCallback {

        /**
         * All six callbacks are empty, so a subclass overrides only the events it needs.
         */
        @Override
        public void onReceiveData(int code, byte[] data, int dataLength) {
        }

        @Override
        public void onError(int code) {
        }

        @Override
        public void onSpeechStart(int code) {
        }

        @Override
        public void onSpeechFinish(int code) {
        }

        @Override
        public void onCancelStart(int code) {
        }

        @Override
        public void onCancelFinish(int code) {
        }
    }


}
