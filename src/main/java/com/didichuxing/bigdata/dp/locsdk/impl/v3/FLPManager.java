/*
 * Fuses GPS, NMEA, Bluetooth and network positions through the fusion provider and fans each fused
 * fix out to registered listeners. The first requestListenFLP call runs start(), which starts the
 * NLP thread, wires the provider's log, location and NLP-model hooks, then subscribes to GPS, NMEA
 * and Bluetooth feeds. Removing the last listener runs stop(), which unsubscribes and drops those
 * references. GPS fixes are converted to GCJ02 before reaching the provider, so they share a frame
 * with the network results. The latest fused fix is cached for polling through getFLPLocation.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.telvevan.common.tracesdk.TraceUtils;
import com.didi.flp.FLPLocationListener;
import com.didi.flp.FLPNlpManager;
import com.didi.flp.FusionLocationProvider;
import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.data_structure.NetLocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.biz.BizManager;
import com.didichuxing.bigdata.dp.locsdk.biz.BizState;
import com.didichuxing.bigdata.dp.locsdk.biz.BizStateListener;
import com.didichuxing.coordinate.transformation.GCJ02Transform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class FLPManager implements BizStateListener {
    private Context mContext;
    private GpsManager mGpsManager;
    private FusionLocationProvider mFLPProvider;

    private long mLocateTime;                       // 定位时间
    private long mRequestTimeTag;                   // 请求时候带的时间tag
    /**
     * Written on the provider's callback thread and read by getFLPLocation from any caller; stop()
     * resets it to null.
     */
    private FLPLocation mFLPLocation;

    /**
     * Private so the only instance is the one InstanceHolder creates.
     */
    private FLPManager() {

    }

    /**
     * The holder class is only initialised on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        static final FLPManager sInstance = new FLPManager();
    }

    public static FLPManager getInstance() {
        return InstanceHolder.sInstance;
    }


    /**
     * Must run before the first requestListenFLP. Otherwise start() returns early, yet the
     * listener is still added, so the set is no longer empty and later requests never retry
     * start().
     */
    public void init(Context context) {
        mContext = context;
    }

    private void start() {
        if(mContext == null)
            return;

        // Started before the provider so that a requestNLPAsync arriving during provider start has
        // a running thread to post to.
        ThreadDispatcher.getFlpRequestDidiNlpThread().start();                          // 启动请求nlp用的线程

        mFLPProvider = FusionLocationProvider.getInstance(mContext.getApplicationContext());
        mFLPProvider.setFLPLogInterface(new IBamaiLogInterface() {
            @Override
            public void log(String logText) {
                LogHelper.logBamai(logText);
            }

            @Override
            public void forceLog(String logText) {
                LogHelper.forceLogBamai(logText);
            }
        });

        // FLP的监听器
        mFLPProvider.setFLPLocationListener(new FLPLocationListener() {
            @Override
            public void onLocationChanged(FLPLocation flpLocation) {
                // Adjusted before caching, so getFLPLocation and the listeners both see the
                // corrected timestamp.
                LocNTPHelper.adjustDIDIFLPTimestamp(flpLocation);                                   // 时间适配, 受服务器时间影响
                mFLPLocation = flpLocation;

                // Listeners are called on the work thread, not on the provider's callback thread.
                ThreadDispatcher.getWorkThread().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyListenersLocation(flpLocation);              // 通知监听者位置变化
                    }
                });
            }

            @Override
            public void onLocationError(int errorCode) {
            }
        });

        // 设置FLP中的NLP请求的具体实现(用什么来请求网络定位), 实现INLPModel接口, 通过setNLPResultListener返回结果
        mFLPProvider.setNLPModel(new FLPNlpManager.INLPModel() {
            @Override
            public void requestNLPAsync(final long ts, final Location loc) {            // 真正实现如何请求
                ThreadDispatcher.getFlpRequestDidiNlpThread().post(new Runnable() {
                    @Override
                    public void run() {
                        mRequestTimeTag = ts;
                        requestDIDINLP(loc);
                    }
                });
            }

            @Override
            public void setNLPResultListener(FLPNlpManager.NLPResultListener listener) {
                // Stored for requestDIDINLP's main-thread callbacks; until the provider sets it,
                // those callbacks are skipped.
                mNLPResultListener = listener;
            }
        });

        // The uid is set before start so that the provider already has it when it starts.
        mFLPProvider.setUid(TraceUtils.getUid(mContext));
        mFLPProvider.start();

        // gps的sdk
        mGpsManager = GpsManager.getInstance();
        mGpsManager.init(mContext);
        // GPS and NMEA listeners are added only after the provider exists, because both callbacks
        // forward to mFLPProvider.
        mGpsManager.requestListenGps(mGPSListener);
        mGpsManager.addGpsExtendInfoListener(mGpsExtendInfoListener);

        // 蓝牙的sdk
        mBTTransferManager = BluetoothTransferManager.getInstance();
        mBTTransferManager.requestListenerLocation(mBluetoothLocListener);

    }

    /**
     * Null until the provider calls setNLPResultListener. stop() does not clear it.
     */
    private FLPNlpManager.NLPResultListener mNLPResultListener;

    /**
     * Runs on the NLP thread and builds a fresh requester for each call, so requests on that
     * thread run one at a time.
     */
    private void requestDIDINLP(Location loc) {             // 定位请求会在这里
        if(loc == null){
            return;
        }

        DIDINLPRequester nlpRequester = new DIDINLPRequester(mContext);
        // Marks when the request began. Every NetLocation from this response carries this time,
        // not the arrival time.
        mLocateTime = System.currentTimeMillis();
        final long requestTimeTag = mRequestTimeTag;

        LocationServiceRequest request = nlpRequester.getRequestData();

        // Only the wifi and mixed flags go to the network. Any other flag is reported as
        // onNLPErr(0) without a request.
        if (request.valid_flag == ValidFlagEnum.wifi.ordinal()
                || request.valid_flag == ValidFlagEnum.mixed.ordinal()) {
            ErrInfo errInfo = new ErrInfo();
            final List<NetLocation> nlpLocations = new ArrayList<>();
            nlpRequester.appendExtraGPSData(loc, 1);
            LocationServiceResponse netResponse = nlpRequester.requestNetworkLocation(errInfo);     // 这里开始才是正式真正的请求
            // A null response or null location list gives no callback at all, neither a result nor
            // an error.
            if (netResponse != null && netResponse.locations != null) {     // 如果响应体是合法的
                for (location_info_t locationInfo : netResponse.locations) {            // location_info_t为一个结果结构
                    nlpLocations.add(fromNLPResponseLoc(locationInfo, mLocateTime));
                }

                // Results are posted to the main thread together with the tag captured above, so
                // the provider can match them to its request.
                ThreadDispatcher.getMainThread().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mNLPResultListener != null) {               // 这里会回调listener实例哦
                            // The tag was captured on the NLP thread when this request began, so
                            // a later requestNLPAsync cannot change the tag passed back.
                            mNLPResultListener.onNLPResult(requestTimeTag, nlpLocations);
                        }
                    }
                });
            }
        } else {        // 定位数据不合法
            ThreadDispatcher.getMainThread().post(new Runnable() {
                @Override
                public void run() {
                    if (mNLPResultListener != null) {
                        mNLPResultListener.onNLPErr(0);
                    }
                }
            });
        }
    }

    /**
     * Maps the seven trip and shift states to 0..6, for example ORDER_WAIT gives 3. Any other
     * state leaves Integer.MIN_VALUE.
     */
    private int convert2VDRBizState(BizState bizState) {
        int param = Integer.MIN_VALUE;
        switch (bizState) {
            case USER_DRIVER_START_OFF:
                param = 0;
                break;
            case USER_DRIVER_END_OFF:
                param = 1;
                break;
            case ORDER_PICKUP:
                param = 2;
                break;
            case ORDER_WAIT:
                param = 3;
                break;
            case ORDER_ONTRIP:
                param = 4;
                break;
            case ORDER_COMPLETE:
                param = 5;
                break;
            case ORDER_CANCEL:
                param = 6;
                break;
        }

        return param;
    }

    /**
     * Copies accuracy, confidence and the GCJ02 coordinates. The timestamp is the caller's request
     * start time, not a value from the response.
     */
    private NetLocation fromNLPResponseLoc(location_info_t nlpResponseLoc, long timeStart) {
        NetLocation loc = new NetLocation();
        loc.setTimeStamp(timeStart);
        loc.setAccuracy(nlpResponseLoc.accuracy);
        loc.setConfidence(nlpResponseLoc.confidence);
        loc.setLat(nlpResponseLoc.lat_gcj);                            // 响应体的得到的是GCJ02数据
        loc.setLon(nlpResponseLoc.lon_gcj);
        return loc;
    }

    /**
     * Stops the NLP thread first, then removes the listeners and nulls each reference. Callbacks
     * already in flight then find mFLPProvider null and do nothing. Each block is null-checked, so
     * calling stop twice is harmless.
     */
    private void stop() {
        LogHelper.logBamai("FLPManager stop mFLPProvider=" + mFLPProvider + " mGpsManager=" + mGpsManager);

        ThreadDispatcher.getFlpRequestDidiNlpThread().stop();               // 停止请求nlp用的线程

        if(mGpsManager != null){
            mGpsManager.removeListenGps(mGPSListener);
            mGpsManager.removeGpsExtendInfoListener(mGpsExtendInfoListener);
            mGpsManager = null;
        }

        if (mFLPProvider != null) {
            mFLPProvider.stop();
            mFLPProvider = null;
        }

        if (mBTTransferManager != null) {
            mBTTransferManager.removeListenerLocation(mBluetoothLocListener);
            mBTTransferManager = null;
        }

        BizManager.getIntance().unregisterBizStateListener(this);

        // Cleared so that getFLPLocation returns null instead of a stale fix once tracking stops.
        mFLPLocation = null;
    }

    public FLPLocation getFLPLocation() {
        return mFLPLocation;
    }

    public interface FLPListener {
        void onLocationChanged(FLPLocation flpLoc);
        void onLocationErr(int errCode);
    }

    /**
     * Copy-on-write lets notifyListenersLocation iterate on the work thread while other threads
     * add or remove, with no ConcurrentModificationException. Each loop sees a snapshot taken when
     * it starts.
     */
    CopyOnWriteArraySet<FLPListener> mListeners = new CopyOnWriteArraySet<>();  // 集合类(无序)
    public synchronized void removeListenFLP(FLPListener listener) {
        mListeners.remove(listener);
        // Also true when the removed listener was never registered and the set was already empty,
        // which runs stop() again.
        if (mListeners.size() == 0) {
            stop();
        }
    }


    /**
     * 外部SDK的调用方法
     */
    public synchronized void requestListenFLP(FLPListener listener) {
        // Synchronized with removeListenFLP, so start() and stop() only run when the set changes
        // between empty and non-empty.
        if (mListeners.size() == 0) {   // 若为0, 则启动
            start();
        }

        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 位置更新
     */
    private void notifyListenersLocation(final FLPLocation flpLocation) {
        // A listener removed during delivery can still get this fix, because the loop uses its
        // snapshot.
        for (FLPListener listener : mListeners) {
            listener.onLocationChanged(flpLocation);            // 向注册的监听器反馈消息
        }
    }

    /**
     * Business state changes do not affect fusion.
     */
    @Override
    public void onBizStateChanged(final BizState bizState, String currCityId, String newCityId) {
    }

    GpsManager.GPSListener mGPSListener = new GpsManager.GPSListener() {
        @Override
        public void onLocationChanged(OSLocationWrapper location) {
            // Fixes that arrive after stop() are dropped here.
            if (mFLPProvider != null) {             // 更新FLP

                // 更新GPSStatus
                if (mGpsManager != null) {
                    // The latest system GPS status and its time are pushed before each fix, so the
                    // provider judges the fix against current satellite data.
                    GpsStatus gpsStatus = mGpsManager.getSystemGpsStatus();
                    long gptStatusTime = mGpsManager.getSystemGpsStatusTime();
                    mFLPProvider.updateGpsStatus(gpsStatus, gptStatusTime);
                }

                // 构建location
                Location originalLocation = null;
                String e = "";

                // On API 25 and below, a failure to copy the location is caught; its message is
                // logged and the fix is dropped. On newer APIs an exception from the copy
                // propagates.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {               // SDK_INT <= N_MR1 时捕获构造异常
                    try {
                        originalLocation = new Location(location.getLocation());            // 进行包装
                    } catch (Exception exp) {
                        e = exp.getMessage();
                    }
                } else {
                    originalLocation = new Location(location.getLocation());
                }

                if (originalLocation == null) {
                    LogHelper.forceLogBamai("FLPManager-onLocationChanged-"
                            + ":location=null, SDK_INT:" + Build.VERSION.SDK_INT
                            + ", e:" + e);
                    return;
                }

                //转换为gcj
                double[] result = GCJ02Transform.transform(originalLocation.getLongitude(), originalLocation.getLatitude(), originalLocation.getAltitude());
                originalLocation.setLongitude(result[0]);
                originalLocation.setLatitude(result[1]);

                // The provider gets the GCJ02 copy; the caller's wrapped location is not modified.
                mFLPProvider.updateGPS(originalLocation);
            }

        }
    };

    GpsManager.GpsExtendInfoListener mGpsExtendInfoListener = new GpsManager.GpsExtendInfoListener() {
        @Override
        public void onNmeaInfoListener(String nmea, long timestamp) {
            if (mFLPProvider != null) {
                // Note the order: the timestamp comes before the sentence here, the reverse of the
                // callback's parameters.
                mFLPProvider.updateNmeaInfo(timestamp, nmea);
            }
        }

        @Override
        public void onGpsStatusListener() {
        }
    };


    //车载蓝牙设备处理逻辑
    private BluetoothTransferManager mBTTransferManager;
    BluetoothTransferManager.BluetoothLocationListener mBluetoothLocListener = new BluetoothTransferManager.BluetoothLocationListener() {
        @Override
        public void onLocationChanged(BluetoothLocation location) {
            // The listener is also checked, because the Bluetooth manager can deliver a fix before
            // this field is assigned.
            if (mFLPProvider != null && mBluetoothLocListener != null) {
                Location locationObj = location.toLocation();
                Bundle bundle = new Bundle();
                // The local elapsed realtime and the source byte go in the extras under fixed
                // keys, so the provider can read them from the Location.
                bundle.putLong("didi_bt_loc_elapsed_realtime", location.getLocalElapsedRealtime());
                bundle.putByte("didi_bt_loc_source", location.getSource());
                locationObj.setExtras(bundle);
                mFLPProvider.updateBluetoothLoc(locationObj);
            }
        }
    };
}
