/*
 * Hands a single camera preview frame to a Handler. setHandler arms the callback with a handler
 * and a message code. The next onPreviewFrame sends the frame bytes as that message's obj and
 * disarms it, so the caller must call setHandler again before every frame it wants.
 */
package com.didi.thanos.debug.qr.camera3;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class PreviewCallback implements Camera.PreviewCallback
{

    private static final String TAG = PreviewCallback.class.getSimpleName();

    private long mLastTime;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private Handler mPreviewHandler;
    private int mPreviewMessage;
    private int mKey;

    /**
     * 设置预览界面回调
     *
     * @param handler 处理者
     * @param key     标记给匹配的Handler 回调
     */
    public void setHandler(Handler handler, int key)
    {
        this.mPreviewHandler = handler;
        this.mPreviewMessage = key;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        // The handler is used for a single frame only
        Handler theHandler = mPreviewHandler;
        // The field is cleared before sending, so any frame arriving before the next setHandler is
        // only logged and dropped.
        mPreviewHandler = null;
        if (theHandler != null)
        {
            // The frame array itself becomes the message obj; the receiving handler reads the same
            // byte array the camera passed in.
            Message message = theHandler.obtainMessage(mPreviewMessage, data);
            message.sendToTarget();
        }
        else
        {
            Log.w(TAG, "Got preview callback, but no handler for it");
        }
    }
}
