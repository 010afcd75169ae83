/*
 * Drives two schedules, gathering and direct upload, from location callbacks instead of a timer.
 * Each request or removal stores or clears a listener wrapper holding its interval and calls
 * updateLocationSchedule, which starts, retunes or stops the matching LocationCenter feed. Each
 * feed's listener reposts its callback to the core thread, where a dispatch method steps that
 * schedule's clock counter forward one interval and notifies the wrapped listener. The upload
 * schedule also gets a base-clock beat on each notified tick.
 */
package com.didi.trackupload.sdk.core;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didi.trackupload.sdk.location.LocationCenter;
import com.didi.trackupload.sdk.location.TrackLocationListener;
import com.didi.trackupload.sdk.utils.LogStringUtils;
import com.didi.trackupload.sdk.utils.TrackLog;

class ScheduleDirectUploadImpl implements ScheduleController.ISchedule {
    private ScheduleController.OnScheduleListenerWrapper mGatherListener;
    private ScheduleController.OnScheduleListenerWrapper mUploadListener;

    /**
     * A value of -1 means no callback since start or removal, and the next dispatch sets it to 0;
     * removal resets it, but a new request does not.
     */
    private long mGatherClockCounter = -1;
    private long mDirectUploadClockCounter = -1;

    @Override
    public int getGatherScheduleSeconds() {
        return mGatherListener != null ? mGatherListener.intervalSeconds : -1;
    }

    @Override
    public void requestGatherSchedule(ScheduleController.OnScheduleListener scheduleListener, int intervalSeconds) {
        // A null listener or an interval of zero or less is ignored, so any earlier schedule stays
        // in place.
        if (scheduleListener != null && intervalSeconds > 0) {
            mGatherListener = new ScheduleController.OnScheduleListenerWrapper(scheduleListener, intervalSeconds);
            updateLocationSchedule();
        }
    }

    @Override
    public void removeGatherSchedule() {
        mGatherListener = null;
        mGatherClockCounter = -1L;
        updateLocationSchedule();
    }

    @Override
    public int getUploadScheduleSeconds() {
        return mUploadListener != null ? mUploadListener.intervalSeconds : -1;
    }

    @Override
    public void requestUploadSchedule(ScheduleController.OnScheduleListener scheduleListener, int intervalSeconds) {
        if (scheduleListener != null && intervalSeconds > 0) {
            mUploadListener = new ScheduleController.OnScheduleListenerWrapper(scheduleListener, intervalSeconds);
            updateLocationSchedule();
        }
    }

    @Override
    public void removeUploadSchedule() {
        mUploadListener = null;
        mDirectUploadClockCounter = -1L;
        updateLocationSchedule();
        dispatchDirectUploadEvent(LocationCenter.getIntance().getLastEffectiveLocation());
    }

    /**
     * Reposts each callback to the core thread so counter updates and listener calls run there; an
     * error is dispatched as a null location, which advances the clock but notifies nothing.
     */
    private TrackLocationListener mNormalLocListener = new TrackLocationListener() {
        @Override
        public void onLocationChanged(final TrackLocationInfo location) {
            TrackLog.i("TrackLoc", "onNormalLoc " + LogStringUtils.parseLocationInfo(location));
            ThreadDispatcher.getCoreThread().post(new Runnable() {
                @Override
                public void run() {
                    dispatchGatherEvent(location);
                }
            });
        }

        @Override
        public void onLocationError(int errCode, String errMsg) {
            TrackLog.i("TrackLoc", "onNormalLocError errCode=" + errCode + " errMsg=" + errMsg);
            ThreadDispatcher.getCoreThread().post(new Runnable() {
                @Override
                public void run() {
                    dispatchGatherEvent(null);
                }
            });
        }
    };

