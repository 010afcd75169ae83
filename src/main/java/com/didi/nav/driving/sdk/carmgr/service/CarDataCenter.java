/*
 * Keeps the logged-in user's vehicle list and an on/off vehicle toggle for the navigation SDK.
 * Vehicles are fetched and updated through DolphinApi and mirrored into PoiStore as JSON. One
 * lazily created instance is shared, and network results arrive on RpcService callbacks. These
 * update the in-memory list and the cache, then broadcast a CarInfoMessage to every registered
 * Observer. checkVehicleInfo adds a listener path that reports the toggle state for the default
 * vehicle. Fetch and update calls are dropped silently when the user is not logged in for the
 * car-manager scene, so no callback or message follows them.
 */
package com.didi.nav.driving.sdk.carmgr.service;

import android.content.Context;
import android.text.TextUtils;

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.HttpOmega;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didi.nav.driving.sdk.carmgr.listeners.VehicleInfoListener;
import com.didi.nav.driving.sdk.carmgr.model.CachedVehicleInfo;
import com.didi.nav.driving.sdk.carmgr.model.FetchVehicleInfosRequest;
import com.didi.nav.driving.sdk.carmgr.model.FetchVehicleInfosResponse;
import com.didi.nav.driving.sdk.carmgr.model.UpdateVehicleInfoRequest;
import com.didi.nav.driving.sdk.carmgr.model.UpdateVehicleInfoResponse;
import com.didi.nav.driving.sdk.carmgr.model.VehicleInfo;
import com.didi.nav.driving.sdk.net.DolphinApi;
import com.didi.nav.driving.sdk.net.ParamHelper;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.ui.utils.PoiStoreWrapper;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class CarDataCenter extends Observable {

    private static final String TAG = "CarDataCenter";

    /**
     * PoiStore key for the vehicle list, stored as CachedVehicleInfo JSON.
     */
    private static final String SP_VEHICLE_INFO_NAME = "map_driving_vehicle_info";
    private static final String SP_VEHICLE_GUIDE_TIMES = "map_driving_vehicle_info_guide_times";

    private static final String SP_TOGGLE_STATE_NAME = "map_driving_toggle_state";
    private static final String SP_TOGGLE_GUIDE_TIMES = "map_driving_toggle_times";

    /**
     * volatile so the double-checked locking in getInstance never exposes a half-built instance.
     */
    private static volatile CarDataCenter instance;
    /**
     * Replaced on each checkVehicleInfo call, so only the latest listener hears the result of any
     * pending check.
     */
    private VehicleInfoListener mVehicleInfoListener;
    private Context mContext;
    private Map map;//缓存城市对应省份
    /**
     * In-memory copy of the last successful fetch. null means nothing has been fetched since
     * startup or since clear.
     */
    private List<VehicleInfo> carInfos;

    /**
     * Set on each successful fetch, and true when the server returned no vehicles (null or empty
     * list).
     */
    private volatile boolean isFirstAdd = false;

    public boolean isFirstAdd() {
        return isFirstAdd;
    }

    /**
     * Payload passed to Observers. msgType is one of the MSG_TYPE_* values below, and which fields
     * are set depends on the obtain variant used.
     */
    public static class CarInfoMessage {
        public int msgType;
        public boolean toggleState;
        public String msgTips;
        public VehicleInfo selectedVehicleInfo;
        public List<VehicleInfo> allVehicleInfos;

        /**
         * For update results, which carry only a type and a tip, so allVehicleInfos and
         * selectedVehicleInfo stay null.
         */
        static CarInfoMessage obtain(int msgType, String msgTips) {
            return obtain(msgType, msgTips, null);
        }

        static CarInfoMessage obtain(int msgType, boolean toggleState, VehicleInfo selectedVehicleInfo) {
            CarInfoMessage carInfoMessage = new CarInfoMessage();
            carInfoMessage.msgType = msgType;
            carInfoMessage.toggleState = toggleState;
            carInfoMessage.selectedVehicleInfo = selectedVehicleInfo;
            return carInfoMessage;
        }

        /**
         * When a list is given, selectedVehicleInfo is its first default vehicle, or null if none
         * is marked default.
         */
        static CarInfoMessage obtain(int msgType, String msgTips, List<VehicleInfo> vehicleInfos) {
            CarInfoMessage carInfoMessage = new CarInfoMessage();
            carInfoMessage.msgType = msgType;
            carInfoMessage.msgTips = msgTips;
            carInfoMessage.allVehicleInfos = vehicleInfos;
            if (vehicleInfos != null) {
                VehicleInfo selectedInfo = findDefaultInfo(vehicleInfos);
                carInfoMessage.selectedVehicleInfo = selectedInfo;
            }
            return carInfoMessage;
        }
    }

    /**
     * Message types sent to Observers. They are used for update success or failure, a new vehicle
     * list after a fetch, and a selection or toggle change from refreshSelectedState.
     */
    public static final int MSG_TYPE_UPDATE_SUCCESS = 1;
    public static final int MSG_TYPE_UPDATE_FAILED = 2;
    public static final int MSG_TYPE_CAR_INFO_CHANGED = 3;
    public static final int MSG_TYPE_SELECTED_STATE_CHANGED = 4;

    private CarDataCenter() {

    }

    private void sendMsgToAll(CarInfoMessage carInfoMessage) {
        if (carInfoMessage == null) {
            return;
        }
        // java.util.Observable only notifies when the changed flag is set, so setChanged must come
        // before notifyObservers.
        setChanged();
        notifyObservers(carInfoMessage);
    }

    /**
     * Keeps the application context, not the given one, so the singleton holds no Activity. The
     * fetch callbacks later read mContext for the cache and toggle lookups.
     */
    private void lazyInitNetService(Context context) {
        if (context == null)
            return;

        mContext = context.getApplicationContext();
    }

    public static CarDataCenter getInstance() {
        if (instance == null) {
            synchronized (CarDataCenter.class) {
                if (instance == null) {
                    instance = new CarDataCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Counters stored in PoiStore, which read 0 until first written.
     */
    public int getVehicleGuideTimes (Context context) {
        return PoiStoreWrapper.getPoiStore(context).getInt(SP_VEHICLE_GUIDE_TIMES, 0);
    }

    public void setVehicleGuideTimes(Context context, int times) {
        PoiStoreWrapper.getPoiStore(context).putAndSave(SP_VEHICLE_GUIDE_TIMES, times);
    }

    public int getToggleGuideTimes (Context context) {
        return PoiStoreWrapper.getPoiStore(context).getInt(SP_TOGGLE_GUIDE_TIMES, 0);
    }

    public void setToggleGuideTimes(Context context, int times) {
        PoiStoreWrapper.getPoiStore(context).putAndSave(SP_TOGGLE_GUIDE_TIMES, times);
    }

    /**
     * The toggle reads as on (true) until it is first saved.
     */
    public boolean isToggleOpen(Context context) {
        return PoiStoreWrapper.getPoiStore(context).getBoolean(SP_TOGGLE_STATE_NAME, true);
    }

    public void setToggleState(Context context, boolean state) {
        PoiStoreWrapper.getPoiStore(context).putAndSave(SP_TOGGLE_STATE_NAME, state);
    }

    /**
     * Returns null when nothing is stored, otherwise the list parsed from the stored JSON.
     */
    public List<VehicleInfo> getCachedVehicleInfo(Context context) {
        String jsonString = PoiStoreWrapper.getPoiStore(context).getString(SP_VEHICLE_INFO_NAME, "");
        if (!TextUtils.isEmpty(jsonString)) {
            Gson gson = new Gson();
            CachedVehicleInfo cachedVehicleInfo = gson.fromJson(jsonString, CachedVehicleInfo.class);
            return cachedVehicleInfo.vehicleInfos;
        }
        return null;
    }

    /**
     * Overwrites the stored JSON with the given list. Gson leaves out a null list, so a later read
     * returns a wrapper whose list is null.
     */
    public void updateCachedVehicleInfo(Context context, List<VehicleInfo> carInfos) {

        Gson gson = new Gson();
        CachedVehicleInfo cacheVehicleInfo = new CachedVehicleInfo();
        cacheVehicleInfo.vehicleInfos = carInfos;

        String jsonStr = gson.toJson(cacheVehicleInfo);

        PoiStoreWrapper.getPoiStore(context).putAndSave(SP_VEHICLE_INFO_NAME, jsonStr);

    }

    /**
     * Reads only the cache, not the network, and returns the first vehicle marked default. It
     * returns null if the cache is empty, holds no list, or has no default vehicle.
     */
    public VehicleInfo getCachedSelectedVehicle(Context context) {
        String carInfoString = PoiStoreWrapper.getPoiStore(context).getString(SP_VEHICLE_INFO_NAME, "");
        VehicleInfo selectedInfo = null;
        if (!TextUtils.isEmpty(carInfoString)) {
            Gson gson = new Gson();
            CachedVehicleInfo cachedVehicleInfo = gson.fromJson(carInfoString, CachedVehicleInfo.class);
            if(cachedVehicleInfo != null && cachedVehicleInfo.vehicleInfos != null) {
                List<VehicleInfo> allCars = cachedVehicleInfo.vehicleInfos;
                for (VehicleInfo carInfo : allCars) {
                    if (carInfo.isDefault) {
                        selectedInfo = carInfo;
                        break;
                    }
                }
            }
        }
        return selectedInfo;
    }

    /**
     * Returns the in-memory list right away if one is there. Otherwise it starts an asynchronous
     * fetch and returns null, and the result then reaches callers only through a
     * MSG_TYPE_CAR_INFO_CHANGED broadcast.
     */
    public synchronized List<VehicleInfo> getOrRefreshVehicleInfos(Context context) {
        if (carInfos != null) {
            return carInfos;
        }

        if (context != null) {
            fetchVehicleInfos(context, ParamHelper.getVehicleInfosRequest(context), fetchCallback);
        }
        return null;
    }

    /**
     * Always asks the server, whatever is in memory.
     */
    public synchronized void refreshVehicleInfos(Context context) {
        fetchVehicleInfos(context, ParamHelper.getVehicleInfosRequest(context), fetchCallback);
    }

    public synchronized List<VehicleInfo> getVehicleInfos() {
        return carInfos;
    }

    /**
     * Shared success path for all fetches. On ret 0 it replaces the in-memory list and the cache,
     * then broadcasts the new list with its default vehicle. For example, a reply with an empty
     * list sets isFirstAdd to true and caches an empty list.
     */
    private RpcService.Callback<FetchVehicleInfosResponse> fetchCallback = new RpcService.Callback<FetchVehicleInfosResponse>() {
        @Override
        public void onSuccess(FetchVehicleInfosResponse fetchVehicleInfosResponse) {
            if (fetchVehicleInfosResponse != null && fetchVehicleInfosResponse.ret == 0) {
                isFirstAdd = fetchVehicleInfosResponse.vehicleInfos == null || fetchVehicleInfosResponse.vehicleInfos.size() == 0;
                carInfos = fetchVehicleInfosResponse.vehicleInfos;
                updateCachedVehicleInfo(mContext, carInfos);
                // Sent only after the cache write, so Observers that read the cache see the new
                // data.
                sendMsgToAll(CarInfoMessage.obtain(MSG_TYPE_CAR_INFO_CHANGED, "", carInfos));
            }
        }

        // A failed fetch leaves the list and cache as they were and notifies nobody.
        @Override
        public void onFailure(IOException e) {
        }
    };

    public void updateVehicleInfo(Context context, UpdateVehicleInfoRequest request) {
        if (request == null) {
            return;
        }
        updateVehicleInfo(context, request, updateCallback);
    }

    /**
     * Turns an update reply into a success or failure broadcast and records the failure kind for
     * HTTP tracking. No fresh list is fetched here.
     */
    private RpcService.Callback<UpdateVehicleInfoResponse> updateCallback = new RpcService.Callback<UpdateVehicleInfoResponse>() {
        @Override
        public void onSuccess(UpdateVehicleInfoResponse updateVehicleInfoResponse) {
            if (updateVehicleInfoResponse != null && updateVehicleInfoResponse.ret == 0) {
                sendMsgToAll(CarInfoMessage.obtain(MSG_TYPE_UPDATE_SUCCESS, updateVehicleInfoResponse.tips));
            } else {
                if (updateVehicleInfoResponse != null) {
                    String hintTips = updateVehicleInfoResponse.tips;
                    if (TextUtils.isEmpty(updateVehicleInfoResponse.tips)) {
                        hintTips = "操作失败，请重试";
                    }
                    sendMsgToAll(CarInfoMessage.obtain(MSG_TYPE_UPDATE_FAILED, hintTips));

                    // This branch is reached only when ret is non-zero, so the parser-fail track
                    // in the else below is not reached on this path.
                    if (updateVehicleInfoResponse.ret != 0) {
                        HttpOmega.trackMapHttpResRetFail("/fetch/vehicleinfo");
                    } else {
                        HttpOmega.trackMapHttpResParserFail("/fetch/vehicleinfo");
                    }
                } else {
                    HttpOmega.trackMapHttpResRetFail("/fetch/vehicleinfo");
                }
            }
        }

        // Network errors broadcast the default retry hint and record the exception.
        @Override
        public void onFailure(IOException e) {
            sendMsgToAll(CarInfoMessage.obtain(MSG_TYPE_UPDATE_FAILED, "操作失败，请重试"));
            HttpOmega.trackMapHttpResException("/fetch/vehicleinfo", e);
        }
    };

    /**
     * Returns the first vehicle marked default, or null when none is. The list must not be null.
     */
    public static VehicleInfo findDefaultInfo(List<VehicleInfo> carInfos) {
        VehicleInfo defaultInfo = null;
        for (VehicleInfo carInfo : carInfos) {
            if (carInfo.isDefault) {
                defaultInfo = carInfo;
                break;
            }
        }
        return defaultInfo;
    }

    /**
     * The listener is stored before the fetch starts. If the user is not logged in, no callback
     * ever fires and the listener hears nothing.
     */
    public void checkVehicleInfo(Context context, VehicleInfoListener vehicleInfoListener) {
        this.mVehicleInfoListener = vehicleInfoListener;
        fetchVehicleInfos(context, ParamHelper.getVehicleInfosRequest(context), fetchAndCheckCallback);
    }

    /**
     * Runs the shared fetch handling first, so the list, the cache and the Observers are updated
     * before the listener is told the outcome.
     */
    private RpcService.Callback<FetchVehicleInfosResponse> fetchAndCheckCallback = new RpcService.Callback<FetchVehicleInfosResponse>() {
        @Override
        public void onSuccess(FetchVehicleInfosResponse fetchVehicleInfosResponse) {
            if (fetchCallback != null) {
                fetchCallback.onSuccess(fetchVehicleInfosResponse);
            }

            if (mVehicleInfoListener != null) {
                if (fetchVehicleInfosResponse != null && fetchVehicleInfosResponse.ret == 0) {

                    // A null list means the user has no vehicles. An empty but non-null list skips
                    // this and the block below, so the listener gets no call.
                    if (fetchVehicleInfosResponse.vehicleInfos == null) {
                        mVehicleInfoListener.onNoAdded();
                    }
                    // Without a default vehicle neither onOpened nor onClosed is called, whatever
                    // the toggle state.
                    if (fetchVehicleInfosResponse.vehicleInfos != null) {

                        boolean isOpen = isToggleOpen(mContext);
                        VehicleInfo defaultInfo = findDefaultInfo(fetchVehicleInfosResponse.vehicleInfos);

                        if (isOpen) {
                            if (defaultInfo != null) {
                                mVehicleInfoListener.onOpened(defaultInfo);
                            }
                        } else {
                            if (defaultInfo != null) {
                                mVehicleInfoListener.onClosed(defaultInfo);
                            }
                        }
                    }
                } else {
                    // Covers a null reply and any non-zero ret.
                    mVehicleInfoListener.onGetStateFailed();
                }
            }
        }

        @Override
        public void onFailure(IOException e) {
            if (mVehicleInfoListener != null) {
                mVehicleInfoListener.onGetStateFailed();
            }
        }
    };

    /**
     * Broadcasts a toggle or selection change from the caller, without saving anything or calling
     * the network.
     */
    public void refreshSelectedState(boolean isOpen, VehicleInfo selectInfo) {
        sendMsgToAll(CarInfoMessage.obtain(MSG_TYPE_SELECTED_STATE_CHANGED, isOpen, selectInfo));
    }

    /**
     * Looks up the province name for a city id from a bundled JSON asset, parsed once and kept in
     * map. It returns an empty string for a null context, an empty id or a read error. An id
     * missing from the file gives null.
     */
    public String getProvinceNameByCityId(Context context, String cityId) {
        if (context != null && !TextUtils.isEmpty(cityId)) {
            try {
                // Loaded on first use only, and clear resets it so the next call reloads the file.
                if (map == null) {
                    String jsonString = getString(context.getAssets().open("selfdriving_cityid2province.json"));
                    Gson gson = new Gson();
                    map = gson.fromJson(jsonString, Map.class);
                }
                if (map != null) {
                    return (String) map.get(cityId);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Reads the whole stream as UTF-8 and joins the lines without line breaks, which is enough for
     * the single JSON object it loads.
     */
    private String getString(InputStream is){

        InputStreamReader ir = null;
        try {
            ir = new InputStreamReader(is,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader br = new BufferedReader(ir);
        StringBuilder data = new StringBuilder();

        String line;
        try {
            while ((line = br.readLine()) != null ) {
                data.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data.toString();
    }

    /**
     * Gate shared with fetchVehicleInfos. When logged out, the request is only logged, and no
     * callback runs.
     */
    private void updateVehicleInfo(Context context, UpdateVehicleInfoRequest request, RpcService.Callback<UpdateVehicleInfoResponse> callback) {
        boolean isLogined = SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_CAR_MANAGER);
        if (!isLogined) {
            MR2Log.i(TAG, "updateVehicleInfo ignored isLogined=false");
            return;
        }
        // Sets mContext before the request goes out, because the callbacks need it when the reply
        // comes back.
        lazyInitNetService(context);
        DolphinApi.getInstance().updateVehicleInfo(request, callback);
    }

    private void fetchVehicleInfos(Context context, FetchVehicleInfosRequest request, RpcService.Callback<FetchVehicleInfosResponse> callback) {

        boolean isLogined = SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_CAR_MANAGER);
        if (!isLogined) {
            MR2Log.i(TAG, "fetchVehicleInfos ignored isLogined=false");
            return;
        }

        lazyInitNetService(context);
        DolphinApi.getInstance().fetchVehicleInfos(request, callback);
    }

    /**
     * Resets the in-memory state (the first-add flag, the province map and the vehicle list) but
     * not the PoiStore cache or the toggle.
     */
    public void clear () {
        isFirstAdd = false;
        if (map != null) {
            map.clear();
            map = null;
        }
        // carInfos is reset whenever it is set, including an empty list.
        if (carInfos != null) {
            carInfos.clear();
            carInfos = null;
        }
    }
}
