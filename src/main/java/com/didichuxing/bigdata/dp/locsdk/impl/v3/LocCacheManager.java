/*
 * Keeps four short in-memory histories of recent location inputs: the service's own network fixes,
 * GPS fixes, system network fixes and cell identities. Each history has the newest entry at index
 * 0 and is capped by a count from the configuration fetched once at construction. The update
 * methods add entries, and the getters return copies stamped with each entry's age in seconds.
 * After init, when the configuration enables local saving, the lists are loaded from the poi store
 * once and written back whenever the app moves to the background; otherwise the stored lists are
 * overwritten. Every method that touches the lists is synchronized on the single instance, so
 * loads, saves, updates and reads never interleave.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Cgi;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.sdk.poibase.homecompany.PoiStoreWrapper;
import com.sdk.poibase.store.AddressPoiStore;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 缓存定位相关数据管理类
 */
public class LocCacheManager {

    private static LocCacheManager sInstance; // 单例实例

    /**
     * Set by the first init call; any later call returns at once, so the context and the app-state
     * listener are set up only once.
     */
    private volatile boolean mInited;

    // apollo 配置参数
    private final ApolloProxy.LocsdkCacheLocParams mCacheLocParams;

    // 上下文
    private Context mContext;

    /**
     * Last app state seen, read by isInBackground; volatile because the listener and the worker
     * threads both read it.
     */
    private volatile AppStateMonitor.AppState mAppState;

    private static final String TAG = "LocCacheManager: ";

    private LocCacheManager() {

        // Seeds the state so that the first listener callback saves only if the state actually
        // changed from this value.
        mAppState = AppStateMonitor.getInstance().getAppState();
        // Read once here, so count limits and the save_to_local flag do not change for the life of
        // the singleton.
        mCacheLocParams = ApolloProxy.getLocsdkCacheLocParams();

        dolog("init p:" + mCacheLocParams);
    }

