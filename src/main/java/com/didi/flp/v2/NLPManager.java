/*
 * Runs a self-reposting request loop on the work handler. start posts mRequest, which sends the
 * newest location to the model, stamped with the current time, and reposts itself after
 * mPostInterval until stop clears mRunning and removes it. Each model answer is moved onto the
 * work handler and passed on only while running and only when its stamp equals the latest
 * request's stamp, so answers to older requests are dropped. setWorkHandler must come before
 * start, because start does nothing without a handler.
 */
package com.didi.flp.v2;

import android.location.Location;
import android.os.Handler;

import com.didi.flp.FLPNlpManager;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.utils.StringUtils;

import java.util.List;

/**
 * Asks for a network (Wi-Fi/cell) fix near the newest GPS fix every post interval while running,
 * through the NLP model the location SDK set; each answer that belongs to the latest request goes
 * to the NetLocationListener on the provider's work thread.
 */
public class NLPManager {
    private static final NLPManager INSTANCE = new NLPManager();

    public interface NetLocationListener {
        void onNetLocation(NetLocation location);
    }

    private volatile FLPNlpManager.INLPModel mModel;
    /**
     * Every field is volatile because the setters may be called on any thread, while the loop and
     * the result delivery read them on the work thread.
     */
    private volatile NetLocationListener mListener;
    private volatile Handler mWorkHandler;
    private volatile Location mNewestLocation;
    private volatile long mPostInterval;
    /**
     * Stamp of the latest request; results carrying any other stamp are ignored.
     */
    private volatile long mRequestTs;
    private volatile boolean mRunning;

    public static NLPManager getInstance() {
        return INSTANCE;
    }

    private final FLPNlpManager.NLPResultListener mResultListener = new FLPNlpManager.NLPResultListener() {
        @Override
        public void onNLPResult(final long ts, final List<NetLocation> locations) {
            final Handler handler = mWorkHandler;
            // Without a handler, or with a null list, the answer is lost.
            if (handler == null || locations == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NetLocationListener listener = mListener;
                    // Checked when the posted task runs rather than when it is posted, so a stop
                    // or a newer request in between discards the answer.
                    if (!mRunning || ts != mRequestTs || listener == null) {
                        return;
                    }
                    for (NetLocation location : locations) {
                        listener.onNetLocation(location);
                    }
                }
            });
        }

        @Override
        public void onNLPErr(int errCode) {
            StringUtils.toBamai("[FLP] --> NLP error " + errCode);
        }
    };

    private final Runnable mRequest = new Runnable() {
        @Override
        public void run() {
            FLPNlpManager.INLPModel model = mModel;
            Location location = mNewestLocation;
            // Once stopped, the task neither requests nor reposts, which ends the loop.
            if (!mRunning) {
                return;
            }
            // Without a model or a fix this tick sends nothing but still reposts, so the loop
            // keeps polling until both exist.
            if (model != null && location != null) {
                mRequestTs = System.currentTimeMillis();
                model.requestNLPAsync(mRequestTs, location);
            }
            Handler handler = mWorkHandler;
            if (handler != null) {
                handler.postDelayed(this, mPostInterval);
            }
        }
    };

    public void setNLPModel(FLPNlpManager.INLPModel model) {
        mModel = model;
        if (model != null) {
            // Each model set here gets this manager's result listener, which is how answers reach
            // the stamp check.
            model.setNLPResultListener(mResultListener);
        }
    }

    public void setPostInterval(long intervalMs) {
        mPostInterval = intervalMs;
    }

    public void setWorkHandler(Handler handler) {
        mWorkHandler = handler;
    }

    public void setNetLocationListener(NetLocationListener listener) {
        mListener = listener;
    }

    public void setNewestLocation(Location location) {
        mNewestLocation = location;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void start() {
        Handler handler = mWorkHandler;
        // A second start while running does nothing, so only one loop exists at a time.
        if (mRunning || handler == null) {
            return;
        }
        mRunning = true;
        handler.post(mRequest);
    }

    public void stop() {
        // The flag is cleared before the queued request is removed, so queued answers are
        // discarded when they run.
        mRunning = false;
        Handler handler = mWorkHandler;
        if (handler != null) {
            handler.removeCallbacks(mRequest);
        }
    }
}
