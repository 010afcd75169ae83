/*
 * Base dialog for the settings screens: it picks a settings store, lets subclasses edit an
 * in-memory settings object, and saves that object when the dialog is destroyed. onCreate reads
 * arguments, chooses the store registered for bizType or the manager itself, and requests server
 * data. It then takes the in-memory copy, or defaults, as newMapSettingData. onDestroy compares
 * that copy with the locally stored one and, if a tracked field differs, writes it locally and
 * then to the server.
 */
package com.didi.map.setting.sdk;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.extra.ISettingStorage;

public class MapSettingBaseDialogFragment extends DialogFragment {

    private static final String TAG = "MapSettingBaseD";

    protected ISettingStorage mSettingStorage;

    /**
     * isUseStorage, bizType and tripId are read from the fragment arguments in onCreate; without
     * arguments they keep these initial values.
     */
    protected boolean isUseStorage = false;

    protected MapSettingData newMapSettingData;

    protected int bizType = -1;

    protected String tripId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With arguments present but a key missing, Bundle falls back to false, 0 and null, so
        // bizType becomes 0 rather than -1 and tripId may be null.
        Bundle arguments = getArguments();
        if(arguments != null){
            isUseStorage = arguments.getBoolean("isUseStorage");
            bizType = arguments.getInt("bizType");
            tripId = arguments.getString("tripId");
        }
        if(isUseStorage){
            mSettingStorage = MapSettingManager.getInstance(getContext()).getExtraStorage(bizType);
        } else{
            mSettingStorage = MapSettingManager.getInstance(getContext());
        }
        // No listener is passed, so this fragment gets no callback when the request ends.
        mSettingStorage.getMapSettingDataFromServer();
        newMapSettingData = mSettingStorage.getMapSettingDataFromMemory();
        // Falls back to the store's defaults when nothing is loaded, so subclasses edit a default
        // object instead of null.
        if(newMapSettingData == null){
            newMapSettingData = mSettingStorage.getDefaultMapSettingData();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing or dismissing is logged and swallowed, so the caller's flow
        // continues.
        try {
            super.show(manager, tag);
        } catch (Exception e){
            MapSettingLog.log2sd(TAG,"show dialog error =" + e);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e){
            MapSettingLog.log2sd(TAG,"dismiss dialog error =" + e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a real change triggers persistence, so opening and closing the dialog without edits
        // causes no write or server push.
        if(isNeedUpdate()){
            mSettingStorage.updateMapSettingDataToLocal(newMapSettingData);
            mSettingStorage.updateMapSettingDataToServer(newMapSettingData);
        }
    }

    /**
     * Compares sixteen settings field by field, and any difference returns true. recordLocation is
     * not among them, so a change to it alone is not saved here. A missing copy on either side
     * returns false.
     */
    private boolean isNeedUpdate() {
        MapSettingData oldMapSettingData = mSettingStorage.getMapSettingDataFromLocal();
        if(oldMapSettingData == null || newMapSettingData == null){
            return false;
        }

        // Case is ignored for naviType, so "ABC" against "abc" counts as unchanged.
        if(!oldMapSettingData.naviType.equalsIgnoreCase(newMapSettingData.naviType)){
            return true;
        }
        if(oldMapSettingData.autoNav != newMapSettingData.autoNav){
            return true;
        }
        if(oldMapSettingData.tripAutoNav != newMapSettingData.tripAutoNav){
            return true;
        }
        if(oldMapSettingData.nightMode != newMapSettingData.nightMode){
            return true;
        }
        if(oldMapSettingData.viewModel != newMapSettingData.viewModel){
            return true;
        }
        if(oldMapSettingData.traffic != newMapSettingData.traffic){
            return true;
        }
        if(oldMapSettingData.dstGuideLine != newMapSettingData.dstGuideLine){
            return true;
        }
        if(oldMapSettingData.broadCast != newMapSettingData.broadCast){
            return true;
        }
        if(oldMapSettingData.lightColumn != newMapSettingData.lightColumn){
            return true;
        }
        if(oldMapSettingData.mjoNavi != newMapSettingData.mjoNavi){
            return true;
        }
        if(oldMapSettingData.voiceAssist != newMapSettingData.voiceAssist){
            return true;
        }
        if(oldMapSettingData.pathPreference != newMapSettingData.pathPreference){
            return true;
        }
        if(oldMapSettingData.exploreWay != newMapSettingData.exploreWay){
            return true;
        }
        if(oldMapSettingData.audioFocusStyle != newMapSettingData.audioFocusStyle){
            return true;
        }
        if(oldMapSettingData.isPlayTtsWhenCall != newMapSettingData.isPlayTtsWhenCall){
            return true;
        }
        if(oldMapSettingData.screenOrientation != newMapSettingData.screenOrientation){
            return true;
        }
        return false;
    }

    protected String getDriverID() {
        if (mSettingStorage.getDriverInfo() != null) {
            return mSettingStorage.getDriverInfo().getDriverID();
        }
        return "";
    }

    /**
     * Uses the same business ID 101 that DefaultSettingStorage uses to choose autoNav over
     * tripAutoNav; returns false without driver info.
     */
    protected boolean isCheap() {
        return mSettingStorage.getDriverInfo() != null && mSettingStorage.getDriverInfo().getBusinessID() == 101;
    }

    /**
     * The flag is stored before the local broadcast goes out, so a receiver that reads the window
     * state from the storage sees the new value.
     */
    protected void setWindowShow(boolean isShow){
        mSettingStorage.setWindowShow(isShow);
        Intent broadcastIntent = new Intent("android.intent.action.SettingDirectionReceiver");
        broadcastIntent.putExtra("setting_nav_tag", "window");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcastIntent);
    }


    /**
     * Maps view model 2 to "0", and 1 or any other value to "1".
     */
    protected String getReportDirection(int viewModel){
        String view = "1";
        switch (viewModel) {
            case 2: {
                view = "0";
                break;
            }
            case 1: {
                view = "1";
                break;
            }
        }
        return view;
    }


    /**
     * Maps night modes 1, 2 and 3 to "0", "1" and "2"; any other value reports "0".
     */
    protected String getReportMightMode(int nightMode) {
        String night = "0";
        switch (nightMode) {
            case 1: {
                night = "0";
                break;
            }
            case 2: {
                night = "1";
                break;
            }
            case 3: {
                night = "2";
                break;
            }
        }
        return night;
    }
}
