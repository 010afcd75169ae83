/*
 * Extends the default proxy so that, while detecting, each 8k PCM frame is sent to the detection
 * client together with a frame of buffered TTS audio, and the mixed result goes downstream. TTS
 * audio arrives through a DataTransferClient set up by connectToTtsServer and is queued in
 * TTSDataBuffer. The client connects when detection starts and disconnects when it stops.
 */
package com.didi.sdk.audiorecorder.speechdetect.proxy;

import android.content.Context;

import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.service.multiprocess.socket.DataTransferClient;
import com.didi.sdk.audiorecorder.service.multiprocess.socket.DataTransferServer;
import com.didi.sdk.audiorecorder.utils.ByteArrayAllocator;
import com.didi.sdk.audiorecorder.utils.LogUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * desc: 语音监测代理-ACE Process
 * 跨进程通信
 */
public class ACEDetectProxy extends DefaultDetectProxy {

    private static final String TAG = "ACEDetectProxy -> ";

    /**
     * The TTS receive callback appends to this buffer and the PCM path drains it, so its methods
     * are synchronized.
     */
    private final TTSDataBuffer mTTSDataBuffer = new TTSDataBuffer();

    private Supporter.Pcm8kConsumer mPcm8kConsumer;

    private DataTransferClient mTtsDataClient;

    public ACEDetectProxy(Context context) {
        super(context);
    }

    @Override
    public void handle8kPcmFrame(byte[] pcm8kFrame, int frameLen) {
        // 只有在检测中的状态才混音
        if (mState == 4) {
            // An empty buffer yields EMPTY_TTS_FRAME. A null or empty mixed result sends nothing
            // downstream but still returns, so the raw frame is not forwarded in that case.
            try {
                // 混音
                byte[] mixedFrame = mSpeechDetectClient.sendData(
                    pcm8kFrame, mTTSDataBuffer.getFrame(), 2
                );
                // 喂给下游消费者
                if (mixedFrame != null && mixedFrame.length > 0 && mPcm8kConsumer != null) {
                    mPcm8kConsumer.onPcm8kFeed(mixedFrame, mixedFrame.length);
                }

                return;
            } catch (Exception e) {
                // After a failure, control falls through to forward the raw frame.
                LogUtil.log(TAG + "onPcm8kFeed -> sendData failed.", e);
            }
        }

        // 异常 || 非检测中的状态，直接传递原始pcm数据
        if (mPcm8kConsumer != null) mPcm8kConsumer.onPcm8kFeed(pcm8kFrame, frameLen);
    }

    /**
     * 连接TTS服务，已有客户端时只更新服务名
     *
     * @param serverName the server name of tts process
     */
    public void connectToTtsServer(String serverName) {
        LogUtil.log(TAG, "connectToTtsServer: " + serverName);
        // The client is created once; later calls only change its server name, and the first
        // listener stays registered.
        if (mTtsDataClient == null) {
            mTtsDataClient = new DataTransferClient(serverName, 6400);
            mTtsDataClient.addDataReceivedListener(new DataTransferClient.DataReceivedListener() {
                @Override
                public void onReceived(byte[] tts, int length) {
                    // Data arriving outside the state that enables mixing is discarded, so the
                    // buffer grows only while mixing can drain it.
                    if (tts != null && tts.length > 0 && length > 0
                        && mState == 4) {
                        mTTSDataBuffer.add(tts, length);
                    }
                }
            });
        } else {
            mTtsDataClient.updateServerName(serverName);
        }
    }

    public void setPcm8kConsumer(Supporter.Pcm8kConsumer consumer) {
        mPcm8kConsumer = consumer;
    }

    @Override
    protected void onDetectStart() {
        super.onDetectStart();

        // Without an earlier connectToTtsServer there is no client, and mixing uses empty TTS
        // frames.
        if (mTtsDataClient != null) {
            LogUtil.log(TAG, "onDetectStart, start to connect to tts server.");
            mTtsDataClient.connect();
        }
    }

    @Override
    protected void onDetectStop() {
        super.onDetectStop();

        if (mTtsDataClient != null) {
            LogUtil.log(TAG, "onDetectStop, start to disconnect from tts server.");
            mTtsDataClient.disconnect();
        }
    }

    public void clearTtsDataCache() {
        mTTSDataBuffer.clear();
    }

    public void getTtsServerName(DataTransferServer.AcquireServerNameCallback callback) {
        DataTransferServer.getInstance().acquireServerName(callback);
    }

    /**
     * Holds received TTS fragments and reads them out in 640-byte frames. srcIndex and srcOffset
     * mark the read position across fragments, and totalAvailable counts unread bytes.
     */
    private static class TTSDataBuffer {

        private List<byte[]> src  = Collections.synchronizedList(new LinkedList<byte[]>());
        private int srcIndex;
        private int srcOffset;
        private int totalAvailable;

        private synchronized void add(byte[] data, int length) {
            src.add(data);
            totalAvailable += length;
        }

        synchronized byte[] getFrame() {
            if (totalAvailable <= 0) return IDetectProxy.EMPTY_TTS_FRAME;

            // 目标数组
            byte[] dst = ByteArrayAllocator.allocate(640);
            if (dst == null) return IDetectProxy.EMPTY_TTS_FRAME;

            int dstIndex = 0;
            // Example with fragments of 400 and 400 bytes. The first call copies 400, moves
            // srcIndex to 1, then copies 240 more and sets srcOffset to 240, leaving 160. The next
            // call copies those 160 and leaves the rest of dst unwritten.
            while (totalAvailable > 0 && dstIndex < 640) {
                byte[] srcFragment = src.get(srcIndex);
                int available = srcFragment.length - srcOffset;

                int fillLen = Math.min(available, 640 - dstIndex);
                System.arraycopy(srcFragment, srcOffset, dst, dstIndex, fillLen);
                dstIndex += fillLen;
                totalAvailable -= fillLen;
                // Read fragments stay in the list until clear.
                if (fillLen == available) {
                    srcOffset = 0;
                    srcIndex += 1;
                } else {
                    srcOffset += fillLen;
                }
            }

            return dst;
        }

        private synchronized void clear() {
            LogUtil.log(TAG, "clear");
            if (src != null) src.clear();

            // The cursor is reset together with the list, so srcIndex stays valid for the now
            // empty list.
            srcIndex = srcOffset = totalAvailable = 0;
        }
    }
}
