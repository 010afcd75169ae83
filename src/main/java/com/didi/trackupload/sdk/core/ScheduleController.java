package com.didi.trackupload.sdk.core;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;

/**
 * The clocks of the track SDK: one gather schedule and one upload schedule, driven by the
 * location streams ({@link ScheduleDirectUploadImpl}). Called on the core thread.
 */
public final class ScheduleController {

    /**
     * One schedule for the whole process; getSchedule always returns this instance.
     */
    private static final ISchedule SCHEDULE = new ScheduleDirectUploadImpl();

    private ScheduleController() {
    }

    public static ISchedule getSchedule() {
        return SCHEDULE;
    }

    /**
     * The gather and upload clocks are requested and removed independently of each other.
     */
    public interface ISchedule {
        int getGatherScheduleSeconds();

        void requestGatherSchedule(OnScheduleListener scheduleListener, int intervalSeconds);

        void removeGatherSchedule();

        int getUploadScheduleSeconds();

        void requestUploadSchedule(OnScheduleListener scheduleListener, int intervalSeconds);

        void removeUploadSchedule();
    }

    public interface OnScheduleListener {
        /** A tick of the schedule's clock (seconds since it started) with the location of that tick. */
        void onEventSchedule(long clockSeconds, TrackLocationInfo location);

        /** Every tick of the upload clock that has a location. */
        void onBaseClockSchedule(long clockSeconds);
    }

    /**
     * Pairs a listener with the interval, in seconds, it asked for.
     */
    static final class OnScheduleListenerWrapper {
        final OnScheduleListener listener;
        final int intervalSeconds;

        OnScheduleListenerWrapper(OnScheduleListener listener, int intervalSeconds) {
            this.listener = listener;
            this.intervalSeconds = intervalSeconds;
        }
    }
}