    /**
     * Same pattern as the normal listener, but it feeds the upload schedule.
     */
    private TrackLocationListener mDirectNotifyLocListener = new TrackLocationListener() {
        @Override
        public void onLocationChanged(final TrackLocationInfo location) {
            TrackLog.i("TrackLoc", "onDirectLoc " + LogStringUtils.parseLocationInfo(location));
            ThreadDispatcher.getCoreThread().post(new Runnable() {
                @Override
                public void run() {
                    dispatchDirectUploadEvent(location);
                }
            });
        }

        @Override
        public void onLocationError(int errCode, String errMsg) {
            TrackLog.i("TrackLoc", "onDirectLocError errCode=" + errCode + " errMsg=" + errMsg);
            ThreadDispatcher.getCoreThread().post(new Runnable() {
                @Override
                public void run() {
                    dispatchDirectUploadEvent(null);
                }
            });
        }
    };

    private void dispatchGatherEvent(TrackLocationInfo location) {
        // Returns -1 when no gather schedule exists, so the method does nothing and the counter
        // keeps its value.
        long seconds = getGatherScheduleSeconds();
        if (seconds > 0) {
            // Example with seconds 5: the counter goes 0, 5, 10, and a stale value of 7 becomes
            // (7/5+1)*5 = 10, the next multiple above it.
            if (mGatherClockCounter == -1) {
                //首次第一个时间点
                mGatherClockCounter = 0;
            } else {
                //根据定位回调时间进行对齐
                mGatherClockCounter = (mGatherClockCounter / seconds + 1) * seconds;
            }

            if (location != null && mGatherListener != null) {
                // The counter was just aligned to this same interval, so this check passes.
                if ((mGatherClockCounter) % mGatherListener.intervalSeconds == 0) {
                    mGatherListener.listener.onEventSchedule(mGatherClockCounter, location);
                }
            }
        }
    }

    private void dispatchDirectUploadEvent(TrackLocationInfo location) {
        long seconds = getUploadScheduleSeconds();
        if (seconds > 0) {
            if (mDirectUploadClockCounter == -1) {
                //首次第一个时间点
                mDirectUploadClockCounter = 0;
            } else {
                //根据定位回调时间进行对齐
                mDirectUploadClockCounter = (mDirectUploadClockCounter / seconds + 1) * seconds;
            }

            // A null location still advances the counter but skips both the event and the
            // heartbeat, so an error skips a tick.
            if (location != null) {
                long currClockCounter = mDirectUploadClockCounter;
                if (mUploadListener != null) {
                    if ((currClockCounter) % mUploadListener.intervalSeconds == 0) {
                        mUploadListener.listener.onEventSchedule(currClockCounter, location);
                    }
                }
                // The heartbeat for a tick comes after that tick's event.
                if (mUploadListener != null) {
                    //每个基准时钟点都回调一次心跳
                    mUploadListener.listener.onBaseClockSchedule(currClockCounter);
                }
            }
        }
    }

    private void updateLocationSchedule() {
        // Seconds become milliseconds, so 5 becomes 5000, and a missing schedule's -1 becomes
        // -1000, which leads to the stop branch.
        int minGatherInterval = getGatherScheduleSeconds() * 1000;
        int minUploadInterval = getUploadScheduleSeconds() * 1000;

        // The feed is re-requested only when the interval differs from what LocationCenter
        // reports; an equal positive interval leaves the running feed alone.
        if (minGatherInterval > 0 && minGatherInterval != LocationCenter.getIntance().getNormalLocationUpdateIntervalMillis()) {
            //开启周定位或配置变动
            LocationCenter.getIntance().requestNormalLocationUpdates(mNormalLocListener, minGatherInterval);
        } else if (minGatherInterval <= 0){
            //关闭周定位
            LocationCenter.getIntance().removeNormalLocationUpdates();
        }

        // Same rule for the direct-notify feed, which drives dispatchDirectUploadEvent through
        // mDirectNotifyLocListener.
        if (minUploadInterval > 0 && minUploadInterval != LocationCenter.getIntance().getDirectNotifyLocationUpdateIntervalMillis()) {
            //开启直接上传或配置变动
            LocationCenter.getIntance().requestDirectNotifyLocationUpdates(mDirectNotifyLocListener, minUploadInterval);
        } else if (minUploadInterval <= 0) {
            //关闭直接上传
            LocationCenter.getIntance().removeDirectNotifyLocationUpdates();
        }
    }
}
