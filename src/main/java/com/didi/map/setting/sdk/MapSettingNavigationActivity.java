/*
 * The static helpers start the page with four extras that fill writes. onCreate reads two of them
 * to choose which ISettingStorage backs the page, then builds a scrolling column and calls
 * addSwitches. Each switch starts from the storage's current value and saves back through it on
 * every change. The last row opens the navigation app choice through the storage. Subclasses reach
 * the storage and column through the protected fields and can extend addSwitches.
 */
package com.didi.map.setting.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.extra.ISettingStorage;

/**
 * The full navigation settings page: the switches of the driver's settings, each saved through the
 * settings storage (local store + settings server), and the entry of the navigation app choice.
 */
public class MapSettingNavigationActivity extends FragmentActivity {
    public static final String EXTRA_FROM = "from";
    /**
     * MapSettingSelectedActivity reads these same keys, so both pages resolve their storage from
     * the same values.
     */
    public static final String EXTRA_USE_STORAGE = "isUseStorage";
    public static final String EXTRA_BIZ_TYPE = "bizType";
    public static final String EXTRA_IS_NIGHT = "isNight";

    protected ISettingStorage mSettingStorage;
    protected LinearLayout mContent;

    public static void startMapSettingActivity(FragmentActivity activity, String from) {
        // The short form means no extra storage, biz type -1 and isNight false.
        startMapSettingActivity(activity, from, false, -1, false);
    }

    public static void startMapSettingActivity(Activity activity, String from, boolean isUseStorage,
                                               int bizType, boolean isNight) {
        Intent intent = new Intent(activity, MapSettingNavigationActivity.class);
        fill(intent, from, isUseStorage, bizType, isNight);
        activity.startActivity(intent);
    }

    /**
     * Protected so that subclass start helpers, such as HaiTunSettingNavigationActivity's, write
     * the same extras.
     */
    protected static void fill(Intent intent, String from, boolean isUseStorage, int bizType, boolean isNight) {
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_USE_STORAGE, isUseStorage);
        intent.putExtra(EXTRA_BIZ_TYPE, bizType);
        intent.putExtra(EXTRA_IS_NIGHT, isNight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        MapSettingManager manager = MapSettingManager.getInstance(this);
        // With isUseStorage true, the biz type picks one of the manager's extra storages;
        // otherwise the manager itself is the storage. For example, (true, 3) uses
        // getExtraStorage(3), while (false, anything) uses the manager. A missing biz type reads
        // as -1.
        mSettingStorage = intent.getBooleanExtra(EXTRA_USE_STORAGE, false)
                ? manager.getExtraStorage(intent.getIntExtra(EXTRA_BIZ_TYPE, -1)) : manager;
        ScrollView scrollView = new ScrollView(this);
        mContent = new LinearLayout(this);
        mContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mContent);
        setContentView(scrollView);
        // This must run after mContent exists and mSettingStorage is set, because every switch
        // uses both.
        addSwitches();
    }

    protected void addSwitches() {
        addSwitch(R.string.map_setting_traffic, mSettingStorage.getRouteTrafficStatus(),
                (b, checked) -> mSettingStorage.saveRouteTrafficStatus(checked));
        addSwitch(R.string.map_setting_nav_voice, mSettingStorage.getNavVoice(),
                (b, checked) -> mSettingStorage.saveNavVoice(checked));
        // The switch is on only when the stored direction equals NORTH. Turning it off saves
        // FOLLOW, so any other stored direction shows as off.
        addSwitch(R.string.map_setting_north_up,
                mSettingStorage.getNavigationDirection() == MapSettingPreferences.MAP_NAVIGATION_DIRECTION_NORTH,
                (b, checked) -> mSettingStorage.saveNavigationDirection(checked
                        ? MapSettingPreferences.MAP_NAVIGATION_DIRECTION_NORTH
                        : MapSettingPreferences.MAP_NAVIGATION_DIRECTION_FOLLOW));
        addSwitch(R.string.map_setting_explore_way, mSettingStorage.getExploreWay(),
                (b, checked) -> mSettingStorage.saveExploreWay(checked));
        TextView navApp = new TextView(this);
        navApp.setText(R.string.map_setting_navigation_app);
        navApp.setPadding(32, 32, 32, 32);
        // The row hands this activity to the storage, which starts the next page itself.
        navApp.setOnClickListener(v -> mSettingStorage.startMapSettingActivity(this, 1));
        mContent.addView(navApp);
    }

    protected Switch addSwitch(int textRes, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        Switch view = new Switch(this);
        view.setText(textRes);
        view.setPadding(32, 32, 32, 32);
        // setChecked runs before the listener is attached, so showing the stored value does not
        // trigger a save.
        view.setChecked(checked);
        view.setOnCheckedChangeListener(listener);
        // Rows are appended in call order, so the order in addSwitches is the order on screen. The
        // returned Switch lets a subclass adjust it further.
        mContent.addView(view);
        return view;
    }
}
