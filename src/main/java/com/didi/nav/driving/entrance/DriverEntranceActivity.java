/*
 * Hosts the self-driving entrance screen: a map view built in code and a
 * SelfDrivingEntranceFragment placed over it. onCreate registers the activity with
 * DolphinActivityStack, builds the map centred on the last saved or a default position, and loads
 * the fragment with the launch intent's "uri" extra. A later intent arriving through onNewIntent
 * is wrapped in DiDIDrivingParams and dispatched to that same fragment. Lifecycle callbacks are
 * forwarded to the MapView, and the ready DidiMap is cached so getMapAsync can answer at once.
 */
package com.didi.nav.driving.entrance;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.map.lib.activity.IDolphinActivity;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapOptions;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.entrance.guide.SettingGuideDialog;
import com.didi.nav.driving.entrance.scheme.dididriving.DiDIDrivingParams;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.activitystack.DolphinActivityStack;
import com.didi.nav.driving.sdk.entrance.R;
import com.didi.nav.driving.sdk.location.LocationCenter;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.driving.sdk.util.StatusBarUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.ToastHelper;

public class DriverEntranceActivity extends AppCompatActivity implements IDolphinActivity {

    private static final String TAG = "DriverEntranceActivity";

    /**
     * Null until the map-ready callback runs, and stays null if the activity was destroyed first.
     */
    private DidiMap mMap;
    private MapView mMapView;

    private Fragment mFragment;
    private ObjectAnimator mTitleBarAnimator;

    /**
     * Set in onDestroy so a map-ready callback that arrives late is ignored.
     */
    private boolean mDestroied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastHelper.usePsgStyle(true);
        setContentView(R.layout.activity_driver_entrance);
        ContextStore.setContext(this);
        DolphinActivityStack.getInstance().init(getApplication()); // 每个Activity初始化（在setContentView之后）
        DolphinActivityStack.getInstance().addIDolphinActivity(this);
        StatusBarUtils.setTransparentStatusBar(this);
        initMap();

        mFragment = createSelfEntranceFragment();
        transitionToFragment(mFragment);
    }

    @Override
    public void onBackPressed() {
        // When the guide dialog is due, back does not close the screen at once: the activity
        // finishes only when the dialog is dismissed.
        if (SettingGuideDialog.needShow()) {
            MR2Log.i(TAG, "show SettingGuideDialog ");
            SettingGuideDialog mSettingGuideDialog = new SettingGuideDialog(this);
            mSettingGuideDialog.show();
            mSettingGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();
        // The map is resumed here as well, so on a normal start MapView.onResume runs twice, once
        // here and once in onResume.
        mMapView.onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // After this, getMapAsync can only answer from a cached map; if the map never became ready
        // it just logs.
        mMapView = null;
        mDestroied = true;
        DolphinActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleSchemeAction(intent);
    }

    /**
     * Answers synchronously with the cached map when ready, otherwise defers to the MapView; a
     * null callback is ignored, and after destroy with no map the callback is never called.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) {
            return;
        }
        if (mMap != null) {
            callback.onMapReady(mMap);
        } else if (mMapView != null) {
            mMapView.getMapAsync(callback);
        } else {
            MR2Log.e(TAG, "getMapAsync but mMapView is null ");
        }
    }

    private void initMap() {
        MapOptions mapOptions = new MapOptions();
        mapOptions.isNavi(false);
        mapOptions.isNight(false);
        mapOptions.cameraPosition(new CameraPosition(getDefaultCameraPos(getApplicationContext()), 17, 0, 0));
        mapOptions.setMapTheme(11);
        mapOptions.useBetterDisplay(true);

        mMapView = new MapView(this, mapOptions);
        ViewGroup container = findViewById(R.id.map_holder);
        container.addView(mMapView);
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap didiMap) {

                // Guards against the callback arriving after onDestroy, when the view has already
                // been destroyed.
                if (mDestroied) return;

                mMap = didiMap;
                mMap.setZoomInTapCenterSwitch(true);
                mMap.setZoomOutTapCenterSwitch(true);
                mMap.getUiSettings().setZoomControlsEnabled(false);
                mMap.getUiSettings().setCompassEnabled(false);
                mMap.getUiSettings().setRotateGesturesEnabled(false);

            }
        });
    }

    private LatLng getDefaultCameraPos(Context context) {
        LatLng deLatLng;

        LocationCenter.getInstance().getLastLatLng(context);
        // 使用上一次保存的地点，没有则使用默认地点
        deLatLng = SelfDrivingPref.getInstance().getLastLatLng();
        if (deLatLng == null) {
            deLatLng = LocationCenter.getInstance().getDefaultLatLng();
        }
        return deLatLng;
    }

    private Fragment createSelfEntranceFragment() {
        Intent intent = getIntent();
        // With no intent or no "uri" extra, the fragment is created with a null uri.
        Uri uri = intent != null? intent.getParcelableExtra("uri") : null;
        return SelfDrivingEntranceFragment.newInstance(uri);
    }

    private void transitionToFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            // Replaces whatever is in entrance_layout; commitAllowingStateLoss keeps the commit
            // from throwing if state was already saved.
            fragmentTransaction.replace(R.id.entrance_layout, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void handleSchemeAction(Intent intent) {
        // Logs which of the three conditions failed (no intent, no fragment, wrong fragment type)
        // and drops the intent.
        if (intent == null || mFragment == null || !(mFragment instanceof SelfDrivingEntranceFragment)) {
            MR2Log.e(TAG, "handleSchemeAction,"
                    + (intent == null) + ","
                    + (mFragment == null) + ","
                    + (!(mFragment instanceof SelfDrivingEntranceFragment)));
            return;
        }

        Uri uri = intent != null? intent.getParcelableExtra("uri") : null;
        // A missing uri is only logged; params are still built and dispatched with null.
        if (uri == null) {
            MR2Log.i(TAG, "handleSchemeAction: uri is empty!");
        }
        DiDIDrivingParams params = new DiDIDrivingParams(uri);
        ((SelfDrivingEntranceFragment)mFragment).dispatchEntranceParams(params);
    }

}
