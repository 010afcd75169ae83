/*
 * Stand-in for the track upload SDK's client: while running, gathers a location on each tick of
 * its gather schedule and, on each tick of its upload schedule, uploads the gathered ones (the
 * tick's own location when none was gathered) with the host's custom data and the common fields.
 */
package com.didi.trackupload.sdk;

import com.didi.trackupload.sdk.core.ScheduleController;
import com.didi.trackupload.sdk.core.ThreadDispatcher;
import com.didi.trackupload.sdk.datachannel.protobuf.CollectSvrCoordinateReq;
import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didi.trackupload.sdk.utils.TrackLog;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TrackClient {

    private static final String TAG = "TrackClient";

    private final TrackClientType mType;
    private final String mTag;
    private volatile TrackOptions mOptions = new TrackOptions(null, null);
    private volatile ITrackDataDelegate mDataDelegate;
    private volatile boolean mRunning;
    /** Touched on the core thread only. */
    private final List<TrackLocationInfo> mGathered = new ArrayList<>();

    private final ScheduleController.OnScheduleListener mGatherListener = new ScheduleController.OnScheduleListener() {
        @Override
        public void onEventSchedule(long clockSeconds, TrackLocationInfo location) {
            mGathered.add(location);
        }

        @Override
        public void onBaseClockSchedule(long clockSeconds) {
        }
    };

    private final ScheduleController.OnScheduleListener mUploadListener = new ScheduleController.OnScheduleListener() {
        @Override
        public void onEventSchedule(long clockSeconds, TrackLocationInfo location) {
            if (mGathered.isEmpty()) {
                mGathered.add(location);
            }
            List<TrackLocationInfo> points = new ArrayList<>(mGathered);
            mGathered.clear();
            TrackManager.getIntance().upload(buildRequest(points));
        }

        @Override
        public void onBaseClockSchedule(long clockSeconds) {
        }
    };

    TrackClient(TrackClientType type, String tag) {
        mType = type;
        mTag = tag;
    }

    public void setTrackOptions(TrackOptions options) {
        if (options != null) {
            mOptions = options;
        }
    }

    public void setTrackDataDelegate(ITrackDataDelegate delegate) {
        mDataDelegate = delegate;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public int startTrack() {
        if (!TrackManager.getIntance().isInited()) {
            return TrackManager.RESULT_NOT_INITED;
        }
        if (!mRunning) {
            mRunning = true;
            final TrackOptions options = mOptions;
            ThreadDispatcher.getCoreThread().post(new Runnable() {
                @Override
                public void run() {
                    ScheduleController.getSchedule().requestGatherSchedule(mGatherListener, options.gather.seconds);
                    ScheduleController.getSchedule().requestUploadSchedule(mUploadListener, options.upload.seconds);
                }
            });
        }
        return TrackManager.RESULT_OK;
    }

    public int stopTrack() {
        if (!TrackManager.getIntance().isInited()) {
            return TrackManager.RESULT_NOT_INITED;
        }
        if (mRunning) {
            mRunning = false;
            ThreadDispatcher.getCoreThread().post(new Runnable() {
                @Override
                public void run() {
                    ScheduleController.getSchedule().removeGatherSchedule();
                    ScheduleController.getSchedule().removeUploadSchedule();
                }
            });
        }
        return TrackManager.RESULT_OK;
    }

    private byte[] buildRequest(List<TrackLocationInfo> points) {
        CollectSvrCoordinateReq.Builder builder = new CollectSvrCoordinateReq.Builder();
        ITrackDataDelegate delegate = mDataDelegate;
        byte[] custom = delegate == null ? null : delegate.getCustomData();
        if (custom != null) {
            try {
                builder.biztype(new Wire().parseFrom(custom, CollectSvrCoordinateReq.class).biztype);
            } catch (IOException e) {
                TrackLog.w(TAG, "custom data " + e);
            }
        }
        ICommonInfoDelegate info = TrackManager.getIntance().getCommonInfo();
        return builder.user_id(info.getUid()).token(info.getToken()).city_id(info.getCityId())
                .tag(mType + "/" + mTag).coordinates(points).build().toByteArray();
    }
}