    public static LocCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (LocCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new LocCacheManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // The flag is checked and set without a lock, so only calls that come one after another
        // are kept to a single setup.
        if (mInited) {
            return;
        }

        mInited = true;

        // The application context is held instead of the caller's context, since the singleton
        // outlives any single screen.
        mContext = context.getApplicationContext();

        if (mCacheLocParams.save_to_local) {
            // When init runs on the main thread, the load moves to a worker; on any other thread
            // it runs inline before init returns.
            postToNoneUIThread(new Runnable() {
                @Override
                public void run() {
                    loadDataFromLocal();
                }
            });

            AppStateMonitor.getInstance().addOnAppStateChangedListener(new AppStateMonitor.OnAppStateChangedListener() {
                @Override
                public void onAppStateChanged(AppStateMonitor.AppState appState) {
                    // Repeated callbacks with an unchanged state are ignored, so a save runs once
                    // per move into the background.
                    if (mAppState != appState) {
                        mAppState = appState;
                        if (isInBackground()) {
                            postToNoneUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    saveDataToLocal();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            postToNoneUIThread(new Runnable() {
                @Override
                public void run() {
                    deleteAllLocalData();
                }
            });
        }
    }

    /**
     * Loaded entries are appended after any entries that updates already added, so stored entries
     * count as older and are trimmed first. For example, with a cap of 3, two fresh entries and
     * four stored ones, the list grows to six and the last three stored entries are removed.
     */
    private synchronized void loadDataFromLocal() {
        dolog("loadDataFromLocal, t::" + Thread.currentThread());

        try {
            final AddressPoiStore addressPoiStore = PoiStoreWrapper.getInstance(mContext);

            final List<pre_didi_nlp_t> cachePreDDNLPList = addressPoiStore.getList(PREFS_PRE_DDNLP_LIST, pre_didi_nlp_t.class);
            if (cachePreDDNLPList != null) {
                dolog("loadDataFromLocal, cachePreDDNLPList:" + cachePreDDNLPList.size());
                mPreDDNLPList.addAll(cachePreDDNLPList);

                while (mPreDDNLPList.size() > mCacheLocParams.req_nlp_pre_nlp_count) {
                    mPreDDNLPList.remove(mPreDDNLPList.size() - 1);
                }
            } else {
                dolog("loadDataFromLocal, cachePreDDNLPList is null");
            }

            final List<pre_gps_t> cachePreGpsList = addressPoiStore.getList(PREFS_PRE_GPS_LIST, pre_gps_t.class);
            if (cachePreGpsList != null) {
                dolog("loadDataFromLocal, cachePreGpsList:" + cachePreGpsList.size());
                mPreGpsList.addAll(cachePreGpsList);

                while (mPreGpsList.size() > mCacheLocParams.req_nlp_pre_gps_count) {
                    mPreGpsList.remove(mPreGpsList.size() - 1);
                }
            } else {
                dolog("loadDataFromLocal, cachePreGpsList is null");
            }

            final List<sys_nlp_t> cachePreSysNlpList = addressPoiStore.getList(PREFS_PRE_SYS_NLP_LIST, sys_nlp_t.class);
            if (cachePreSysNlpList != null) {
                dolog("loadDataFromLocal, cachePreSysNlpList:" + cachePreSysNlpList.size());
                mPreSysNlpList.addAll(cachePreSysNlpList);

                while (mPreSysNlpList.size() > mCacheLocParams.req_nlp_pre_sys_nlp_count) {
                    mPreSysNlpList.remove(mPreSysNlpList.size() - 1);
                }
            } else {
                dolog("loadDataFromLocal, cachePreSysNlpList is null");
            }

            final List<Cgi> cachePreCellList = addressPoiStore.getList(PREFS_PRE_CELL_LIST, Cgi.class);
            if (cachePreCellList != null) {
                dolog("loadDataFromLocal, cachePreCellList:" + cachePreCellList.size());
                mPreCellList.addAll(cachePreCellList);

                while (mPreCellList.size() > mCacheLocParams.req_nlp_cell_precells_count) {
                    mPreCellList.remove(mPreCellList.size() - 1);
                }
            } else {
                dolog("loadDataFromLocal, cachePreCellList is null");
            }
        } catch (Exception e) {
            e.printStackTrace();

            dolog("loadDataFromLocal, e:" + e.getMessage());

            // On any failure, all four stored keys are overwritten; lists filled before the
            // failing step keep their entries.
            deleteAllLocalData();
        }
    }

    private synchronized void deleteAllLocalData() {
        dolog("deleteAllLocalData, t::" + Thread.currentThread());

        try {
            final AddressPoiStore addressPoiStore = PoiStoreWrapper.getInstance(mContext);
            // Writes an empty value over each of the four keys used by the load and save methods,
            // and leaves the in-memory lists as they are.
            addressPoiStore.putAndSave(PREFS_PRE_DDNLP_LIST, "");
            addressPoiStore.putAndSave(PREFS_PRE_GPS_LIST, "");
            addressPoiStore.putAndSave(PREFS_PRE_SYS_NLP_LIST, "");
            addressPoiStore.putAndSave(PREFS_PRE_CELL_LIST, "");

            dolog("deleteAllLocalData, ok");
        } catch (Exception e) {
            e.printStackTrace();

            dolog("deleteAllLocalData, e:" + e.getMessage());
        }
    }

    private synchronized void saveDataToLocal() {
        dolog("saveDataToLocal, t::" + Thread.currentThread());

        try {
            final AddressPoiStore addressPoiStore = PoiStoreWrapper.getInstance(mContext);

            // Each list is written as JSON under its own key, and loadDataFromLocal reads it back
            // with the matching element class.
            addressPoiStore.putJsonObj(PREFS_PRE_DDNLP_LIST, mPreDDNLPList);
            addressPoiStore.putJsonObj(PREFS_PRE_GPS_LIST, mPreGpsList);
            addressPoiStore.putJsonObj(PREFS_PRE_SYS_NLP_LIST, mPreSysNlpList);
            addressPoiStore.putJsonObj(PREFS_PRE_CELL_LIST, mPreCellList);

            dolog("saveDataToLocal, ok, mPreDDNLPList:" + mPreDDNLPList.size()
                    + ", mPreGpsList:" + mPreGpsList.size()
                    + ", mPreSysNlpList:" + mPreSysNlpList.size()
                    + ", mPreCellList:" + mPreCellList.size());
        } catch (Exception e) {
            e.printStackTrace();

            dolog("saveDataToLocal, fail, e:" + e.getMessage());
        }
    }

    public void updateDDNLPLocation(LocationServiceResponse response, long elapse_time) {
        // A cap of zero or less turns this history off entirely, and nothing is recorded.
        if (mCacheLocParams.req_nlp_pre_nlp_count <= 0) {
            return;
        }

        if (response == null || response.ret_code != 0) {
            return;
        }

        if (response.locations == null || response.locations.size() <= 0) {
            return;
        }

        // Only the entry with the highest confidence is kept. Because the comparison is strict, a
        // tie keeps the earliest entry, so with confidences 0.4, 0.9, 0.9 the second entry wins.
        location_info_t maxCfdInfo = response.locations.get(0);

        for (location_info_t info : response.locations) {
            if (info.confidence > maxCfdInfo.confidence) {
                maxCfdInfo = info;
            }
        }

        // Accuracy is cut to an int, and the entry is stamped with the current wall-clock time,
        // which the getter later uses to work out its age.
        saveToPreDDNLPList(new pre_didi_nlp_t(maxCfdInfo.lon_gcj, maxCfdInfo.lat_gcj, (int) maxCfdInfo.accuracy,
                maxCfdInfo.confidence, elapse_time, response.getCoordinateType(), maxCfdInfo.re_type, System.currentTimeMillis()));
    }

    public void updateCurrentLocation(DIDILocation locationData) {
        if (mCacheLocParams.req_nlp_pre_gps_count <= 0) {
            return;
        }

        // Only fixes that Utils.isGpsLocation accepts enter this history; other sources are
        // dropped here.
        if (!Utils.isGpsLocation(locationData)) {
            return;
        }

        saveToPreGpsList(locationData);
    }

    public void updateOSNLPLocation(Location locationData) {
        if (mCacheLocParams.req_nlp_pre_sys_nlp_count <= 0) {
            return;
        }

        saveToPreSysNlpList(locationData);
    }

    public void updateOSCgi(Cgi cgi) {
        if (mCacheLocParams.req_nlp_cell_precells_count <= 0) {
            return;
        }

        saveToPreCellList(cgi);
    }

    private final List<pre_didi_nlp_t> mPreDDNLPList = new LinkedList<pre_didi_nlp_t>();

    /**
     * Returns new objects, so callers can change them without touching the cache. dt is the age in
     * whole seconds: an entry stamped 12,500 ms ago gives dt = 12.
     */
    public synchronized List<pre_didi_nlp_t> getReqNlpPreDDNLPList() {
        final List<pre_didi_nlp_t> preDdNlpList = new LinkedList<pre_didi_nlp_t>();

        for (pre_didi_nlp_t didiNlp : mPreDDNLPList) {

            pre_didi_nlp_t didiNlp_t = new pre_didi_nlp_t(didiNlp.lon, didiNlp.lat, didiNlp.acy,
                    didiNlp.conf, didiNlp.elapse_time, didiNlp.type, didiNlp.re_type, didiNlp.ts);
            didiNlp_t.dt = (System.currentTimeMillis() - didiNlp.ts) / 1000;
            preDdNlpList.add(didiNlp_t);
        }
        return preDdNlpList;
    }

    private synchronized void saveToPreDDNLPList(pre_didi_nlp_t didiNlp) {
        int curSize = mPreDDNLPList.size();
        // Makes room by dropping the oldest entry at the end before inserting at the front. With a
        // cap of 3 and [c, b, a], adding d gives [d, c, b].
        if (curSize >= mCacheLocParams.req_nlp_pre_nlp_count) {
            mPreDDNLPList.remove(curSize - 1);
        }
        mPreDDNLPList.add(0, didiNlp);
    }

    private final List<pre_gps_t> mPreGpsList = new LinkedList<pre_gps_t>();

    public synchronized List<pre_gps_t> getReqNlpPreGpsList() {
        final List<pre_gps_t> preGpsList = new LinkedList<pre_gps_t>();

        for (pre_gps_t gps : mPreGpsList) {
            pre_gps_t goodGps = new pre_gps_t();
            // The age is worked out at read time, so two reads of the same entry give growing dt
            // values.
            goodGps.dt = (System.currentTimeMillis() - gps.ts) / 1000;
            goodGps.lon = gps.lon;
            goodGps.lat = gps.lat;
            goodGps.acy = gps.acy;
            goodGps.dir = gps.dir;
            goodGps.spd = gps.spd;

            preGpsList.add(goodGps);
        }

        return preGpsList;
    }

    private synchronized void saveToPreGpsList(DIDILocation gpsData) {
        int curSize = mPreGpsList.size();
        // Same front-insert and tail-drop rule as the other histories, so the size never goes
        // above the cap once it has been reached.
        if (curSize >= mCacheLocParams.req_nlp_pre_gps_count) {
            mPreGpsList.remove(curSize - 1);
        }

        pre_gps_t gps = new pre_gps_t();
        // The capture time is the time the fix was cached, not any time carried inside gpsData.
        gps.ts = System.currentTimeMillis();
        gps.lon = gpsData.getLongitude();
        gps.lat = gpsData.getLatitude();
        gps.acy = gpsData.getAccuracy();
        gps.dir = gpsData.getBearing();
        gps.spd = gpsData.getSpeed();
        mPreGpsList.add(0, gps);
    }

    private final List<sys_nlp_t> mPreSysNlpList = new LinkedList<sys_nlp_t>();

    public synchronized List<sys_nlp_t> getReqNlpPreSysNlpList() {
        final List<sys_nlp_t> preSysNlpList = new LinkedList<sys_nlp_t>();

        for (sys_nlp_t nlp : mPreSysNlpList) {
            sys_nlp_t dnlp = new sys_nlp_t();
            // Age in seconds since caching. Unlike the GPS copy, this copy also keeps the original
            // ts.
            final long ts = (System.currentTimeMillis() - nlp.ts) / 1000;

            dnlp.lon = nlp.lon;
            dnlp.lat = nlp.lat;
            dnlp.spd = nlp.spd;
            dnlp.dir = nlp.dir;
            dnlp.ts = nlp.ts;
            dnlp.acy = nlp.acy;
            dnlp.dt = ts;

            preSysNlpList.add(dnlp);
        }
        return preSysNlpList;
    }

    private synchronized void saveToPreSysNlpList(Location nlpData) {
        int curSize = mPreSysNlpList.size();
        if (curSize >= mCacheLocParams.req_nlp_pre_sys_nlp_count) {
            mPreSysNlpList.remove(curSize - 1);
        }

        sys_nlp_t nlp = new sys_nlp_t();
        nlp.lon = nlpData.getLongitude();
        nlp.lat = nlpData.getLatitude();
        nlp.spd = nlpData.getSpeed();
        nlp.dir = nlpData.getBearing();
        nlp.ts = System.currentTimeMillis();
        nlp.acy = nlpData.getAccuracy();
        mPreSysNlpList.add(0, nlp);
    }

    /**
     * Holds the Cgi objects that were passed in, not copies, so later changes made by the caller
     * to a cell would show here.
     */
    private final List<Cgi> mPreCellList = new ArrayList<>();

    public synchronized List<pre_cells_t> getReqNlpPreCellList() {
        final List<pre_cells_t> costCellList = new LinkedList<>();
        for (Cgi cgi : mPreCellList) {
            final pre_cells_t goodCell = new pre_cells_t();
            // detectedTs is compared with the current time in seconds, so it is taken to be in
            // seconds as well; a cell detected 90 s ago gives dt = 90.
            final long dt = System.currentTimeMillis() / 1000 - cgi.detectedTs;

            // mcc and mnc_sid are strings; if either is not a plain number, Long.parseLong throws
            // NumberFormatException out of this getter.
            goodCell.mcc = Long.parseLong(cgi.mcc);
            goodCell.mnc_sid = Long.parseLong(cgi.mnc_sid);
            goodCell.lac_nid = cgi.lac_nid;
            goodCell.cellid_bsid = cgi.cid_bid;
            goodCell.type = cgi.type;

            goodCell.dt = dt;
            goodCell.rssi = cgi.sig;
            goodCell.earfcn = cgi.earfcn;
            goodCell.rsrp = cgi.rsrp;
            goodCell.rsrq = cgi.rsrq;

            goodCell.pci = cgi.pci;
            goodCell.timeDiff = cgi.timeDiff;
            goodCell.rssnr = cgi.rssnr;
            goodCell.csiRsrp = cgi.csiRsrp;
            goodCell.csiRsrq = cgi.csiRsrq;
            goodCell.csiSinr = cgi.csiSinr;
            goodCell.cid5g = cgi.cid_bid_5g;
            costCellList.add(goodCell);
        }

        return costCellList;
    }

    private synchronized void saveToPreCellList(Cgi currentCell) {
        final int curSize = mPreCellList.size();

        // A cell equal to the newest entry by isSame is skipped, so staying on one cell adds a
        // single entry rather than one per report.
        if (curSize > 0 && mPreCellList.get(0).isSame(currentCell)) {
            return;
        }

        if (curSize >= mCacheLocParams.req_nlp_cell_precells_count) {
            mPreCellList.remove(curSize - 1);
        }

        mPreCellList.add(0, currentCell);
    }

    private boolean isInBackground() {
        return mAppState == AppStateMonitor.AppState.BACKGROUND;
    }

    private boolean isInForeground() {
        return mAppState == AppStateMonitor.AppState.FOREGROUND;
    }

    // 在主线程调用时转到工作线程执行，否则直接在当前线程执行
    private void postToNoneUIThread(Runnable runnable) {
        // The code is on the main thread when the current looper is the main looper; threads with
        // no looper compare unequal and run the task inline.
        boolean mainThread = (Looper.getMainLooper() == Looper.myLooper());
        if (mainThread) {
            // If the shared worker thread is not alive, a one-off thread runs the task instead, so
            // the task never runs on the main thread.
            if (ThreadDispatcher.getWorkThread().isAlive()) {
                ThreadDispatcher.getWorkThread().post(runnable);
            } else {
                final Thread thread = new Thread(runnable);
                thread.start();
            }
        } else {
            runnable.run();
        }
    }

    private static final String PREFS_PRE_DDNLP_LIST = "locPreDDNLPList";
    private static final String PREFS_PRE_GPS_LIST = "locPreGpsList";
    private static final String PREFS_PRE_SYS_NLP_LIST = "locPreSysNlpList";
    private static final String PREFS_PRE_CELL_LIST = "locPreCellList";

    /**
     * When true, each message is also sent to Logcat at info level; it is static, so it affects
     * every caller.
     */
    public static boolean isDebugReqDDNLP;

    public static void dolog(final String msg) {
        // Always goes to LogHelper with the TAG prefix, whatever the debug flag is set to.
        LogHelper.forceLogBamai(TAG + msg);

        if (isDebugReqDDNLP) {
            Log.i("lcy" + TAG, msg);
        }
    }
}
