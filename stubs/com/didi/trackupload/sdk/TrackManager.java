/*
 * Stand-in for the track upload SDK's manager: keeps the host's data channel and common fields,
 * makes the clients, and uploads their gathered locations as a CollectSvrCoordinateReq in a
 * BinaryMsg through the channel. Each upload is cached in a file until the channel answers it;
 * refused or unanswered ones are sent again with the next upload and at the next init.
 */
package com.didi.trackupload.sdk;

import android.content.Context;

import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.trackupload.sdk.core.CrashRecoveryController;
import com.didi.trackupload.sdk.core.ThreadDispatcher;
import com.didi.trackupload.sdk.datachannel.IDataChannel;
import com.didi.trackupload.sdk.datachannel.IDataChannelMsgCallback;
import com.didi.trackupload.sdk.location.LocationCenter;
import com.didi.trackupload.sdk.utils.TrackLog;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okio.ByteString;

public final class TrackManager {

    private static final String TAG = "TrackManager";
    /** Message type of a track upload on the data channel. */
    public static final int MSG_TYPE_COLLECT_SVR_COORDINATE = 0x0103;
    public static final int RESULT_OK = 0;
    public static final int RESULT_BAD_PARAMS = 1;
    public static final int RESULT_NOT_INITED = 2;

    private static final TrackManager INSTANCE = new TrackManager();

    private volatile TrackInitParams mParams;
    private File mCacheDir;
    private long mCacheSeq;
    /** Uploads sent and not answered yet, by their sequence id. */
    private final Map<BigInteger, File> mInFlight = new ConcurrentHashMap<>();

    public static TrackManager getIntance() {
        return INSTANCE;
    }

    public synchronized int init(Context context, TrackInitParams params) {
        if (context == null || params == null || params.dataChannel == null || params.commonInfo == null) {
            return RESULT_BAD_PARAMS;
        }
        mParams = params;
        mCacheDir = new File(context.getFilesDir(), "track_upload_cache");
        mCacheDir.mkdirs();
        LocationCenter.getIntance().init(context);
        params.dataChannel.setMsgCallback(new IDataChannelMsgCallback() {
            @Override
            public void onSuccess(BigInteger seqId) {
                File file = mInFlight.remove(seqId);
                if (file != null) {
                    file.delete();
                }
            }

            @Override
            public void onFail(BigInteger seqId) {
                mInFlight.remove(seqId);
            }
        });
        ThreadDispatcher.getCoreThread().create();
        ThreadDispatcher.getUploadThread().create();
        CrashRecoveryController.getInstance().init();
        return RESULT_OK;
    }

    boolean isInited() {
        return mParams != null;
    }

    ICommonInfoDelegate getCommonInfo() {
        return mParams.commonInfo;
    }

    public TrackClient createTrackClient(TrackClientType type, String tag) {
        return new TrackClient(type, tag);
    }

    public boolean isChannelConnected() {
        TrackInitParams params = mParams;
        return params != null && params.dataChannel.isConnected();
    }

    /** Cached uploads that are not waiting for an answer, oldest first. */
    public synchronized File[] getCachedUploads() {
        File[] files = mCacheDir == null ? null : mCacheDir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return Arrays.stream(files).filter(f -> !mInFlight.containsValue(f)).toArray(File[]::new);
    }

    /** Sends one cached upload through the data channel (on the upload thread). */
    public void sendCached(File file) {
        TrackInitParams params = mParams;
        if (params == null || !params.dataChannel.isConnected()) {
            return;
        }
        try {
            BinaryMsg msg = new BinaryMsg.Builder().type(MSG_TYPE_COLLECT_SVR_COORDINATE)
                    .payload(ByteString.of(Files.readAllBytes(file.toPath()))).build();
            mInFlight.put(params.dataChannel.sendMessage(MSG_TYPE_COLLECT_SVR_COORDINATE, msg), file);
        } catch (IOException e) {
            TrackLog.w(TAG, "read cache " + file + " " + e);
        }
    }

    /** Caches one upload request and sends what the cache holds. */
    void upload(final byte[] request) {
        synchronized (this) {
            try {
                Files.write(new File(mCacheDir, String.format("%013d_%04d", System.currentTimeMillis(), mCacheSeq++ % 10000)).toPath(), request);
            } catch (IOException e) {
                TrackLog.w(TAG, "cache upload " + e);
            }
        }
        ThreadDispatcher.getUploadThread().post(new Runnable() {
            @Override
            public void run() {
                for (File file : getCachedUploads()) {
                    sendCached(file);
                }
            }
        });
    }
}
