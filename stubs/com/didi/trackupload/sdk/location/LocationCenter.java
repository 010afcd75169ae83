/*
 * Stand-in for the track upload SDK's location center: two streams of fixes (normal gathering and
 * direct upload) from the app's location SDK, each at the nearest interval the location SDK offers
 * not longer than the one asked for; keeps the last fix.
 */
package com.didi.trackupload.sdk.location;

import android.content.Context;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public final class LocationCenter {

    private static final LocationCenter INSTANCE = new LocationCenter();

    private Context mContext;
    private volatile TrackLocationInfo mLastLocation;
    private final Stream mNormal = new Stream("track_normal");
    private final Stream mDirect = new Stream("track_direct");

    public static LocationCenter getIntance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public TrackLocationInfo getLastEffectiveLocation() {
        return mLastLocation;
    }

    public long getNormalLocationUpdateIntervalMillis() {
        return mNormal.intervalMillis;
    }

    public void requestNormalLocationUpdates(TrackLocationListener listener, int intervalMillis) {
        mNormal.request(listener, intervalMillis);
    }

    public void removeNormalLocationUpdates() {
        mNormal.remove();
    }

    public long getDirectNotifyLocationUpdateIntervalMillis() {
        return mDirect.intervalMillis;
    }

    public void requestDirectNotifyLocationUpdates(TrackLocationListener listener, int intervalMillis) {
        mDirect.request(listener, intervalMillis);
    }

    public void removeDirectNotifyLocationUpdates() {
        mDirect.remove();
    }

    private final class Stream implements DIDILocationListener {
        private final String moduleKey;
        private TrackLocationListener listener;
        long intervalMillis = -1;

        Stream(String moduleKey) {
            this.moduleKey = moduleKey;
        }

        void request(TrackLocationListener l, int millis) {
            remove();
            if (mContext == null) {
                return;
            }
            listener = l;
            intervalMillis = millis;
            DIDILocationUpdateOption option = new DIDILocationUpdateOption();
            option.setModuleKey(moduleKey);
            DIDILocationUpdateOption.IntervalMode mode = DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY;
            for (DIDILocationUpdateOption.IntervalMode m : DIDILocationUpdateOption.IntervalMode.values()) {
                if (m.getValue() <= millis && m.getValue() > mode.getValue()) {
                    mode = m;
                }
            }
            option.setInterval(mode);
            DIDILocationManager.getInstance(mContext).requestLocationUpdates(this, option);
        }

        void remove() {
            if (listener != null && mContext != null) {
                DIDILocationManager.getInstance(mContext).removeLocationUpdates(this);
            }
            listener = null;
            intervalMillis = -1;
        }

        @Override
        public void onLocationChanged(DIDILocation location) {
            TrackLocationInfo info = new TrackLocationInfo.Builder()
                    .lng(location.getLongitude()).lat(location.getLatitude())
                    .accuracy(location.getAccuracy()).speed(location.getSpeed())
                    .bearing(location.getBearing()).timestamp(location.getTime()).build();
            mLastLocation = info;
            TrackLocationListener l = listener;
            if (l != null) {
                l.onLocationChanged(info);
            }
        }

        @Override
        public void onLocationError(int errNo, ErrInfo errInfo) {
            TrackLocationListener l = listener;
            if (l != null) {
                l.onLocationError(errNo, errInfo == null ? "" : String.valueOf(errInfo));
            }
        }

        @Override
        public void onStatusUpdate(String provider, int status, String description) {
        }
    }
}
