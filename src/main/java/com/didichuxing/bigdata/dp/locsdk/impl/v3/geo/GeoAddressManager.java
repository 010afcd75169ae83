/*
 * Rate-limits reverse-geocoding requests for incoming location fixes and keeps the latest resolved
 * address in memory and, optionally, in local storage. reverseAddress filters each fix by
 * foreground state, an in-flight flag, provider, elapsed time and distance from the last resolved
 * point. postTask then marks a request as running, and getReverseAddress sends it through the POI
 * API. Network callbacks and setLastKnownAddress both post to a Handler, whose handleMessage
 * stores the new AddressWrapper, persists it and clears the in-flight flag.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.geo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.didi.flp.utils.CoordinateUtils;
import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.sdk.poibase.Constant;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.homecompany.PoiStoreWrapper;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class GeoAddressManager {

    private static final String TAG = "GeoAddressManager: ";
    private static final String PREFS_CACHED_GEOADDRESS = "PREFS_CACHED_GEOADDRESS";

    private Context mContext;

    private final Handler mHandler;

    private IPoiBaseApi mPoiBaseApi;

    /**
     * Last accepted result and the reference point for the time and distance filters in
     * reverseAddress. It stays null until the first success, a restored cache or
     * setLastKnownAddress.
     */
    private AddressWrapper mLastAddressWrapper;

    private final int mMinDisMeter;
    private final int mMinTimeMillis;
    private final boolean mSaveToLocal;
    private final boolean mUseNoneGps;

    /**
     * params needs at least four entries: distance in meters, interval in seconds, a save flag and
     * a non-GPS flag, where only 1 enables a flag. Example: {200, 30, 1, 0} gives 200 m, 30000 ms,
     * persistence on and GPS-only requests.
     */
    public GeoAddressManager(Context context, final int[] params) {
        this.mContext = context.getApplicationContext();
        this.mMinDisMeter = params[0];
        this.mMinTimeMillis = params[1] * 1000;
        this.mSaveToLocal = params[2] == 1;
        this.mUseNoneGps = params[3] == 1;
        // Handler() with no Looper argument binds to the constructing thread's Looper, so that
        // thread must have one and it receives every result message.
        this.mHandler = new MyHandler(this);
        this.mPoiBaseApi = PoiBaseApiFactory.createDidiApi(mContext);
        dolog("GeoAddressManager init, dis:" + mMinDisMeter + ", time:" + mMinTimeMillis + ", mSaveToLocal:" + mSaveToLocal + ", mUseNoneGps:" + mUseNoneGps);
    }

    /**
     * Prefers the in-memory result, otherwise reads the stored one, which is null when persistence
     * is off or reading fails.
     */
    public ReverseGeoResult getLastKnownGeoAddress() {
        if(mLastAddressWrapper != null && mLastAddressWrapper.getReverseAddress() != null) {
            return mLastAddressWrapper.getReverseAddress();
        }

        ReverseGeoResult localres = loadAddressFromLocal();
        if(localres != null) {
            // The stored result carries no point, so the wrapper sits at (0,0) with reverse time
            // now. The next request therefore waits the full interval and measures distance from
            // (0,0).
            mLastAddressWrapper = new AddressWrapper(0, 0, localres);
        }
        return localres;
    }

    public void setLastKnownAddress(ReverseGeoResult reverseAddress, String type) {
        // A result is accepted only if its first entry has base_info, because that entry's
        // coordinates become the wrapper's point.
        if(reverseAddress == null || reverseAddress.rego_result == null || reverseAddress.rego_result.size() <= 0 || reverseAddress.rego_result.get(0).base_info == null) {
            if (reverseAddress == null) {
                dolog("setLastKnownAddress fail, refer:" + type + ", reverseAddress is null");
            } else {
                dolog("setLastKnownAddress fail, refer:" + type + ", city:" + reverseAddress.city_name + ", " + reverseAddress.city_id);
            }
            return;
        }

        RpcPoiBaseInfo base_info = reverseAddress.rego_result.get(0).base_info;
        // Sent as MSG_SUCCESS, so this runs through the same path as a network result, including
        // saving to local storage and clearing isRunningReverse.
        final Message msg = mHandler.obtainMessage(MyHandler.MSG_SUCCESS);
        msg.obj = new AddressWrapper(base_info.lng, base_info.lat, reverseAddress);
        mHandler.sendMessage(msg);
        dolog("setLastKnownAddress ok, refer:" + type + ", city:" + reverseAddress.city_name + ", " + reverseAddress.city_id + ", " + base_info.lng + ", " + base_info.lat);
    }

    public void reverseAddress(DIDILocation location) {
        // Only in foreground, only when no request is outstanding, and by default only for fixes
        // whose provider is exactly "gps".
        if (AppStateMonitor.getInstance().getAppState() != AppStateMonitor.AppState.FOREGROUND) {  // 后台不查逆地址
            return;
        }

        if(isRunningReverse) {
            return;
        }

        if(mUseNoneGps == false) {  // 只在gps上查逆地址
            if(!"gps".equals(location.getProvider())) {
                return;
            }
        }

        if (mLastAddressWrapper == null) {
            postTask(location, "first");
        } else {
            // Both thresholds must be met. Example with 30000 ms and 200 m: a fix 40 s later but
            // 150 m away is skipped, while one 40 s later and 250 m away triggers a request.
            long detalTime = System.currentTimeMillis() - mLastAddressWrapper.getReverseTime();
            if(detalTime < mMinTimeMillis) {
                return;
            }

            int dis = (int) CoordinateUtils.calcdistance(mLastAddressWrapper.getLongitude(), mLastAddressWrapper.getLatitude(), location.getLongitude(), location.getLatitude());
            if(dis < mMinDisMeter) {
                return;
            }

            postTask(location, "detalTime:" + detalTime + ", distance:" + dis);
        }
    }

    /**
     * True from postTask until handleMessage processes a success or failure message, which blocks
     * new requests in between.
     */
    private boolean isRunningReverse;

    private void handleMessage(Message msg) {
        dolog("handleMessage, msg:" + msg);
        // Failure messages carry no object, so only the flag is cleared and the previous address
        // and stored copy remain.
        if (msg.what == MyHandler.MSG_SUCCESS && msg.obj instanceof AddressWrapper) {
            mLastAddressWrapper = (AddressWrapper) msg.obj;
            saveToLocal(mLastAddressWrapper.getReverseAddress());
            dolog("handleMessage, SUCCESS");
        }
        isRunningReverse = false;
    }

    private void postTask(DIDILocation location, String msg) {
        dolog("postTask: " + msg);
        isRunningReverse = true;
        getReverseAddress(location);
    }

    private ReverseGeoParam reverseGeoParam;
    /**
     * Built once and reused; each request overwrites only coordinates, accuracy and provider, with
     * current and target address both set to the fix position.
     */
    private void getReverseAddress(final DIDILocation location) {
        if (reverseGeoParam == null) {
            reverseGeoParam = new ReverseGeoParam();
            reverseGeoParam.productid = 260;
            reverseGeoParam.accKey = "YOUR_ACC_KEY";
            reverseGeoParam.platform = "2";
            reverseGeoParam.mapType = "dmap";
            reverseGeoParam.coordinate_type = "gcj02";
            reverseGeoParam.requester_type = "2";
            reverseGeoParam.callerId = Constant.CALLER_ID_DEFAULT_VALUE;
            reverseGeoParam.lang = "zh-CN";
            reverseGeoParam.currentAddress = new RpcPoiBaseInfo();
            reverseGeoParam.targetAddress = new RpcPoiBaseInfo();
        }
        reverseGeoParam.currentAddress.lat = location.getLatitude();
        reverseGeoParam.currentAddress.lng = location.getLongitude();
        reverseGeoParam.targetAddress.lat = location.getLatitude();
        reverseGeoParam.targetAddress.lng = location.getLongitude();

        reverseGeoParam.userLocAccuracy = String.valueOf(location.getAccuracy());
        reverseGeoParam.userLocProvider = String.valueOf(location.getProvider());

        // Each outcome, including a null success result, becomes a Handler message, so state
        // changes happen on the Handler's thread rather than the callback's.
        IHttpListener<ReverseGeoResult> iHttpListener = new IHttpListener<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult reverseGeoResult) {
                if (reverseGeoResult == null) {
                    dolog("onSuccess, but reverseGeoResult is null");
                    mHandler.sendEmptyMessage(MyHandler.MSG_FAILURE);
                } else {
                    dolog("onSuccess: reverseGeoResult:" + reverseGeoResult);
                    final Message msg = mHandler.obtainMessage(MyHandler.MSG_SUCCESS);
                    // Records the requested fix position, not coordinates from the response.
                    msg.obj = new AddressWrapper(location.getLongitude(), location.getLatitude(), reverseGeoResult);
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(IOException e) {
                dolog("onFail, e:" + e.getMessage());
                e.printStackTrace();
                mHandler.sendEmptyMessage(MyHandler.MSG_FAILURE);
            }
        };
        mPoiBaseApi.getReversePoiResult(reverseGeoParam, iHttpListener);
    }

    private ReverseGeoResult loadAddressFromLocal() {
        if(mSaveToLocal == false) {
            return null;
        }

        ReverseGeoResult geoResult = null;
        try {
            // Any exception from reading or parsing the stored JSON is logged and yields null.
            geoResult = PoiStoreWrapper.getInstance(mContext).getJsonObj(PREFS_CACHED_GEOADDRESS, ReverseGeoResult.class);
            dolog("loadAddressFromLocal, ok:" + geoResult);
        } catch (Exception e) {
            e.printStackTrace();
            dolog("loadAddressFromLocal, e:" + e.getMessage());
        }
        return geoResult;
    }

    private void saveToLocal(final ReverseGeoResult reverseAddress) {
        if(mSaveToLocal == false) {
            return;
        }

        // A null result, or persistence switched off, leaves the previously stored entry in place.
        if(reverseAddress == null) {
            return;
        }

        try {
            PoiStoreWrapper.getInstance(mContext).putJsonObj(PREFS_CACHED_GEOADDRESS, reverseAddress);
            dolog("saveToLocal, ok");
        } catch (Exception e) {
            e.printStackTrace();
            dolog("saveDataToLocal, fail, e:" + e.getMessage());
        }
    }

    private void dolog(String msg) {
        LogHelper.forceLogBamai(TAG + msg);
        Log.i(TAG, msg);
    }

    /**
     * Holds the manager weakly, so messages arriving after it is collected are dropped rather than
     * keeping it alive.
     */
    private static class MyHandler extends Handler {
        private final static int MSG_SUCCESS = 10000;
        private final static int MSG_FAILURE = 20000;
        private final WeakReference<GeoAddressManager> refer;

        public MyHandler(GeoAddressManager inst) {
            this.refer = new WeakReference<GeoAddressManager>(inst);
        }

        @Override
        public void handleMessage(Message msg) {
            if (refer == null || refer.get() == null) {
                return;
            }
            refer.get().handleMessage(msg);
        }
    }

}
