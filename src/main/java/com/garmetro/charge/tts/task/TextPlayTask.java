/*
 * Speaks the text of a PlayData through the shared TtsPlayer and turns its callbacks into results
 * and logged events. onExecute registers a segment listener under this task's hash code. cancel
 * and cancelByOther stop playback by that same id, post an interrupt and log a break when an event
 * id is set.
 */
package com.garmetro.charge.tts.task;

import android.content.Context;
import android.text.TextUtils;

import com.garmetro.charge.tts.CommonPlayTask;
import com.garmetro.charge.tts.PlayData;
import com.garmetro.charge.tts.PlayStateListener;
import com.garmetro.charge.tts.PlayTask;
import com.garmetro.charge.tts.Priority;
import com.garmetro.charge.tts.TtsOmega;
import com.garmetro.charge.tts.TtsPlayer;
import com.garmetro.charge.tts.queue.Result;

public class TextPlayTask extends CommonPlayTask {

    public TextPlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener, String eventId, String businessType, String extInfo){
        super(context, priority, data, listener, eventId, businessType, extInfo);
    }

    public TextPlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener) {
        this(context, priority, data, listener, "", "", "");
    }

    @Override
    protected Integer onExecute(final Result.Listener<Integer> listener) throws Exception {

        // The play call only starts speech; outcomes arrive later through these callbacks, which
        // pass the id on to the queue listener.
        boolean success = TtsPlayer.getInstance().play(mData.getText(), new PlayTask.SegmentCompleteListener() {
            @Override
            public void onSegmentComplete(int taskHashCode) {

            }

            @Override
            public void onSegmentError(int taskHashCode) {
                listener.onResult(taskHashCode);
                voiceFail();
            }

            @Override
            public void onNewSegmentComplete(int taskHashCode) {
                listener.onResult(taskHashCode);
                voiceSuccess();
            }

            @Override
            public void onTTSPlayerError(int taskHashCode) {
                listener.onResult(taskHashCode);
                voiceFail();
            }

        }, this.hashCode());
        // A rejected play call returns -1 instead of the id.
        return success ? this.hashCode() : -1;
    }

    @Override
    public void cancel() {
        mIsCanceled = true;
        // This is the id passed to play in onExecute, so the same speech is targeted.
        int tid = this.hashCode();
        try {
            TtsPlayer.getInstance().cancel(tid);
            postPlayInterrupt();
        } catch (Exception e) {
        }
        super.cancel();

        if (!TextUtils.isEmpty(mEventId)) {
            TtsOmega.navi_voice_break(mEventId, mBusinessType, mExtInfo, getText(), Priority.INVALID.getValue(), "", "");
        }
    }

    @Override
    public void cancelByOther(int cancelType, String businessType, String m) {
        super.cancelByOther(cancelType, businessType, m);
        mIsCanceled = true;
        int tid = this.hashCode();
        try {
            TtsPlayer.getInstance().cancel(tid);
            postPlayInterrupt();
        } catch (Exception e) {
        }
        super.cancelByOther(cancelType, businessType, m);
        if (!TextUtils.isEmpty(mEventId)) {
            TtsOmega.navi_voice_break(mEventId, mBusinessType, mExtInfo, getText(), cancelType, businessType, m);
        }
    }

    /**
     * Logs success with a zero cost value, and only when an event id is set.
     */
    private void voiceSuccess(){
        if (!TextUtils.isEmpty(mEventId)) {

            TtsOmega.navi_voice_success_sw(mEventId, 0L, mBusinessType, mExtInfo);
        }
    }

    private void voiceFail(){

        // The failure event needs an event id, but postPlayError runs either way.
        if (!TextUtils.isEmpty(mEventId)) {
            TtsOmega.navi_voice_fail_sw(mEventId, 1, mBusinessType, mExtInfo);
        }
        postPlayError();
    }

    @Override
    public boolean ifNotifyThreadOnCancel() {
        return false;
    }

    @Override
    public boolean isInnerAsyncCall() {
        return true;
    }
}
