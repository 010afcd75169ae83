/*
 * onCreate picks the settings storage the same way the full settings page does. It lists the
 * installed map apps from MapSettingNavUtils as radio buttons and checks the one whose package
 * matches the stored selection. Tapping a button saves that package as the navigation type,
 * locally and then to the server, and closes the page.
 */
package com.didi.map.setting.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.extra.ISettingStorage;

import java.util.List;

/** Lets the driver choose the navigation app: the built-in navigation or an installed map app. */
public class MapSettingSelectedActivity extends FragmentActivity {

    private ISettingStorage mSettingStorage;

    public static void startSelectedActivity(FragmentActivity activity, boolean isNeedRemember, String from) {
        startSelectedActivity(activity, isNeedRemember, from, false, -1);
    }

    public static void startSelectedActivity(FragmentActivity activity, boolean isNeedRemember, String from,
                                             boolean isUseStorage, int bizType) {
        Intent intent = new Intent(activity, MapSettingSelectedActivity.class);
        intent.putExtra("isNeedRemember", isNeedRemember);
        intent.putExtra(MapSettingNavigationActivity.EXTRA_FROM, from);
        intent.putExtra(MapSettingNavigationActivity.EXTRA_USE_STORAGE, isUseStorage);
        // The extra keys are shared with MapSettingNavigationActivity, so both pages resolve
        // storage from the same values.
        intent.putExtra(MapSettingNavigationActivity.EXTRA_BIZ_TYPE, bizType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        MapSettingManager manager = MapSettingManager.getInstance(this);
        // Without isUseStorage the manager itself is the storage. With it, the biz type selects an
        // extra storage, and a missing biz type reads as -1.
        mSettingStorage = intent.getBooleanExtra(MapSettingNavigationActivity.EXTRA_USE_STORAGE, false)
                ? manager.getExtraStorage(intent.getIntExtra(MapSettingNavigationActivity.EXTRA_BIZ_TYPE, -1))
                : manager;
        RadioGroup group = new RadioGroup(this);
        String selected = mSettingStorage.getNavSelectedPath();
        List<MapSettingAppInfo> apps = MapSettingNavUtils.getInstalledThirdNav(this);
        for (MapSettingAppInfo app : apps) {
            RadioButton button = new RadioButton(this);
            button.setText(app.appLabel);
            button.setPadding(32, 32, 32, 32);
            // The package name is kept on the tag so the click handler can read it back from the
            // view it receives.
            button.setTag(app.pkgName);
            group.addView(button);
            // A null stored selection checks no button, since equals(null) is false.
            button.setChecked(app.pkgName.equals(selected));
            // The click is handled on each button rather than on the group, so tapping an already
            // checked button still saves and closes.
            button.setOnClickListener(v -> select((String) v.getTag()));
        }
        setContentView(group);
    }

    private void select(String pkgName) {
        MapSettingData data = mSettingStorage.getMapSettingDataFromMemory();
        // With no data in memory nothing is saved, but the page still closes.
        if (data != null) {
            data.naviType = pkgName;
            // The same object goes to local storage first and then to the server.
            mSettingStorage.updateMapSettingDataToLocal(data);
            mSettingStorage.updateMapSettingDataToServer(data);
        }
        finish();
    }
}
