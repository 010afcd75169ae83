/*
 * Plays a list of PlayData items in order as one queued task. Each item becomes a text, byte, raw
 * or file task that reports through one shared ListPlayStateListener wrapping the caller's
 * listener. onExecute runs the tasks one by one. Cancel calls go to the child started last, or are
 * logged as a break if none has started.
 */
package com.garmetro.charge.tts.task;

import android.content.Context;
import android.text.TextUtils;

import com.garmetro.charge.tts.CommonPlayTask;
import com.garmetro.charge.tts.ListPlayStateListener;
import com.garmetro.charge.tts.PlayData;
import com.garmetro.charge.tts.PlayStateListener;
import com.garmetro.charge.tts.Priority;
import com.garmetro.charge.tts.TtsOmega;
import com.garmetro.charge.tts.queue.Result;
import com.garmetro.charge.tts.queue.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListPlayTask extends CommonPlayTask {

    /**
     * Holds only non-null children, so an item of an unsupported type is dropped and an empty list
     * makes onExecute return at once.
     */
    List<Task> mTaskList = new ArrayList<>();
    /**
     * Set just before each child runs and not cleared after the loop, so it keeps the last child
     * started.
     */
    private Task mCurrentTask = null;

    public ListPlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener, String eventId, String businessType, String extInfo) {
        super(context, priority, data, listener, eventId, businessType, extInfo);
        PlayStateListener sharedListener = new ListPlayStateListener(listener);
        for (PlayData p : data.getmList()) {
            CommonPlayTask pt = createTaskByData(context, priority, p, sharedListener, eventId, businessType, extInfo);
            if (pt != null) {
                mTaskList.add(pt);
            }
        }
    }

    public ListPlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener) {
        this(context, priority, data, listener, "", "", "");
    }

    @Override
    protected Integer onExecute(Result.Listener<Integer> listener) throws Exception {
        Iterator<Task> iterator = mTaskList.iterator();
        while (iterator.hasNext()) {
            Task task = iterator.next();
            // Checked before each child, so after a cancel no further child is started.
            if (mIsCanceled) {
                break;
            }
            mCurrentTask = task;
            // A failure in one child is printed and the loop goes on with the next one.
            try {
                task.execute();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return hashCode();
    }

    @Override
    public void cancel() {
        super.cancel();
        // After a child has started, cancelling is left to it; before that, the break is logged
        // here if an event id exists.
        if (mCurrentTask != null) {
            mCurrentTask.cancel();
        } else if (!TextUtils.isEmpty(mEventId)) {
            TtsOmega.navi_voice_break(mEventId, mBusinessType, mExtInfo, getText(), Priority.INVALID.getValue(), "", "");
        }

    }

    @Override
    public void cancelByOther(int cancelType, String businessType, String m) {
        super.cancelByOther(cancelType, businessType, m);
        if (mCurrentTask != null) {
            mCurrentTask.cancelByOther(cancelType, businessType, m);
        } else if (!TextUtils.isEmpty(mEventId)) {
            TtsOmega.navi_voice_break(mEventId, mBusinessType, mExtInfo, getText(), cancelType, businessType, m);
        }
    }

    @Override
    public boolean ifNotifyThreadOnCancel() {
        // Answers true before any child has run; after that, the current child decides.
        return mCurrentTask == null ? true : mCurrentTask.ifNotifyThreadOnCancel();
    }

    @Override
    public boolean isInnerAsyncCall() {
        return false;
    }

    @Override
    public String getText() {
        // Uses the first child's text, falling back to the parent's text when the list is empty.
        if (mTaskList != null && mTaskList.size() > 0 && mTaskList.get(0) != null) {
            return mTaskList.get(0).getText();
        }
        return super.getText();
    }

    private CommonPlayTask createTaskByData(Context context, Priority priority, PlayData data, PlayStateListener listener, String eventId, String businessType, String extInfo) {
        // Maps each data type to its task class; any other type yields null, which the constructor
        // skips.
        if (data.getType() == PlayData.DataType.DATA_TYPE_TXT) {
            return new TextPlayTask(context, priority, data, listener, eventId, businessType, extInfo);
        } else if (data.getType() == PlayData.DataType.DATA_TYPE_BYTE) {
            return new BytePlayTask(context, priority, data, listener, eventId, businessType, extInfo);
        } else if (data.getType() == PlayData.DataType.DATA_TYPE_RAW) {
            return new RawPlayTask(context, priority, data, listener, eventId, businessType, extInfo);
        } else if (data.getType() == PlayData.DataType.DATA_TYPE_FILE) {
            return new FilePlayTask(context, priority, data, listener, eventId, businessType, extInfo);
        }
        return null;
    }
}
