/*
 * Fuses GPS, bluetooth, network and map-matching inputs into one stream of FLPLocation updates for
 * a single FLPLocationListener. Every public entry point posts its work to a private
 * HandlerThread, so the *Internal methods, the delayed runnables and most fields are handled in
 * order on that one thread. A raw fix gets satellite and HDOP extras, passes a chain of filters,
 * then goes into VDR and the fusion engine behind JniUtils, and locationOutPutStrategy turns the
 * engine's result into the output. Delayed runnables handle lost GPS, the switch to relative
 * bluetooth positions and stopping network queries. start must run before fixes are fused, and
 * stop resets all of this state.
 */
package com.didi.flp.v2;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.didi.flp.Const;
import com.didi.flp.FLPLocationListener;
import com.didi.flp.FLPNlpManager;
import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.NmeaInfoManager;
import com.didi.flp.NoFusionListener;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.data_structure.GpsStatusWrapper;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Pos2TunnelDistResult;
import com.didi.flp.data_structure.TunnelInfo;
import com.didi.flp.events.HawiisdkEventSetSlopeStatus;
import com.didi.flp.events.HawiisdkEventSetTunnelFlag;
import com.didi.flp.gnss.GnssAssistManager;
import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.FileUtils;
import com.didi.flp.utils.StringUtils;
import com.didi.flp.v2.entity.InternalLocation;
import com.didi.flp.v2.gps_quality_estimate.GPSQualityEstimator;
import com.didi.flp.v2.scene_loc_fusion.BadGPSFusion;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.weltetor.loc.transfer.adapter.BTLocTransferManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FusionLocationProvider extends com.didi.flp.FusionLocationProvider {


    private static final float QUALITY_THRESHOLD = 0.5f;
    /**
     * Period at which mHandleLostGps runs again once GPS is considered lost.
     */
    private static final long OUTPUT_LOC_LOST_GPS_GAP_TIME_MS = 1000;
    /**
     * Quiet time after the last accepted fix before mHandleLostGps first fires; each accepted fix
     * restarts this wait.
     */
    private static final long CHECK_LOST_GPS_GAP_TIME_MS = 1500;
    /**
     * Delay after the last non-bluetooth fix before mHandlerOutputBTLoc tries to switch output to
     * relative bluetooth positions.
     */
    private static final long CHECK_OUTPUT_BT_LOC_GAP_TIME_MS = 1200;
    /**
     * After this many milliseconds with no accepted fix, mCheckStopNlpTask stops network location
     * queries.
     */
    private static final long WITHOUT_GPS_STOP_WIFI = 8000;

    /**
     * Budget given to mGpsCanFilterCount when the tunnel flag drops from 2 to 0;
     * filterGpsOutInTunnel decrements before it checks, so at most seven of the following fixes
     * can be dropped.
     */
    private static final int GPS_CAN_FILTER_MAX_NUMBER = 8;

    // 相对蓝牙位置的有效时间间隔，由 flpsdk_use_bt_loc_relative_time 配置
    private long mBTLocSwitchValidGapTimeMs = 300;

    // 存放最新的两个蓝牙位置数据
    private ArrayList<Location> mBluetoothLocList = new ArrayList<>();

    // 是否使用蓝牙位置
    private boolean mUsedBluetoothLoc = true;
    // 是否使用隧道中的蓝牙位置
    private boolean mUsedBluetoothLocInTunnel = true;
    // 是否使用蓝牙出隧道片段的位置
    private boolean mUsedBluetoothLocExitingTunnel = true;
    // 蓝牙相对位置
    private boolean mIsRelativeBluetoothLoc = false;
    // 蓝牙绝对位置
    private boolean mUsedBluetoothAbsLoc = false;
    // 是否接收蓝牙位置
    private boolean mIsReceiveBtLoc = true;

    /**
     * Last location handed to the listener; it is the previous point for line direction and the
     * base for relative bluetooth positions, and stopInternal clears it.
     */
    private FLPLocation mLastFlpLocation;
    /**
     * VDR result from the latest fix or lost-GPS tick, attached to each output location; it may be
     * null when VDR has no estimate.
     */
    private DidiVDRLocation mLastVdrLocation;

    /**
     * Network fixes arriving here go to updateNetLocation, which ignores them unless the provider
     * is running.
     */
    @Deprecated
    private NLPManager.NetLocationListener mNetLocationListener
            = new NLPManager.NetLocationListener() {

        @Override
        public void onNetLocation(NetLocation location) {
            updateNetLocation(location);
        }
    };

    private NLPManager mDiDiNLPManager;
    private FLPLocationListener mListener;

    /**
     * Becomes true only after VDR starts in startInternal; while false, updateGPSInternal passes
     * raw fixes straight to the listener without fusion.
     */
    private volatile boolean mIsRunning = false;
    private long mMinUpdateTime = 1000;
    private Context mContext;
    private HandlerThread mWorkThread;
    /**
     * Set to null once destroyFLP quits the thread; after that every posting method does nothing.
     */
    private volatile Handler mWorkHandler;

    /**
     * Tunnel state used by the filters: 0 enables the out-of-tunnel filter and 2 the in-tunnel
     * filters; setTunnelFlagInternal may raise a reported 0 to 2.
     */
    private volatile int mTunnelFlag = 0;
    /**
     * Flag held before the most recent setTunnelFlagInternal call; the pair 2 then 0 marks leaving
     * a tunnel until the next flag update replaces it.
     */
    private volatile int mPreviousTunnelFlag = 0;
    /**
     * Ensures the filter parameters are logged once per provider instance; stopInternal does not
     * reset these.
     */
    private boolean mLoggedFilterParams = false;
    private boolean mLoggedfilterTunnelGpsParams = false;
    private boolean mUploadBluetoothLocation4Statistics = false;
    private boolean mUpdateTunnelFlag = false;
    /**
     * Set by requestNLPApolloConfig; true only when a network configuration was returned, and then
     * the first accepted fix starts network queries.
     */
    private volatile boolean mAllowPostQuery = false;
    private String mPhoneType = "";
    private String mPhoneDescription = "";
    private String modelBaseDirPath = "";
    /**
     * Newest map-matching info; filterGpsOutInTunnel reads it, and getLastMMInfo reads it from the
     * caller's thread.
     */
    private volatile VDRLinkInfo mLastVDRLinkInfo;

    private VDRManager2 mVDRManager;
    /**
     * Slope status stamped on every output location; it stays 0 unless the elevated-road switch is
     * on.
     */
    private volatile int mSlopeStatus = 0;

    /**
     * Recent output locations, oldest first, capped at eleven by locationOutPutStrategy and passed
     * to the bluetooth-period GPS filter.
     */
    private ArrayList<FLPLocation> mLocationList = new ArrayList<>();

    /**
     * Latest satellite status snapshot; stopInternal replaces it with a fresh instance.
     */
    private GpsStatusWrapper mGpsStatusWrapper = new GpsStatusWrapper();


    private NmeaInfoManager mNmeaInfoManager = null;
    /**
     * Out-of-tunnel filter budget; together with mOutTunnelTime it is armed in
     * setTunnelFlagInternal and zeroed by stopInternal.
     */
    private int mGpsCanFilterCount = 0;
    private long mOutTunnelTime = 0;
    private boolean mIsAllowGpsOutTunnelFilter = false;

    private String mUid;

    /**
     * With a null context nothing is set up: no work thread or handler exists, and every posting
     * method becomes a no-op. Configuration is read once here, so a new instance is needed to pick
     * up changed ApolloProxy values. The network intervals are loaded before startInternal reads
     * Const.mNormalMinInterval.
     */
    public FusionLocationProvider(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        mPhoneDescription = WsgSecInfo.model(mContext) + " " + android.os.Build.FINGERPRINT;
        mWorkThread = new HandlerThread("FLP_INTERNAL_THREAD");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());

        requestNLPApolloConfig();
        requestFLPApollo();
        mUsedBluetoothAbsLoc = ApolloProxy.getInstance().requestAllowBluetoothAbsoluteLoc();
        mUsedBluetoothLocInTunnel = ApolloProxy.getInstance().requestUseBluetoothLocInTunnel();
        mUsedBluetoothLocExitingTunnel = ApolloProxy.getInstance().requestUseBluetoothLocExitingTunnel();
        mUploadBluetoothLocation4Statistics = ApolloProxy.getInstance().requestUploadBtLoc4Statistics();
        mBTLocSwitchValidGapTimeMs = ApolloProxy.getInstance().requestBluetoothRelativeLocTime();
        mUpdateTunnelFlag = ApolloProxy.getInstance().requestAllowUpdateTunnelFlag();

        mNmeaInfoManager = new NmeaInfoManager(mContext);

        // An empty path here makes startInternal return before the provider starts running.
        modelBaseDirPath = copyModel();
        StringUtils.toBamai("[FLP] --> V2 Init and Create Thread");

        mIsAllowGpsOutTunnelFilter = ApolloProxy.getInstance().requestGpsOutInTunnel();
    }

    @Override
    public void start() {
        // Posting keeps start in order with every other update, since all of them run on the same
        // work thread.
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    startInternal();
                }
            });
        }
    }

    private void primaryApollo2Bamai() {
        StringUtils.force2Bamai("[FLP] --> apollo : flpsdk_upload_bluetooth_location_4_statistics - "
                + mUploadBluetoothLocation4Statistics);
        StringUtils.force2Bamai("[FLP] --> apollo : flpsdk_use_bluetooth_absolute_loc - "
                + mUsedBluetoothAbsLoc);
        StringUtils.force2Bamai("[FLP] --> apollo : locsdk_start_bluetooth_transfer#flp_use_loc_in_tunnel - "
                + mUsedBluetoothLocInTunnel);
        StringUtils.force2Bamai("[FLP] --> apollo : locsdk_start_bluetooth_transfer#flp_use_loc_exiting_tunnel - "
                + mUsedBluetoothLocExitingTunnel);
        StringUtils.force2Bamai("[FLP] --> apollo : flpsdk_use_bt_loc_relative_time#time_ms - "
                + mBTLocSwitchValidGapTimeMs);
        StringUtils.force2Bamai("[FLP] --> apollo : flpsdk_update_tunnel#enable - "
                + mUpdateTunnelFlag);
        StringUtils.force2Bamai("[FLP] --> apollo :flp_sdk_gps_out_tunnel - "
                + mIsAllowGpsOutTunnelFilter);
    }

    /**
     * Configuration is logged on every call, but a second call while running changes nothing else.
     * VDR, network and fallback fusion are wired to the work handler before the models load. If
     * the model path is empty the method returns early and leaves mIsRunning false, so later fixes
     * are passed through unfused.
     */
    private void startInternal() {
        primaryApollo2Bamai();
        if (mIsRunning) {
            return;
        }
        StringUtils.force2Bamai("[FLP] --> FLP V2 start");
        // 注入无融合接口
        BadGPSFusion badGPSFusion = BadGPSFusion.getInstance();
        badGPSFusion.setNoFusionListener(mNoFusionListener);
        badGPSFusion.setWorkHandler(mWorkHandler);
        // 初始化VDR
        mVDRManager = VDRManager2.getInstance();
        mVDRManager.init(mContext, mWorkHandler);
        mVDRManager.setPhoneType(mPhoneType);

        if (StringUtils.mLogInterface != null) {
            mVDRManager.setBaMaiLogInterface(StringUtils.mLogInterface);
        }

        // 配置NLP
        mDiDiNLPManager = NLPManager.getInstance();
        mDiDiNLPManager.setPostInterval(Const.mNormalMinInterval);
        mDiDiNLPManager.setWorkHandler(mWorkHandler);
        mDiDiNLPManager.setNetLocationListener(mNetLocationListener);
        // 打开模型
        if (modelBaseDirPath.equals("")) {
            StringUtils.force2Bamai("[FLP] --> Start error : Model Base Dir Path Get Error!!");
            return;
        }

        // Both models are read from the directory filled by copyModel; a failure is only logged
        // and start continues.
        try {
            boolean qualityObsLength =
                    JniUtils.initModel(modelBaseDirPath + "gps_quality_flp4.model");
            boolean obsModelLength =
                    JniUtils.initObsModel(modelBaseDirPath + "obs_flp4.model");
            StringUtils.toBamai("quality model" + modelBaseDirPath
                    + " , " + qualityObsLength + " , " + obsModelLength);
        } catch (Throwable exception) {
            StringUtils.force2Bamai("quality model" + modelBaseDirPath + " , " + exception.toString());
        }

        mVDRManager.startVDR();
        mIsRunning = true;
        // mIsRunning is already true here, so a failure in startFlp is logged and the provider
        // still counts as running.
        try {
            JniUtils.startFlp();
        } catch (Throwable exception) {
            StringUtils.force2Bamai("[FLP] --> JniUtils.startFlp:" + exception.getMessage());
        }
        mVDRManager.startSensorTrace();

        // A UID set before start is applied here; setUid on its own only stores it.
        if (!TextUtils.isEmpty(mUid)) {
            mVDRManager.setTraceUID(mUid);
        }
    }

    @Override
    public void updateGPS(final Location location) {
        // The same Location instance is posted, and its extras are edited later on the work
        // thread.
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateSystemGpsInternal(location);
                }
            });
        }
    }

    /**
     * While the bluetooth-period estimator rejects fixes, they stop here before any state changes.
     * The first fix it lets through resets the estimator and turns bluetooth reception back on.
     * The fix is then tagged with the latest satellite count, signal level and GGA HDOP before it
     * enters updateGPSInternal.
     */
    private void updateSystemGpsInternal(Location location) {

        if (mNmeaInfoManager != null) {
            mNmeaInfoManager.updateGps(location);
        }

        // 使用蓝牙位置期间的 GPS 过滤
        FilterGpsInUsingBtLocEstimator estimator = FilterGpsInUsingBtLocEstimator.getInstance();
        FLPLocation lastLocation = mLastFlpLocation;
        // -1 stands for no HDOP when there is no NMEA manager.
        double hdop = mNmeaInfoManager == null ? -1 : mNmeaInfoManager.getNewestHdop();
        if (estimator.estimate(mLocationList, lastLocation, location, hdop)) {
            return;
        }

        FilterGpsInUsingBtLocEstimator.getInstance().reset();

        // Reception may have been switched off while leaving a tunnel; a GPS fix that passes the
        // estimator switches it back on.
        if (!mIsReceiveBtLoc) {
            mIsReceiveBtLoc = true;
        }

        // Extras are created when missing so the keys below can always be written; the tunnel
        // filters later read the satellite count from them.
        if (location.getExtras() == null) {
            location.setExtras(new Bundle());
        }
        Bundle bundle = location.getExtras();
        int fixSatelliteNum = mGpsStatusWrapper.getFixSatelliteNum();
        float signalLevel = mGpsStatusWrapper.getGpsSignalLevel();
        float hdop2 = mNmeaInfoManager.getNewestHdop();

        // 移除已有的值，再写入当前的值
        if (bundle.containsKey("didi_fix_satellite_num")) {
            bundle.remove("didi_fix_satellite_num");
        }
        if (bundle.containsKey("didi_signal_level")) {
            bundle.remove("didi_signal_level");
        }
        if (bundle.containsKey("didi_nmea_gga_hdop")) {
            bundle.remove("didi_nmea_gga_hdop");
        }


        bundle.putInt("didi_fix_satellite_num", fixSatelliteNum);
        bundle.putFloat("didi_signal_level", signalLevel);
        bundle.putFloat("didi_nmea_gga_hdop", hdop2);

        updateGPSInternal(location);
    }

    /**
     * Shared path for system fixes and for absolute and relative bluetooth positions. Any
     * non-bluetooth fix ends bluetooth output mode. When running, a fix that passes the jump,
     * in-tunnel and out-of-tunnel filters restarts the timers, goes into VDR and then the engine,
     * and the fused result is published through locationOutPutStrategy. VDR is updated first, so
     * the VDR result passed to JniUtils and BadGPSFusion comes from this fix.
     */
    private void updateGPSInternal(Location location) {
        if (location == null) {
            return;
        }
        //update Bluetooth Location Flag
        boolean flag = LocUtils.isBluetoothLocation(location);
        if (!flag) {
            mUsedBluetoothLoc = false;
            mIsRelativeBluetoothLoc = false;
        }
        // When not running, the fix is passed through without fusion; a bluetooth fix is output
        // only when absolute bluetooth positions are allowed, otherwise nothing is output.
        if (!mIsRunning && mListener != null) {
            if (!flag) {
                mListener.onLocationChanged(FLPLocation.transOriginGPS2FLP(location));
            } else if (mUsedBluetoothAbsLoc) {
                mListener.onLocationChanged(FLPLocation.transBTGPS2FLP(location));
            }
            return;
        }

        // Reached only when no listener is set, whether running or not, because the not-running
        // case with a listener returned above.
        if (!mIsRunning || mListener == null) {
            HashMap<String, Object> error = new HashMap<>();
            // error message
            error.put("running", String.valueOf(mIsRunning));
            error.put("loc_null", String.valueOf(location == null));
            error.put("listener", String.valueOf(mListener == null));
            OmegaSDK.trackEvent("flp_update_gps_error", error);
            return;
        }

        // gps 跳点过滤
        if (filterJumpGps(location)) {
            return;
        }

        // 隧道中bad gps 过滤
        if (filterBadGpsInTunnel(location)) {
            return;
        }

        // 出隧道后 gps 过滤
        if (filterGpsOutInTunnel(location)) {
            return;
        }

        // 重置判定丢 GPS 的计时
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacks(mHandleLostGps);
            mWorkHandler.postDelayed(mHandleLostGps, CHECK_LOST_GPS_GAP_TIME_MS);
        }

        // Only a real GPS fix delays the bluetooth switch, so while only bluetooth fixes arrive,
        // the switch fires 1200 ms after the last GPS fix.
        if (mWorkHandler != null && !flag) {
            // 当前为 GPS 位置
            // 使用延时判定是否切换为相对蓝牙位置
            mWorkHandler.removeCallbacks(mHandlerOutputBTLoc);
            mWorkHandler.postDelayed(mHandlerOutputBTLoc, CHECK_OUTPUT_BT_LOC_GAP_TIME_MS);
        }

        // GPS 源输入VDR
        mVDRManager.updateGPS(location);
        DidiVDRLocation vdrLocation = mVDRManager.getVDRLocation();
        if (vdrLocation != null) {
            try {
                JniUtils.updateVDRLocation(vdrLocation);
            } catch (Throwable exception) {
                StringUtils.force2Bamai("[FLP] --> JniUtils.updateVDRLocation:" + exception.getMessage());
            }

        }
        mLastVdrLocation = vdrLocation;

        // GPS 源输入融合算法
        updateGps2Jni(location);

        // Network queries stop after 8000 ms without an accepted fix, and each fix restarts that
        // wait.
        mDiDiNLPManager.setNewestLocation(location);
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacks(mCheckStopNlpTask);
            mWorkHandler.postDelayed(mCheckStopNlpTask, WITHOUT_GPS_STOP_WIFI);
        }

        // Network queries start with the first accepted fix, and only when a network configuration
        // was loaded.
        if (mAllowPostQuery && !mDiDiNLPManager.isRunning()) {
            mDiDiNLPManager.start();
            StringUtils.toBamai("[FLP] --> get GPS and start NL "
                                + location.getTime() + " , " + location.getLongitude() + " , "
                                + location.getLatitude());
        }

        BadGPSFusion.getInstance().updateGps(location, vdrLocation, System.currentTimeMillis());
        try {
            // The engine result is read right after the update; a thrown error skips this output
            // and leaves later fixes unaffected.
            InternalLocation fuseLocation = JniUtils.getFuseLocation();
            locationOutPutStrategy(fuseLocation);
        } catch (Throwable exception) {
            StringUtils.force2Bamai("[FLP] --> JniUtils.getFuseLocation:" + exception.getMessage());
        }
    }

    /**
     * 过滤出隧道后 gps 过滤
     *
     * @param location location
     * @return true 过滤
     */
    private boolean filterGpsOutInTunnel(Location location) {

        // Works only outside a tunnel, when enabled, within 5 s of leaving one, and while budget
        // remains. The budget drops on every fix that gets this far, dropped or not. A fix is
        // dropped when the bearing from the planned-link projection point to the fix differs from
        // the planned direction by 90 degrees or more; a difference of 120 drops it, 45 keeps it.
        if (mLastVDRLinkInfo == null) {
            return false;
        }

        if (location == null) {
            return true;
        }


        // 仅在隧道外处理
        if (mTunnelFlag != 0) {
            return false;
        }

        if (!mIsAllowGpsOutTunnelFilter) {
            return false;
        }

        if (mGpsCanFilterCount > 0) {
            mGpsCanFilterCount -= 1;
        }

        // Once 5 s have passed the budget is zeroed, so any leftover budget cannot apply later.
        if (SystemClock.elapsedRealtime() - mOutTunnelTime >= 5000) {
            // 出隧道达到 5s
            mGpsCanFilterCount = 0;
            return false;
        }
        long mPlanLinkID = mLastVDRLinkInfo.mPlanLinkID;
        if (mPlanLinkID <= 0 || mGpsCanFilterCount <= 0) {
            return false;
        }

        if (mOutTunnelTime <= 0 || SystemClock.elapsedRealtime() - mOutTunnelTime >= 5000) {
            return false;
        }

        double lon = mLastVDRLinkInfo.mPlanProjLon;
        double lat = mLastVDRLinkInfo.mPLanProjLat;
        // The projection point is stored in Mercator coordinates and converted, so the bearing is
        // computed in longitude and latitude like the fix.
        double[] lonLat = CoordinateUtils.transMercator2LonLat(lon, lat);
        double locAngle = CoordinateUtils.computeLocAngle(lonLat[0], lonLat[1],
                location.getLongitude(), location.getLatitude());

        double diff = CoordinateUtils.getAbsDiffAngle(locAngle, mLastVDRLinkInfo.mPlanDirection);
        StringUtils.force2Bamai("[FLP] --> filterGpsOutInTunnel:" + diff + ","
                + mLastVDRLinkInfo.mPlanProjLon + "," + mLastVDRLinkInfo.mPLanProjLat
                + "," + location.getLongitude() + "," + location.getLatitude());

        return diff >= 90;
    }

    /**
     * 跳点过滤
     *
     * @param location location
     * @return true 过滤
     */
    private boolean filterJumpGps(Location location) {
        if (location == null) {
            return true;
        }
        boolean f = false;
        // A thrown error in the jump check lets the fix through instead of dropping it.
        try {
            long elapsedRealtime = getLocationElapsedRealtime(location);
            f = JniUtils.isJump4Gps(location, elapsedRealtime);
        } catch (Throwable exception) {
            StringUtils.force2Bamai("[FLP] --> JniUtils.isJump4Gps:" + exception.getMessage());
        }
        return f;
    }

    /**
     * Returns nanoseconds on every API level. From API 17 it uses the fix's own timestamp; before
     * that it uses the current clock in milliseconds, or the stored bluetooth elapsed-realtime
     * extra for bluetooth fixes, times 1,000,000. For example, 12,345 ms becomes 12,345,000,000
     * ns.
     */
    private long getLocationElapsedRealtime(Location location) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return location.getElapsedRealtimeNanos();
        } else {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (LocUtils.isBluetoothLocation(location)) {
                elapsedRealtime = location.getExtras().getLong("didi_bt_loc_elapsed_realtime");
            }

            elapsedRealtime = elapsedRealtime * 1000000; // 转换为纳秒
            return elapsedRealtime;
        }
    }

    /**
     * Any error counts as not being in a continuous tunnel, so callers fall back to the ordinary
     * tunnel rules.
     */
    private boolean inContinuousTunnel() {
        boolean f = false;
        try {
            f = JniUtils.inContinuousTunnel();
        } catch (Throwable e) {

        }
        return f;
    }

    /**
     * 判断隧道中 gps 是否可以过滤
     *
     * @param location gps 位置
     * @return true 过滤
     */
    private boolean filterBadGpsInTunnel(Location location) {
        // 仅在隧道内处理
        if (mTunnelFlag != 2) {
            return false;
        } else {
            // Inside a tunnel, the latest GGA message is logged, then the fix's distance to the
            // tunnel is computed and drives both rules below.
            if (mNmeaInfoManager != null) {
                NmeaInfoManager.NmeaMessage newestGGAMessage = mNmeaInfoManager
                        .getNewestGGAMessage();
                if (newestGGAMessage != null) {
                    StringUtils.toBamai(newestGGAMessage.toString());
                }
            }
            // restore dist
            Pos2TunnelDistResult posTunnelDist = new Pos2TunnelDistResult(-1, false);

            try {
                posTunnelDist = JniUtils.mapPos2TunnelDist(location);
            } catch (Throwable e) {
                StringUtils.toBamai("exception when compute dist:\n" + Log.getStackTraceString(e));
                e.printStackTrace();
            }
            if (posTunnelDist == null) {
                return false;
            }
            final double distance = posTunnelDist.getDist();
            final boolean outTunnelFlag = posTunnelDist.isOutTunnel();

            if (outTunnelFlag) {
                // 在隧道外
                return false;
            }

            // Outside a continuous tunnel, params[0] equal to 1 enables this rule, [2] is the
            // distance limit and [1] the accuracy limit. With limits 100 and 30, a fix 300 away
            // with accuracy 50 is reported and dropped, and one with accuracy 20 is only reported.
            if (!inContinuousTunnel()) {
                long[] filterBadGpsParams = ApolloProxy.getFilterBadGpsParams();
                if (!mLoggedFilterParams) {
                    StringUtils.force2Bamai("FLP:v2 filter gps params:" + filterBadGpsParams[0] + ","
                            + filterBadGpsParams[1] + "," + filterBadGpsParams[2]);
                    mLoggedFilterParams = true;
                }
                if (filterBadGpsParams[0] == 1 && distance > filterBadGpsParams[2]) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("acc", location.getAccuracy());
                    params.put("lon", location.getLongitude());
                    params.put("lat", location.getLatitude());
                    params.put("dist", distance);
                    params.put("out_tunnel", outTunnelFlag ? 1 : 0);
                    Omega.trackEvent("long_mm_dist_gps_in_tunnel", params);
                    if (location.getAccuracy() > filterBadGpsParams[1]) {
                        StringUtils.toBamai(String.format("filter gps:%.6f,%.6f,%.6f,%.6f",
                                Double.valueOf(location.getLongitude()), Double.valueOf(location.getLatitude()),
                                Float.valueOf(location.getAccuracy()), Double.valueOf(distance)));
                        return true;
                    }
                }
            }

            // 距隧道 200 米以内的非蓝牙 gps，按卫星信息过滤
            if (distance < 200 && distance >= 0 && !LocUtils.isBluetoothLocation(location)) {
                return filterTunnelGpsWithoutSatellites(location, inContinuousTunnel());
            }
            return false;
        }
    }

    /**
     * 隧道中按卫星数和平均信号强度过滤 gps
     *
     * @param location          gps 位置
     * @param inContinuousTunnel 是否在连续隧道
     * @return true 过滤
     */
    private boolean filterTunnelGpsWithoutSatellites(Location location,
                                                     boolean inContinuousTunnel) {
        if (location == null) {
            return false;
        }
        // Indices: [0] enables the ordinary rule, [1] is its minimum satellite count and [2] its
        // minimum average signal; [3] is the minimum count in a continuous tunnel, where 0 turns
        // filtering off. In either enabled case an invalid status wrapper drops the fix.
        long[] filterInterval = ApolloProxy.getFilterTunnelGpsNoSatellites();
        if (!mLoggedfilterTunnelGpsParams) {
            StringUtils.force2Bamai("[FLP] --> filter no satellites params:"
                    + filterInterval[0] + "," + filterInterval[1] + ","
                    + filterInterval[2]
                    + "," + filterInterval[3]);
            mLoggedfilterTunnelGpsParams = true;
        }
        int satelliteNum = mGpsStatusWrapper.getFixSatelliteNum();
        float signalLevel = mGpsStatusWrapper.getFixGpsSignalLevel();
        // 没有卫星信息，不处理
        if (satelliteNum == -1
                && signalLevel < 0) {
            return false;
        }

        try {
            if (inContinuousTunnel) {
                // 连续隧道中
                if (filterInterval[3] == 0) {
                    return false;
                }
                if (!mGpsStatusWrapper.valid()) {
                    return true;
                } else if (satelliteNum < filterInterval[3]) {
                    StringUtils.force2Bamai("[FLP] --> filter no satellites gps use satellite num in "
                                            + "continuous tunnel,"
                                            + Long.toString(location.getTime()) + ","
                                            + Double.toString(location.getLongitude())
                                            + ","
                                            + Double.toString(location.getLatitude()) + ","
                                            + Integer.toString(location.getExtras().getInt(
                            "didi_fix_satellite_num")));
                    return true;
                }
            } else {
                if (filterInterval[0] == 0) {
                    return false;
                }
                if (!mGpsStatusWrapper.valid()) {
                    return true;
                } else if (satelliteNum < filterInterval[1]) {
                    StringUtils.force2Bamai("[FLP] --> filter no satellites gps use satellite num,"
                                            + Long.toString(location.getTime())
                                 + "," + Double.toString(location.getLongitude())
                                            + ","
                                            + Double.toString(location.getLatitude()) + ","
                            + Integer.toString(location.getExtras().getInt(
                            "didi_fix_satellite_num")));
                    return true;
                }
                if (satelliteNum > 0 && signalLevel >= 0) {
                    // 计算平均信号强度
                    float signalLevelAvg = signalLevel / satelliteNum;
                    if (signalLevelAvg < filterInterval[2]) {
                        StringUtils.force2Bamai("[FLP] --> filter no satellites gps use snr avg,"
                                                + Long.toString(location.getTime())
                                     + "," + Double.toString(location.getLongitude())
                                                + "," + Double.toString(location.getLatitude())
                                                + "," + signalLevelAvg);
                        return true;
                    }
                }
            }
        } catch (Throwable te) {
            StringUtils.force2Bamai("[FLP] --> filterTunnelGpsWithoutSatellites:" + te.getMessage());
        }
        return false;
    }

    @Deprecated
    private void estimateLocationQuality(InternalLocation flpLocation) {
        // Rates the fix with GPSQualityEstimator and passes the level, with the fix timestamp, to
        // the engine.
        GPSQualityEstimator estimator = GPSQualityEstimator.getInstance();
        int qualityLevel = estimator.estimateGPS(flpLocation);
        try {
            JniUtils.updateQuality(flpLocation.getTimestamp(), qualityLevel);
        } catch (Throwable exception) {
            StringUtils.force2Bamai("[FLP] --> JniUtils.updateQuality:" + exception.getMessage());
        }
    }

    /**
     * 丢 GPS 点时更新 VDR 和融合位置
     */
    private void outputLocLostGps() {

        // Produces an output without a new fix: VDR's current estimate is pushed into the engine
        // and the fused result is published as it would be after a fix.
        DidiVDRLocation vdrLocation = mVDRManager.getVDRLocation();
        if (vdrLocation != null) {
            try {
                JniUtils.updateVDRLocation(vdrLocation);
            } catch (Throwable exception) {
                StringUtils.force2Bamai("[FLP] --> JniUtils.updateVDRLocation:" + exception.getMessage());
            }
        }
        mLastVdrLocation = vdrLocation;

        try {
            InternalLocation fuseLocation = JniUtils.getFuseLocation();
            locationOutPutStrategy(fuseLocation);
        } catch (Throwable exception) {
            StringUtils.force2Bamai("[FLP] --> JniUtils.getFuseLocation:" + exception.getMessage());
        }
    }

    @Override
    public void stop() {
        // Queued behind any updates already posted, so those are processed before the state is
        // torn down.
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopInternal();
                }
            });
        }
    }

    @Override
    public void destroyFLP() {
        // The thread is torn down only once stopped. The check runs on the work thread, after any
        // stop posted before it; it goes through its own handler, so the
        // removeCallbacksAndMessages in stopInternal does not drop it.
        if (mWorkHandler != null) {
            new Handler(mWorkHandler.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!mIsRunning && mWorkThread != null) {
                        mWorkThread.quit();
                        mWorkThread = null;
                        mWorkHandler = null;
                    }
                }
            });
        }
    }

    /**
     * 设置日志接口
     *
     * @param baiduLogInterface 日志回调接口
     */
    @Override
    public void setFLPLogInterface(IBamaiLogInterface baiduLogInterface) {
        // A static field, so the log interface is shared by every provider instance and handed to
        // VDR in startInternal.
        StringUtils.mLogInterface = baiduLogInterface;
    }

    @Override
    public void setMMInfo(final VDRLinkInfo vdrLinkInfo) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setMMInfoInternal(vdrLinkInfo);
                }
            });
        }
    }

    @Override
    public VDRLinkInfo getLastMMInfo() {
        return mLastVDRLinkInfo;
    }

    /**
     * While running, the engine gets the link first and the tunnel distances it returns are
     * written into the same VDRLinkInfo, so VDR receives them. The object is stored as the latest
     * info even when not running. The last output timestamp and the projection point go to the
     * bluetooth transfer manager.
     */
    private void setMMInfoInternal(VDRLinkInfo vdrLinkInfo) {
        if (mIsRunning) {
            GnssAssistManager.getInstance().updateMM(vdrLinkInfo);
            try {
                JniUtils.updateMM(vdrLinkInfo);
                TunnelInfo tunnelDistance = JniUtils.getTunnelInfo();
                vdrLinkInfo.mTunnelDistance = tunnelDistance.getCurrentTunnelDistance();
                vdrLinkInfo.mTraveledTunnelDistance = tunnelDistance
                        .getCurrentTraveledTunnelDistance();
            } catch (Throwable exception) {
                StringUtils.force2Bamai("[FLP] --> JniUtils.getFuseLocation:" + exception.getMessage());
            }
        }

        if (mIsRunning && mVDRManager != null) {
            mVDRManager.setMMInfo(vdrLinkInfo);
        }
        if (mTunnelFlag == 1
                || mTunnelFlag == 2) {

            StringUtils.toBamai("[FLP] --> set MM info " + mIsRunning + " , " + vdrLinkInfo
                    .mPlanLinkID);
        }
        if (mIsRunning && mLastFlpLocation != null) {
            HashMap<String, String> dataCache = new HashMap<>();
            dataCache.put("timestamp_loc", String.valueOf(mLastFlpLocation.getTimestamp()));
            dataCache.put("linkId", String.valueOf(vdrLinkInfo.mPlanLinkID));
            dataCache.put("projLng", String.valueOf(vdrLinkInfo.mPlanProjLon));
            dataCache.put("projLat", String.valueOf(vdrLinkInfo.mPLanProjLat));
            BTLocTransferManager.getInstance()
                    .setLocData(2, dataCache);
        }
        mLastVDRLinkInfo = vdrLinkInfo;
    }

    @Override
    public void setTunnelFlag(final int tunnelFlag) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setTunnelFlagInternal(tunnelFlag);
                }
            });
        }
        EventBus.getDefault().post(new HawiisdkEventSetTunnelFlag(tunnelFlag));
    }

    /**
     * The final flag is chosen in two steps. A reported 0 becomes 2 when the update switch is on
     * and the engine estimates a tunnel, which also sets manual to 1. While the flag is already 2,
     * a continuous tunnel keeps it at 2 whatever was reported. For example, with current 2,
     * reported 0 and a continuous tunnel, the flag stays 2 and the out-of-tunnel filter is not
     * armed.
     */
    private void setTunnelFlagInternal(int tunnelFlag) {
        int nnTunnelFlag = tunnelFlag;
        int manual = 0;
        // 是否修改隧道状态为隧道内
        // apollo: flpsdk_update_tunnel
        if (nnTunnelFlag == 0 && mUpdateTunnelFlag) {
            try {
                manual = JniUtils.inTunnelByFlpEstimate() ? 1 : 0;
                if (manual != 0) {
                    nnTunnelFlag = 2;
                    OmegaSDK.trackEvent("tech_locsdk_flp_update_tunnel_flag",
                            new HashMap<String, Object>());
                    StringUtils.force2Bamai("[FLP] --> estimate in tunnel , modify tunnel flag  to 2");
                }
            } catch (Throwable exception) {
                exception.printStackTrace();
            }
        }

        if (mTunnelFlag == 2) {
            // 判断是否是连续穿越隧道
            if (inContinuousTunnel()) {
                if (nnTunnelFlag != 2) {
                    StringUtils.force2Bamai("[FLP] --> in continuous tunnel , modify tunnel flag: "
                            + nnTunnelFlag + " to 2");
                }
                nnTunnelFlag = 2;
            }
        }
        // Every call moves the old flag into mPreviousTunnelFlag, so the exit state lasts only
        // until the next call.
        mPreviousTunnelFlag = mTunnelFlag;
        mTunnelFlag = nnTunnelFlag;

        // Leaving a tunnel (2 then 0) arms the out-of-tunnel filter with 8 fixes and a 5 s window
        // starting now.
        if (mIsAllowGpsOutTunnelFilter) {
            if (mPreviousTunnelFlag == 2
                    && mTunnelFlag == 0) {
                mOutTunnelTime = SystemClock.elapsedRealtime();
                mGpsCanFilterCount = GPS_CAN_FILTER_MAX_NUMBER;
            }
        }

        // VDR and the engine receive the final flag, not the reported one; manual tells the engine
        // whether the estimate raised it.
        if (mVDRManager != null) {
            mVDRManager.setTunnelFlag(nnTunnelFlag);
        }
        if (mTunnelFlag == 1 || mTunnelFlag
                == 2) {
            StringUtils.toBamai("[FLP] --> set tunnel flag " + mIsRunning + " , "
                                + nnTunnelFlag + " , " + mTunnelFlag);
        }

        try {
            JniUtils.updateTunnelStatusAndSource(nnTunnelFlag, manual);
        } catch (Throwable exception) {
            StringUtils.force2Bamai("[FLP] --> JniUtils.updateTunnelStatus:" + exception.getMessage());
        }
    }

    @Override
    public void setSlopeStatus(final int slopeStatus) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setSlopeStatusInternal(slopeStatus);
                }
            });
        }
        EventBus.getDefault().post(new HawiisdkEventSetSlopeStatus(slopeStatus));
    }

    private void setSlopeStatusInternal(int slopeStatus) {
        // Slope is applied only while running; with the elevated-road switch off, mSlopeStatus is
        // forced to 0, so outputs carry 0 while GnssAssistManager still gets the real value.
        if (mIsRunning) {
            GnssAssistManager.getInstance().updateSlopeStatus(slopeStatus);
            if (mVDRManager != null) {
                if (ApolloProxy.getInstance().requestAllowVDRElevatedRoadDetaction()) {
                    //服务器开启，全局参数提供给VDR
                    StringUtils.force2Bamai("[FLP] --> apollo : vdrsdk_elevated_road_detaction - true");
                    mSlopeStatus = slopeStatus;
                    mVDRManager.setSlopeStatus(slopeStatus);
                } else {
                    //apollo没开启，坡度状态置为 0，不提供给VDR
                    mSlopeStatus = 0;
                }

            }
        }
    }


    @Override
    public void setTunnelGeoPoints(final GeoPoint[] tunnelGeoPoints) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setTunnelGeoPointsInternal(tunnelGeoPoints);
                }
            });
        }
    }

    private void setTunnelGeoPointsInternal(GeoPoint[] tunnelGeoPoints) {
        try {
            // A failure is logged, and the tunnel points are then not set in the engine.
            JniUtils.setTunnelGeoPoints(tunnelGeoPoints);
        } catch (Throwable exception) {
            StringUtils.force2Bamai("[FLP] --> JniUtils.setTunnelGeoPoints:" + exception.getMessage());
        }
    }

    @Override
    public void setVDRInertialConfig(final boolean enable, final Map<String, String> configs) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setVDRInertialConfigInternal(enable, configs);
                }
            });
        }
    }

    private void setVDRInertialConfigInternal(boolean enable, Map<String, String> configs) {
        try {
            // Failures are printed and otherwise ignored.
            JniUtils.setInertialConfig(enable, configs);
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void updateGpsStatus(final GpsStatus status, final long updateTime) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateGpsStatusInternal(status, updateTime);
                }
            });
        }
    }

    @Override
    public void updateNmeaInfo(final long nmeaTimestamp, final String nmeaStr) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateNmeaInfoInternal(nmeaTimestamp, nmeaStr);
                }
            });
        }
    }

    private void updateGpsStatusInternal(GpsStatus status, long updateTime) {
        if (status == null) {
            return;
        }

        // GnssAssistManager gets every status; the wrapper and VDR take only statuses that
        // sameGpsStatus does not report as the same.
        GnssAssistManager.getInstance().updateGnssStatus(status, updateTime);

        if (mGpsStatusWrapper.sameGpsStatus(status, updateTime)) {
            return;
        }
        mGpsStatusWrapper.setGpsStatus(status, updateTime);

        if (mVDRManager != null && status != null) {
            mVDRManager.updateGpsStatus(status);
        }
    }

    private void updateNmeaInfoInternal(long nmeaTimestamp, String nmeaStr) {
        // The HDOP and GGA data used by the filters and outputs come from the NMEA manager fed
        // here.
        mNmeaInfoManager.updateNmeaInfo(nmeaStr, nmeaTimestamp);
        if (mVDRManager != null) {
            mVDRManager.updateNmeaInfo(nmeaTimestamp, nmeaStr);
        }
    }


    private void updateGps2Jni(Location location) {

        if (location == null) {
            return;
        }

        try {
            // Passes the fix with its nanosecond timestamp; a thrown error leaves this fix out of
            // the engine.
            long elapsedRealtime = getLocationElapsedRealtime(location);
            JniUtils.updateGps(location, elapsedRealtime);
        } catch (Throwable exception) {
            StringUtils.force2Bamai("[FLP] --> JniUtils.updateGps:" + exception.getMessage());
        }
    }

    private void stopInternal() {
        // Does nothing unless running. It clears NMEA, VDR, network, assist and fallback-fusion
        // state, resets bluetooth mode, removes every message and timer posted through
        // mWorkHandler, frees the models and stops the engine. The managers are set to null and
        // fetched again by the next startInternal, and mIsRunning turns false last.
        if (mIsRunning) {
            if (mNmeaInfoManager != null) {
                mNmeaInfoManager.clear();
            }
            mVDRManager.stopVDR();
            mDiDiNLPManager.stop();
            GnssAssistManager.getInstance().clear();
            mVDRManager.stopSensorTrace();

            //清空后无融合的历史状态
            BadGPSFusion.getInstance().clearHistory();
            GPSQualityEstimator.getInstance().clear();

            // Bluetooth mode returns to the values set at construction.
            mUsedBluetoothLoc = true;
            mIsRelativeBluetoothLoc = false;
            mIsReceiveBtLoc = true;

            mLocationList.clear();
            mLastFlpLocation = null;
            mLastVdrLocation = null;

            if (mWorkHandler != null) {
                mWorkHandler.removeCallbacksAndMessages(null);
            }

            mVDRManager = null;
            mDiDiNLPManager = null;

            try {
                JniUtils.freeModel();
            } catch (Throwable exception) {
                StringUtils.force2Bamai("[FLP] --> model free exception : " + exception.toString());
            }

            // Tunnel state is reset, but mPreviousTunnelFlag keeps its last value.
            mTunnelFlag = 0;
            mSlopeStatus = 0;
            mOutTunnelTime = 0;
            mGpsCanFilterCount = 0;

            try {
                JniUtils.stopFlp();
            } catch (Throwable exception) {
                StringUtils.force2Bamai("[FLP] --> JniUtils.stopFlp:" + exception.getMessage());
            }
            mGpsStatusWrapper = new GpsStatusWrapper();

            mIsRunning = false;
            StringUtils.force2Bamai("[FLP] --> Stop status : run" + mIsRunning);
        }
    }

    private void locationOutPutStrategy(final InternalLocation internalLocation) {

        // Results with a non-positive latitude or longitude are rejected, both from the engine and
        // after conversion.
        if (internalLocation == null
                || internalLocation.getLatitude() <= 0.0 || internalLocation.getLongitude() <= 0.0) {
            return;
        }
        Location btLocation = null;
        // The bluetooth fix attached for statistics must be at most 20 s old: at clock 100,000 ms,
        // a fix stamped 75,000,000,000 ns is 25,000 ms old and is dropped.
        if (mUploadBluetoothLocation4Statistics && mBluetoothLocList.size() > 0) {
            btLocation = mBluetoothLocList.get(mBluetoothLocList.size() - 1);
            long elapsedRealtime = getLocationElapsedRealtime(btLocation);
            if (SystemClock.elapsedRealtime() - elapsedRealtime / 1000000 > 2 * 10 * 1000) {
                // 超过 20 秒的蓝牙位置视为无效
                btLocation = null;
            }
        }
        FLPLocation flpLocation = FLPLocation.transInternalLocation2FLP(
                internalLocation, mSlopeStatus, mTunnelFlag, btLocation,
                mNmeaInfoManager.getNewestHdop(), mLastVdrLocation,
                mGpsStatusWrapper.getFixSatelliteNum());

        if (mListener == null || flpLocation == null || flpLocation.getLatitude() <= 0.0
                || flpLocation.getLongitude() <= 0.0) {
            return;
        }

        // Outputs with no timestamp get the current clock, so addLineDirection and the 3000 ms
        // check have a time to compare.
        if (flpLocation.getElapsedRealtime() <= 0) {
            flpLocation.setElapsedRealtime(SystemClock.elapsedRealtime());
        }

        if (mLastFlpLocation != null) {
            addLineDirection(mLastFlpLocation, flpLocation);
        }

        // The listener gets the location before VDR and the history do; the history entry is then
        // the previous point for the next output.
        mListener.onLocationChanged(flpLocation);
        mVDRManager.updateFLPLoc(flpLocation);

        // Removing one entry when there are more than ten, then adding, keeps at most eleven:
        // eleven becomes ten, then eleven again.
        if (mLocationList.size() > 10) {
            mLocationList.remove(0);
        }

        mLocationList.add(flpLocation);
        mLastFlpLocation = flpLocation;
    }

    /**
     * Registered with BadGPSFusion in startInternal; when fusion is not possible, the engine is
     * forced off fusion for bad GPS and the quality estimator is told to change its quality.
     */
    private NoFusionListener mNoFusionListener = new NoFusionListener() {
        @Override
        public void onCanNotFusion() {


            try {
                JniUtils.forceNotFusionOnBadGps();
            } catch (Throwable exception) {
                StringUtils.force2Bamai("[FLP] --> JniUtils.forceNotFusionOnBadGps:" + exception.getMessage());
            }

            GPSQualityEstimator.getInstance().forceChangeQuality();
        }
    };

    /**
     * Fires 1500 ms after the last accepted fix, then reposts itself every 1000 ms until a fix
     * cancels it or stopInternal clears the queue. Each tick ends relative bluetooth mode, tells
     * the engine GPS is lost and outputs a VDR-based position. The repost comes before the output,
     * so a failing output does not stop the ticks.
     */
    private Runnable mHandleLostGps = new Runnable() {
        @Override
        public void run() {
            StringUtils.toBamai("[FLP] --> lost gps !");
            mIsRelativeBluetoothLoc = false;
            try {
                JniUtils.lostGps();
            } catch (Throwable throwable) {
                StringUtils.force2Bamai("[FLP] --> JniUtils.lostGps:" + throwable.getMessage());
            }
            if (mWorkHandler != null) {
                mWorkHandler.postDelayed(mHandleLostGps, OUTPUT_LOC_LOST_GPS_GAP_TIME_MS);
            }
            outputLocLostGps();
        }
    };

    /**
     * Sets the bearing from the previous output to this one only when they are at most 3000 ms
     * apart and both have coordinate type 1; otherwise the line direction is left as converted.
     */
    private void addLineDirection(FLPLocation lastLocation, FLPLocation currentLocation) {
        if (currentLocation.getElapsedRealtime() - lastLocation.getElapsedRealtime() > 3000) {
            return;
        }
        double lastLon = lastLocation.getLongitude();
        double lastLat = lastLocation.getLatitude();
        if (lastLocation.getCoordinateType() != 1) {
            return;
        }

        double curLon = currentLocation.getLongitude();
        double curLat = currentLocation.getLatitude();
        if (currentLocation.getCoordinateType() != 1) {
            return;
        }

        double lineDirection = CoordinateUtils
                .computeLocAngle(lastLon, lastLat, curLon, curLat);

        currentLocation.setLineDirection(lineDirection);
    }

    @Deprecated
    private void updateNetLocation(NetLocation netLocation) {
        // Network fixes reach quality estimation, fallback fusion and the engine only while
        // running.
        if (mIsRunning) {
            GPSQualityEstimator.getInstance().updateNetworkLocation(netLocation);
            BadGPSFusion.getInstance().updateNetLocation(netLocation);

            try {
                JniUtils.updateNetLocation(netLocation);
            } catch (Throwable exception) {
                StringUtils.force2Bamai("[FLP] --> JniUtils.updateNetLocation:" + exception.getMessage());
            }
        }

    }

    @Override
    public void setFLPLocationListener(FLPLocationListener listener) {
        // Read on the work thread; with no listener, fixes are neither passed through nor output.
        this.mListener = listener;
    }

    @Override
    public void setNLPModel(FLPNlpManager.INLPModel model) {
        NLPManager.getInstance().setNLPModel(model);
    }


    @Override
    public void updateBluetoothLoc(final Location loc) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateBluetoothLocInternal(loc);
                }
            });
        }
    }

    @Override
    public void setUid(String uid) {
        // Only stored here; the next startInternal forwards it to VDR.
        mUid = uid;
    }

    /**
     * Checks run in order. Positions in a tunnel are ignored when in-tunnel use is off. While
     * leaving a tunnel with exit use off, reception turns off until a GPS fix passes the
     * estimator. Extras must exist, and the source byte must be 0 or 1, where a missing key reads
     * as 0.
     */
    private void updateBluetoothLocInternal(Location location) {
        if (mTunnelFlag != 0 && !mUsedBluetoothLocInTunnel) {
            return;
        }

        if (!mUsedBluetoothLocExitingTunnel && mPreviousTunnelFlag
                == 2 && mTunnelFlag == 0) {
            //屏蔽蓝牙出隧道片段数据
            mIsReceiveBtLoc = false;
            return;
        }

        if (!mIsReceiveBtLoc) {
            return;
        }

        Bundle bundle = location.getExtras();
        if (bundle == null) {
            StringUtils.toBamai("[FLP] bt location extras is null");
            return;
        }

        // The tag is written before the source check, so a fix rejected below still carries it.
        bundle.putInt("didi_gps_source", 11);

        byte locationType = bundle.getByte("didi_bt_loc_source");
        if (locationType != 0 && locationType != 1) {
            return;
        }

        // Once two fixes are held, index 1 is always the newest.
        if (mBluetoothLocList.size() == 2) {
            mBluetoothLocList.remove(0);
        }

        mBluetoothLocList.add(location);
        // In relative mode a new relative position is computed from the pair; otherwise, with
        // absolute use allowed, the fix itself goes through updateGPSInternal.
        if (mUsedBluetoothLoc) {
            if (mIsRelativeBluetoothLoc) {
                outputBluetoothRelativeLoc();
            } else {
                if (mUsedBluetoothAbsLoc) {
                    StringUtils.toBamai("[FLP] : use bluetooth absolute location : "
                            + location.toString());
                    updateGPSInternal(location);
                }
            }
        }
    }

    /**
     * Fires 1200 ms after the last real GPS fix and switches to relative bluetooth mode even when
     * it cannot output yet, so the next bluetooth fix produces a relative position. It outputs at
     * once only if the newest bluetooth fix is at most mBTLocSwitchValidGapTimeMs old; with 300, a
     * fix stamped 400 ms ago waits for the next bluetooth update.
     */
    private Runnable mHandlerOutputBTLoc = new Runnable() {
        @Override
        public void run() {
            StringUtils.toBamai("[FLP] try output bluetooth location ");
            mUsedBluetoothLoc = true;
            mIsRelativeBluetoothLoc = true;

            if (mBluetoothLocList.size() < 2) {
                return;
            }

            Location secondBTLocation = mBluetoothLocList.get(1);
            long locTimestamp = secondBTLocation.getExtras().getLong("didi_bt_loc_elapsed_realtime");
            long gapTime = SystemClock.elapsedRealtime() - locTimestamp;
            // 超时，相对定位无意义
            if (gapTime > mBTLocSwitchValidGapTimeMs) {
                StringUtils.toBamai("[FLP] last bluetooth location time > 800");
                return;
            }
            outputBluetoothRelativeLoc();
        }
    };

    /**
     * Needs both stored bluetooth fixes. When the engine accepts them, it computes a position
     * relative to the last output. That position carries the newest fix's time, source 0 and gps
     * source tag 12, and then enters updateGPSInternal, so it passes the same filters and fusion
     * as any fix.
     */
    private void outputBluetoothRelativeLoc() {
        if (mBluetoothLocList.size() < 2) {
            StringUtils.toBamai("[FLP] outputBluetoothRelativeLoc: bluetooth "
                    + "location size < 2");
            return;
        }
        Location secondBTLocation = mBluetoothLocList.get(1);
        long locTimestamp = secondBTLocation.getExtras().getLong("didi_bt_loc_elapsed_realtime");
        try {
            boolean flag = JniUtils.useBtLoc(mBluetoothLocList);
            if (flag) {
                Location btLoc = JniUtils.getRelativeBtLocation(
                        mBluetoothLocList, mLastFlpLocation);

                if (btLoc == null || btLoc.getLatitude() <= 0.0
                        || btLoc.getLongitude() <= 0.0) {
                    StringUtils.toBamai("[FLP] outputBluetoothRelativeLoc: "
                            + "bluetooth relative location error");
                    return;
                }
                StringUtils.toBamai("[FLP] outputBluetoothRelativeLoc: bluetooth"
                        + " relative location :" + btLoc.toString());

                // Fresh extras replace whatever the engine returned, so only the keys written
                // below are present.
                btLoc.setExtras(new Bundle());
                // The timestamp is copied so getLocationElapsedRealtime on API 17 and later sees
                // the bluetooth fix's time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    btLoc.setElapsedRealtimeNanos(
                            secondBTLocation.getElapsedRealtimeNanos());
                }
                btLoc.getExtras().putByte("didi_bt_loc_source",
                        (byte) 0);
                btLoc.getExtras().putLong("didi_bt_loc_elapsed_realtime",
                        locTimestamp);
                btLoc.getExtras().putInt("didi_gps_source", 12);

                updateGPSInternal(btLoc);
            }
        } catch (Throwable exception) {
            StringUtils.force2Bamai("[FLP] --> outputBluetoothRelativeLoc:" + exception.getMessage());
        }
    }


    /**
     * Runs 8000 ms after the last accepted fix. Stopping network queries also clears the quality
     * estimator, and the next accepted fix restarts queries if they are allowed.
     */
    private Runnable mCheckStopNlpTask = new Runnable() {
        @Override
        public void run() {
            mDiDiNLPManager.stop();
            GPSQualityEstimator.getInstance().clear();
        }
    };


    @Deprecated
    private void requestNLPApolloConfig() {
        // Four intervals are written into static Const fields; a null result turns network queries
        // off for this instance.
        long[] intervals = ApolloProxy.getInstance().requestNLPConfigure();
        if (intervals != null) {
            mAllowPostQuery = true;
            Const.mNormalMinInterval = intervals[0];
            Const.mNormalMaxInterval = intervals[1];
            Const.mFusionMinInterval = intervals[2];
            Const.mFusionMaxInterval = intervals[3];
        } else {
            mAllowPostQuery = false;
        }
    }

    private void requestFLPApollo() {
        // Phone type derived from the model and build fingerprint, passed to VDR at start.
        mPhoneType = ApolloProxy.getInstance().getPhoneType(mPhoneDescription);
    }

    /**
     * 拷贝模型到私有路径
     *
     * @return String
     */
    private String copyModel() {
        // Returns the directory with a trailing slash so model names can be appended, or an empty
        // string when there is no files directory, which stops startInternal.
        String basePath = "";
        File fileDir = mContext.getFilesDir();
        if (fileDir != null) {
            basePath = fileDir.getAbsolutePath() + File.separator;
            String flpPath = basePath + "FLPSDK/";
            FileUtils.copyAssetsToDst(mContext, "quality_models", flpPath);
            basePath = flpPath;
        }
        return basePath;
    }
}
