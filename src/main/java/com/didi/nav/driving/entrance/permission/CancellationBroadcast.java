/*
 * Listens for an account-deletion broadcast and clears local driving data. It logs the incoming
 * uid, the local uid, the result and the pid list. Then, if the result extra is 1 and the pid
 * array contains 192, it wipes the map settings, clears CarDataCenter and blanks the stored
 * vehicle-info entry.
 */
package com.didi.nav.driving.entrance.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.carmgr.service.CarDataCenter;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.ui.utils.PoiStoreWrapper;

import java.util.Arrays;

public class CancellationBroadcast extends BroadcastReceiver {

    private static final String TAG = "CancellationBroadcast";
    private static final String SP_VEHICLE_INFO_NAME = "map_driving_vehicle_info";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        int isCancel = intent.getIntExtra("delete_account_key_result", 0);
        int[] pids = intent.getIntArrayExtra("delete_account_key_pid");
        MR2Log.i(TAG, "onReceive: uid = " + intent.getStringExtra("delete_account_key_uid") + ", localUid = " + SelfDrivingProvider.getBaseProvider().getUserId() +", isCancel = "+ isCancel +", pids = "+ Arrays.toString(pids));
        // A missing result extra reads as 0, so only an explicit 1 together with a non-null pid
        // array continues.
        if (isCancel != 1 || pids == null) return;

        // If 192 appears more than once in the array, the three clearing calls run once for each
        // occurrence.
        for (int pid : pids) {
            if (pid == 192) {
                MapSettingManager.getInstance(context).clearAllSettings();
                CarDataCenter.getInstance().clear();
                // The vehicle-info key is overwritten with an empty string rather than removed.
                PoiStoreWrapper.getPoiStore(context).putAndSave(SP_VEHICLE_INFO_NAME, "");
            }
        }
    }
}
