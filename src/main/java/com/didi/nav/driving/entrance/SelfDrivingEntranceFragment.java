/*
 * Runs the self-driving home screen as a Fragment drawn over a map that the host
 * DriverEntranceActivity supplies asynchronously, with a web panel, weather and restriction
 * widgets, a coverage drawer and banner activities, each driven by its own presenter. Privacy
 * consent gates startup: only after consent does dispatchPageIn register EventBus subscribers,
 * collection listeners and a one-shot location request, and only then are the scheme arguments
 * dispatched. Map taps, gestures, marker clicks and location fixes come back into this class,
 * which mostly hands them to the traffic-event layer or the panel presenter. Camera framing goes
 * through a debounced doBestView that picks a center from a target point, the current POI, the
 * device location or a city default.
 */
package com.didi.nav.driving.entrance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.didi.address.collection.CollectionManager;
import com.didi.address.collection.interfaces.ICollectEventListener;
import com.didi.address.search.provider.SearchProvider;
import com.didi.common.sensor.OrientationListener;
import com.didi.common.sensor.OrientationManager;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.VioParkContent;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.LocationSource;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MyLocationOption;
import com.didi.map.sdk.assistant.action.bean.ClairyanceChange;
import com.didi.map.sdk.assistant.action.bean.MapThemeAction;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.ui.AudioPermissionHelper;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.nav.driving.entrance.permission.DrivingPermissionDialogCallback;
import com.didi.nav.driving.entrance.permission.PrivacyPermissionHelper;
import com.didi.nav.driving.entrance.scheme.dididriving.DiDIDrivingParams;
import com.didi.nav.driving.entrance.scheme.dididriving.EntranceDispatcher;
import com.didi.nav.driving.sdk.SelfDrivingGlobalShutDownManager;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.nav.driving.sdk.base.event.AccountEvent;
import com.didi.nav.driving.sdk.base.event.UpdateBestViewEvent;
import com.didi.nav.driving.sdk.base.map.IMap;
import com.didi.nav.driving.sdk.base.map.MapAdapter;
import com.didi.nav.driving.sdk.base.map.MapElementInfo;
import com.didi.nav.driving.sdk.base.map.OnMapClickListener;
import com.didi.nav.driving.sdk.base.map.OnMapGestureListener;
import com.didi.nav.driving.sdk.base.map.OnMapLongClickListener;
import com.didi.nav.driving.sdk.base.map.OnMapMarkerClickListener;
import com.didi.nav.driving.sdk.base.spi.AppType;
import com.didi.nav.driving.sdk.base.spi.MainPageMode;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.DeviceUtils;
import com.didi.nav.driving.sdk.base.utils.LocationPermissionHelper;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didi.nav.driving.sdk.base.utils.ViewUtils;
import com.didi.nav.driving.sdk.carmgr.service.CarDataCenter;
import com.didi.nav.driving.sdk.entrance.CollecttionAbility;
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility;
import com.didi.nav.driving.sdk.entrance.R;
import com.didi.nav.driving.sdk.homeact.HomeActPanel;
import com.didi.nav.driving.sdk.homeact.HomeActPresenter;
import com.didi.nav.driving.sdk.homeact.IHomeActAbility;
import com.didi.nav.driving.sdk.location.ILocationListener;
import com.didi.nav.driving.sdk.location.LocationCenter;
import com.didi.nav.driving.sdk.mapcoverage.MapCoveragePresenter;
import com.didi.nav.driving.sdk.mapcoverage.MapCoverageSlideBar;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.driving.sdk.params.AddressHelper;
import com.didi.nav.driving.sdk.restrict.RestricNumView;
import com.didi.nav.driving.sdk.restrict.RestrictPresenter;
import com.didi.nav.driving.sdk.util.ApolloUtils;
import com.didi.nav.driving.sdk.util.FeedbackUtils;
import com.didi.nav.driving.sdk.util.SelfDrivingMapUtils;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.driving.sdk.util.TrafficEventLayer;
import com.didi.nav.driving.sdk.viewmodel.EntranceViewModel;
import com.didi.nav.driving.sdk.weather.WeatherPresenter;
import com.didi.nav.driving.sdk.widget.IllegalParkingGuideView;
import com.didi.nav.driving.sdk.widget.QuickActionPresenter;
import com.didi.nav.driving.sdk.widget.QuickActionView;
import com.didi.nav.driving.sdk.widget.ViolationLayerGuideView;
import com.didi.nav.driving.sdk.widget.WeatherTemperatureView;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.VersionConstants;
import com.didi.nav.ui.utils.LocateUtil;
import com.didi.nav.ui.utils.ReportManagerV2;
import com.didi.nav.ui.utils.SelfDrivingReportFunctions;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.map.web.components.MapThemeWebActivity;
import com.didi.sdk.map.web.components.MapWebPanel;
import com.didi.sdk.map.web.model.MarkerInfo;
import com.didi.sdk.map.web.model.PolygonInfo;
import com.didi.sdk.map.web.params.MapThemeParams;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.garmetro.charge.launch.PrivacyUtils;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as a Fragment service provider under the alias "driving", so a ServiceProvider lookup
 * by that alias can yield it; newInstance is the path that also carries a scheme Uri. It
 * implements the map, location-source, orientation and collection callbacks itself, so this one
 * instance is handed to the map and to several managers as their listener. Those hooks are undone
 * in onDestroyView and onDestroy.
 */
@ServiceProvider(alias = "driving", value = {Fragment.class})
public class SelfDrivingEntranceFragment extends Fragment
        implements OnMapClickListener, OnMapLongClickListener,
        OnMapGestureListener, OnMapMarkerClickListener,
        ILocationListener, ViewTreeObserver.OnWindowFocusChangeListener,
        LocationSource, OrientationListener, ICollectEventListener {

    private static final String TAG = "SelfDrivingEntrance";

    // Argument key for the scheme Uri. getOnceSchemeUri reads the Uri and then nulls it under this
    // key, so the Uri is consumed only once.
    public static final String KEY_BUNDLE_URI = "uri";

    private FrameLayout mTopArea;

    // The map region left free by the title bar and the panel. Its on-screen rect, compared with
    // the map view's, gives the best-view padding, and its bottom margin follows the panel height.
    private View mContentArea;
    private View mRootView;

    private QuickActionPresenter mQuickActionPresenter;
    private WeatherPresenter mWeatherPresenter;
    private RestrictPresenter mRestrictPresenter;

    // Wrapped map. It is null until the host delivers the map in onMapReady and is cleared again
    // in onDestroyView, so code that uses it outside onMapReady checks for null first.
    private IMap mMap;
    // Shared parent of the restriction and weather views. It is shown through a delayed post keyed
    // by MSG_SHOW_RESTRICT, so a later hide can cancel a pending show.
    private ViewGroup llRestrictNumWeatherContainer;
    private SelfDrivingBizTitleHelper mBizTitleHelper = new SelfDrivingBizTitleHelper();
    private SelfDrivingEntrancePanelPresenter mPanelPresenter = new SelfDrivingEntrancePanelPresenter();
    private HomeActPresenter mHomeActPresenter = new HomeActPresenter();
    private ViolationLayerGuideView mViolationLayerGuidanceView;
    private IllegalParkingGuideView mIllegalParkingView;
    // Set at the end of onDetach. onMapReady checks it so that a map delivered after detachment is
    // not adopted.
    private boolean isDetached = false;
    private MapCoveragePresenter mMapCoveragePresenter = new MapCoveragePresenter();
    private EntranceDispatcher mEntranceDispatcher = new EntranceDispatcher();
    private TrafficEventLayer trafficEventLayer;
    // Both handler keys are the class hash code plus a different offset, so they never collide
    // with each other. For a hash of 100 the keys are 101 and 103. Calling removeCallbacks with
    // the same key cancels a queued best view or a queued restriction show before a new one is
    // posted.
    private static final int MSG_BESTVIEW = SelfDrivingEntranceFragment.class.hashCode() + 1;
    private static final int MSG_SHOW_RESTRICT = SelfDrivingEntranceFragment.class.hashCode() + 3;

    // Locator icons are decoded on the first setMyLocationOption call that has a context and are
    // reused for every later locator update.
    private BitmapDescriptor mLocatorNormal;
    private BitmapDescriptor mLocatorFail;

    // Set when onUpdateBestViewEvent moves the camera, and cleared each time doBestViewInternal
    // gets past its context and permission checks.
    private boolean isUpdateBestViewEvent = false;

    // Point the next best view should center on, taken from a scheme navigation end point. A null
    // value or a zero coordinate means unset. It is cleared by a map touch, by onPause, by opening
    // a sub-page and by scene 1 best views.
    private LatLng targetCenterLatLng = null;

    // Options for the continuous location request. They are built in onCreate, and onResume and
    // onPause use them to start and stop updates for the map locator.
    private DIDILocationUpdateOption locatorOption;

    private PrivacyPermissionHelper mPrivacyPermissionHelper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // Stores the Uri under KEY_BUNDLE_URI. The Uri is read once, either in initView when consent
    // already exists or in onPermissionAllow, and is passed to dispatchEntranceParams.
    public static SelfDrivingEntranceFragment newInstance(Uri uri) {
        SelfDrivingEntranceFragment fragment = new SelfDrivingEntranceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_BUNDLE_URI, uri);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Sets up the dispatcher, the locator options, business init and the privacy helper on every
    // create, then returns early when consent is missing. In that case dispatchPageIn runs later
    // from onPermissionAllow, while the version dump and the global shutdown callback are set only
    // on this consented path.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MR2Log.i(TAG, "onCreate begin this=0x" + Integer.toHexString(hashCode()));
        super.onCreate(savedInstanceState);
        SelfDrivingOmega.trackHomePageIn();
        mEntranceDispatcher.init(this);
        locatorOption = new DIDILocationUpdateOption();
        locatorOption.setModuleKey("selfdriving_locator");
        locatorOption.setInterval(SelfDrivingProvider.getBaseProvider().getLocationIntervalMode(1));
        SelfDrivingProvider.getBizProvider().bizInit(getContext());
        mPrivacyPermissionHelper = new PrivacyPermissionHelper();
        // The consent the user gave, or not, to the app's privacy terms.
        mPrivacyPermissionHelper.setPrivacyAllow(PrivacyUtils.isAuthorization());
        //用户是否同意过隐私权限
        boolean isAllow = mPrivacyPermissionHelper.isPrivacyAllow();
        if (!isAllow) return;

        dispatchPageIn();

        VersionConstants.dumpVersionInfo();

        // When the global shutdown fires, the panel goes back to where-to-go style.
        SelfDrivingGlobalShutDownManager.Companion.getInstance().setGlobalShutDownCallback(() -> showWhereToGoLayout());

        MR2Log.i(TAG, "onCreate done this=0x" + Integer.toHexString(hashCode()));
    }

    // Clears the map's traffic event data on every start while the map exists; before onMapReady
    // this step does nothing.
    @Override
    public void onStart() {
        MR2Log.i(TAG, "onStart begin this=0x" + Integer.toHexString(hashCode()));
        super.onStart();

        if (mMap != null) {
            mMap.clearTrafficEventData();
        }

        MR2Log.i(TAG, "onStart done this=0x" + Integer.toHexString(hashCode()));
    }

    // Location permission is read again on each resume and applied to the locator. Continuous
    // location and orientation updates start here and are removed again in onPause. Restriction
    // numbers are fetched again only when the restriction presenter asks for it.
    @Override
    public void onResume() {
        MR2Log.i(TAG, "onResume begin this=0x" + Integer.toHexString(hashCode()));
        super.onResume();
        if (mMap != null) {
            boolean isGetLoc = LocationPermissionHelper.isHasLocationPermission(getActivity());
            mMap.setMyLocationEnabled(isGetLoc);
            mMap.setExtendIconVisible(false);
            if (ApolloUtils.isTrafficLayerEnable()) {
                // Dynamic map auto refresh is turned on only when the traffic layer toggle allows
                // it; otherwise it is left as it was.
                mMap.setDynamicMapAutoRefresh(true);
            }
        }

        refreshCollectedPoi();
        mHomeActPresenter.onResume();
        mMapCoveragePresenter.onResume();

        // mRestrictPresenter is created in initView, so this check also covers a resume that comes
        // before the view exists.
        if (mRestrictPresenter != null && mRestrictPresenter.shouldReFetchRestrictNums()) {
            MR2Log.i(TAG, "onResume refetch restrit nums");
            getRestrictNum(SelfDrivingProvider.getBaseProvider().getMisCityId());

        }

        OrientationManager.getInstance(getContext()).addOrientationListener(this);
        // Fixes go to locationListener, which passes them into the map through changedListener.
        LocationCenter.getInstance().requestLocationUpdate(getContext(), locationListener, locatorOption);

        mBizTitleHelper.onResume();
        if (trafficEventLayer != null) trafficEventLayer.onResume();
        MR2Log.i(TAG, "onResume done this=0x" + Integer.toHexString(hashCode()));
    }

    // Copies provider, coordinates, accuracy, bearing, speed and time from each fix into an
    // android.location.Location and hands it to the map's LocationSource listener. Fixes are
    // dropped while the fragment is hidden or before the map has called activate.
    private ILocationListener locationListener = new ILocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            if (isHidden())
                return;
            if (changedListener != null) {
                Location nativeLocation = new Location(location.getProvider());
                nativeLocation.setLatitude(location.getLatitude());
                nativeLocation.setLongitude(location.getLongitude());
                nativeLocation.setAccuracy(location.getAccuracy());
                nativeLocation.setBearing(location.getBearing());
                nativeLocation.setSpeed(location.getSpeed());
                nativeLocation.setTime(location.getTime());

                changedListener.onLocationChanged(nativeLocation);
            }
        }
    };

    // Saves the locator position as the last LatLng and stops the sensors and location updates
    // that onResume started. It also clears targetCenterLatLng, so a resumed page frames the
    // camera without the old target.
    @Override
    public void onPause() {
        MR2Log.i(TAG, "onPause begin this=0x" + Integer.toHexString(hashCode()));
        super.onPause();
        SelfDrivingPref.getInstance().setLastLatLng(getMyLocationMarkerLatLng());
        OrientationManager.getInstance(getContext()).removeOrientationListener(this);
        LocationCenter.getInstance().removeLocationUpdates(getContext(), locationListener);
        mHomeActPresenter.onPause();
        mMapCoveragePresenter.onPause();
        if (trafficEventLayer != null) trafficEventLayer.onPause();

        resetTargetCenterLatLng();
        MR2Log.i(TAG, "onPause done this=0x" + Integer.toHexString(hashCode()));
    }

    @Override
    public void onStop() {
        MR2Log.i(TAG, "onStop begin this=0x" + Integer.toHexString(hashCode()));
        super.onStop();

        if (trafficEventLayer != null) trafficEventLayer.onStop();

        mMapCoveragePresenter.onStop();
        // Stopping hides the banner activities through the home act presenter, while onPause only
        // paused it.
        mHomeActPresenter.onHide();
        MR2Log.i(TAG, "onStop done this=0x" + Integer.toHexString(hashCode()));
    }

    // Undoes what dispatchPageIn set up: both EventBus subscribers, the app-state and collection
    // listeners, and the one-shot location request that used this fragment as its listener. It
    // then clears the collection and search singletons.
    @Override
    public void onDestroy() {
        MR2Log.i(TAG, "onDestroy begin this=0x" + Integer.toHexString(hashCode()));
        super.onDestroy();

        SelfDrivingProvider.getBizProvider().bizOut(getContext(), 1);
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(EventOperator.getInstance());
        SelfDrivingPref.getInstance().setLastLatLng(getMyLocationMarkerLatLng());

        // Matches requestLocationOnce in dispatchPageIn, which passed this fragment as the
        // listener; locationListener was already removed in onPause.
        LocationCenter.getInstance().removeLocationUpdates(getContext(), this);

        hideLogo();
        AppStateMonitor.getInstance().removeOnAppStateChangedListener(stateChangedListener);
        CollectionManager.Companion.getInstance().removeCollectEventListener(this);
        CollectionManager.Companion.getInstance().onDestroy();
        SearchProvider.Companion.getInstance().clear();
        MR2Log.i(TAG, "onDestroy done this=0x" + Integer.toHexString(hashCode()));
    }

    // Any returning activity hides the pop-up activity and asks for the banner list again. Result
    // code 12289 goes to onResultTripFinishBack, which resets the panel and the camera, and
    // returns early. Every other result goes to the panel presenter, including the feedback page
    // opened with request code 8195.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MR2Log.i(TAG, "onActivityResult begin requestCode=" + requestCode
                + " resultCode=" + resultCode + " this=0x" + Integer.toHexString(hashCode()));
        mHomeActPresenter.hideHomePopAct();
        mHomeActPresenter.requestActList();
        if (resultCode == 12289) {
            onResultTripFinishBack(resultCode, data);
            return;
        } else {
            mPanelPresenter.onActivityResult(requestCode, resultCode, data);
        }
        MR2Log.i(TAG, "onActivityResult done this=0x" + Integer.toHexString(hashCode()));
    }

    // When the app returns to the foreground, reapplies the locator from the last known location
    // with type 2 at the current zoom. This happens only while the panel is in where-to-go style.
    // Page changes are ignored.
    private AppStateMonitor.OnAppStateChangedListener stateChangedListener =
            new AppStateMonitor.OnAppStateChangedListener() {
                @Override
                public void onAppStateChanged(AppStateMonitor.AppState appState) {
                    if (AppStateMonitor.AppState.FOREGROUND.equals(appState)
                            && mPanelPresenter.isWhereToGoSytle()) {
                        //从其他应用切换回前台，也需要触发一次定位
                        updateMyLocationOption(2,
                                "onAppForeground", false, false);
                    }
                }

                @Override
                public void onAppPageChanged(String curPager) {
                }
            };

    // The order of steps matters. The title helper is created first because initPanel and initView
    // read its bar height for margins. initPanel must run before initView, because initView asks
    // the panel presenter for full-screen mode and for the home activity panel. The first camera
    // framing is queued 250 ms later (scene 0) rather than run at once.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        MR2Log.i(TAG, "onCreateView begin this=0x" + Integer.toHexString(hashCode()));
        View view = inflater.inflate(R.layout.selfdriving_fragment_entrance, group, false);
        mBizTitleHelper.onCreateView((ViewStub) view.findViewById(R.id.selfdriving_entrance_titlebar_stub));
        // In the driver app with the quick-entrance toggle allowed, back goes through the
        // activity's onBackPressed; otherwise the activity is finished directly. Nothing happens
        // once the fragment has no activity.
        mBizTitleHelper.setOnBackClickListener(v -> {
            if (getActivity() == null) return;
            IToggle toggle = Apollo.getToggle("map_selfdriving_homepage_quickentrance");
            if (SelfDrivingProvider.getBaseProvider().getAppType() == AppType.DRIVER
                    && toggle.allow()) {
                getActivity().onBackPressed();
            } else {
                getActivity().finish();
            }
        });
        initMap(view);
        initPanel(view);
        initView(view);
        showWhereToGoLayout();
        doBestView(0, true);
        // Clears the shared target address so the new page starts without one.
        AddressHelper.getInstance().setTargetAddress(null);
        MR2Log.i(TAG, "onCreateView done this=0x" + Integer.toHexString(hashCode()));
        return view;
    }

    // Resets gestures, 3D buildings, skew, rotation, theme, traffic, locator, location source and
    // overlays before dropping mMap. The map is obtained from the host activity rather than
    // created by this fragment, so these settings would otherwise stay on it.
    @Override
    public void onDestroyView() {
        MR2Log.i(TAG, "onDestroyView begin this=0x" + Integer.toHexString(hashCode()));
        super.onDestroyView();
        if (mMap != null) {
            if (mMap.getUiSettings() != null) {
                mMap.getUiSettings().setRotateGesturesEnabled(false);
                mMap.getUiSettings().setTiltGesturesEnabled(false);
            }
            mMap.set3DBuildingEnable(false);
            mMap.setSkewAngle(0F);
            mMap.setRotateAngle(0);
            mMap.setMapTheme(0);
            mMap.setTrafficEnabled(false);
            mMap.setMyLocationEnabled(false);
            mMap.setLocationSource(null);
            mMap.clear();
            mMap = null;
        }

        mPanelPresenter.onDestroyView();
        mHomeActPresenter.onDestroyView();
        mMapCoveragePresenter.onDestroyView();
        if (mRootView != null) {
            mRootView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
            mRootView = null;
        }
        // Nulling the map's location listener stops locationListener and onOrientationChanged from
        // pushing fixes or headings into a map this view no longer owns.
        if (changedListener != null) {
            changedListener = null;
        }
        mBizTitleHelper.onDestroyView();

        if (trafficEventLayer != null) {
            trafficEventLayer.onDestroy();
        }

        // Clears the global shutdown manager, which also holds the callback registered in
        // onCreate.
        SelfDrivingGlobalShutDownManager.Companion.getInstance().clear();

        MR2Log.i(TAG, "onDestroyView done this=0x" + Integer.toHexString(hashCode()));
    }

    @Override
    public void onAttach(Context context) {
        MR2Log.i(TAG, "onAttach begin this=0x" + Integer.toHexString(hashCode()));
        super.onAttach(context);
        MR2Log.i(TAG, "onAttach done this=0x" + Integer.toHexString(hashCode()));
    }

    // Resets the map theme to 0 before detaching. isDetached is set last, so an onMapReady that
    // arrives afterwards ignores the map.
    @Override
    public void onDetach() {
        MR2Log.i(TAG, "onDetach begin this=0x" + Integer.toHexString(hashCode()));
        if (mMap != null) {
            mMap.setMapTheme(0);
        }
        super.onDetach();
        MR2Log.i(TAG, "onDetach done this=0x" + Integer.toHexString(hashCode()));
        isDetached = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MR2Log.i(TAG, "onWindowFocusChanged hasFocus=" + hasFocus + " this=0x" + Integer.toHexString(hashCode()));
    }

    // The traffic layer handles the tap first and can consume it. In panel style 1 a tap collapses
    // the panel to its minimum height, and it hides the logo and content area unless the panel
    // stay state is 0. In any other style the tap returns the panel to where-to-go.
    @Override
    public void onMapClick(double latitude, double longitude) {
        if (trafficEventLayer != null) {
            if (trafficEventLayer.handleOnMapClick()) {
                return;
            }
        }
        if (mPanelPresenter.getPanelStyle() == 1) {
            if (mPanelPresenter.getPanelStayState() != 0) {
                hideLogo();

                if (mContentArea != null) {
                    mContentArea.setVisibility(View.INVISIBLE);
                }
            }
            mPanelPresenter.slideToMinHeight();
        } else {
            showWhereToGoLayout(true);
        }
    }

    @Override
    public void onDrag() {
        mPanelPresenter.onMapDrag();
    }

    // Any touch drops the pending target center. While the map exists, it reapplies the locator
    // with type 1 at the current zoom and keeps the current skew and rotation.
    @Override
    public boolean onMapDown(float x, float y) {
        resetTargetCenterLatLng();
        if (mMap != null) {
            updateMyLocationOption(1,
                    "onMapDown", false, false);
        }
        return false;
    }

    // After a gesture the current skew decides 3D behaviour. Any positive skew turns on 3D
    // buildings and rotate gestures, and a skew of 0 turns both off. The coverage presenter is
    // told the angle as well.
    @Override
    public boolean onUp() {
        if (mMap != null) {
            mMapCoveragePresenter.onMapSkewAngleChange(mMap.getSkewAngle());

            mMap.set3DBuildingEnable(mMap.getSkewAngle() > 0f);
            if (mMap.getUiSettings() != null) {
                mMap.getUiSettings().setRotateGesturesEnabled(mMap.getSkewAngle() > 0f);
            }
        }
        return false;
    }

    @Override
    public boolean onMapMove(float x, float y) {
        return false;
    }

    @Override
    public void onMapStable() {
    }

    // Empty ids and the id "0" are rejected before the traffic layer is asked, so such taps reach
    // neither handler. A valid id opens POI info with source "map_click".
    @Override
    public void onMapElementClick(double latitude, double longitude, String poiId) {
        if (TextUtils.isEmpty(poiId) || "0".equals(poiId)) {
            MR2Log.i(TAG, "onMapElementClick ignored poiid=" + poiId);
            return;
        }
        if (trafficEventLayer != null) {
            if (trafficEventLayer.handleOnMapElementClick()) {
                return;
            }
        }
        showPoiInfoLayout(latitude, longitude, poiId,
                "map_click");
    }

    @Override
    public void onTrafficIconClick(MapTrafficIcon mapTrafficIcon) {
        if (trafficEventLayer != null) trafficEventLayer.onTrafficIconClick(mapTrafficIcon);
    }

    // A long press opens POI info with a null POI id and source "map_press", so the panel gets
    // only the coordinates.
    @Override
    public void onMapLongClick(double latitude, double longitude) {
        if (trafficEventLayer != null) {
            if (trafficEventLayer.handleOnMapLongClick()) {
                return;
            }
        }
        showPoiInfoLayout(latitude, longitude, null,
                "map_press");
    }

    // Reuses the traffic layer's map-click handler. Content without geometry or without a unique
    // id is dropped. Business type 1 is passed as the best-park flag both to the panel (type 1 POI
    // info) and to the tracking event.
    @Override
    public void onVioParkClick(VioParkContent vioParkContent) {
        if (trafficEventLayer != null) {
            if (trafficEventLayer.handleOnMapClick()) {
                return;
            }
        }
        if (vioParkContent == null || vioParkContent.getGeo() == null || TextUtils.isEmpty(vioParkContent.getUniqID())) {
            return;
        }
        showParkingPoiInfoLayout(vioParkContent.getGeo().latitude, vioParkContent.getGeo().longitude, vioParkContent.getUniqID(),
                "map_click",
                vioParkContent.getBizType() == 1,
                vioParkContent.getDataVersion());

        SelfDrivingOmega.trackMapWeiTingStopCk(
                "homepage",
                vioParkContent.getGeo().latitude,
                vioParkContent.getGeo().longitude,
                vioParkContent.getBizType() == 1,
                vioParkContent.getUniqID()
        );
    }

    // Looks up the data cached under the marker tag. A collected RpcPoi opens POI info from its
    // base info with source "map_click", and only when base_info is present. A MarkerInfo opens
    // POI info with source "marker_click". Any other data is only logged.
    @Override
    public void onMapMarkerIconClick(String tag) {
        if (mMap == null || TextUtils.isEmpty(tag)) {
            MR2Log.e(TAG, "onMapMarkerIconClick ignored tag=" + tag + " map=" + mMap);
            return;
        }
        if (this.trafficEventLayer != null) {
            if (this.trafficEventLayer.handleOnMapMarkerIconClick()) {
                return;
            }
        }
        Object dataObject = mMap.getElementCache().getData(tag);
        if (dataObject instanceof RpcPoi) {
            MR2Log.i(TAG, "onMapMarkerIconClick collecttion tag=" + tag);
            RpcPoi rpcPoi = (RpcPoi) dataObject;
            if (rpcPoi.base_info != null) {
                showPoiInfoLayout(rpcPoi.base_info.lat,
                        rpcPoi.base_info.lng,
                        rpcPoi.base_info.poi_id,
                        "map_click");
            }
        } else if (dataObject instanceof MarkerInfo) {
            MR2Log.i(TAG, "onMapMarkerIconClick poidetail tag=" + tag);
            MarkerInfo markerInfo = (MarkerInfo) dataObject;
            showPoiInfoLayout(markerInfo.latitude,
                    markerInfo.longitude,
                    markerInfo.poiId,
                    "marker_click");
        } else {
            MR2Log.w(TAG, "onMapMarkerIconClick unknown tag=" + tag + " data=" + dataObject);
        }
    }

    // The traffic layer is told about the bubble click, but unlike the other clicks its result
    // does not stop handling. Navigation starts only when the user is logged in for the navi
    // scene; otherwise the login page opens.
    @Override
    public void onMapMarkerBubbleClick(String tag) {
        if (this.trafficEventLayer != null) {
            this.trafficEventLayer.handleOnMapMarkerBubbleClick();
        }
        if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_NAVI)) {
            doNavi();
        } else {
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
        }
    }

    // Result of the one-shot request made in dispatchPageIn. A fix queues a scene 0 best view that
    // resets the zoom.
    @Override
    public void onLocationChanged(DIDILocation location) {
        doBestView(0, true);
    }

    // Only a DriverEntranceActivity that is not finishing supplies the map. Under any other host
    // mMap stays null, so map-dependent code behind null checks does nothing and the traffic event
    // layer is never created.
    private void initMap(View view) {
        MR2Log.i(TAG, "initMap");
        Activity activity = getActivity();
        if (activity instanceof DriverEntranceActivity && !activity.isFinishing()) {
            ((DriverEntranceActivity) activity).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(DidiMap map) {
                    // Both the framework's detached state and the local isDetached flag are
                    // checked, so a map that arrives after teardown is left alone.
                    if (SelfDrivingEntranceFragment.this.isDetached()) {
                        return;
                    }
                    if (isDetached) {
                        MR2Log.e(TAG, "onMapReady return for isDetached");
                        return;
                    } else {
                        mMap = MapAdapter.getMap(map);
                        mMapCoveragePresenter.setIMap(mMap);
                        mMap.setTrafficEnabled(SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_DEFAULT)
                                && SelfDrivingProvider.getBaseProvider().isSideBarRoadConditionEnabled());

                        LatLng myLatLng = getMyLocLatLng();
                        // 3D map type starts with a skew of 35, 2D with 0; the same value is
                        // applied again to the camera below.
                        float skewAngle = mMapCoveragePresenter.is3DMapType() ?
                                35.0F :
                                0;
                        // Locator type 1 is used when a valid target center already exists (set by
                        // scheme parameters before the map arrived), otherwise type 2.
                        int locationType = isValidTargetCenterLatLng() ?
                                1 :
                                2;
                        setMyLocationOption(myLatLng, locationType, "onMapReady", true, skewAngle, 0);
                        // Registering this fragment as the LocationSource makes the map call
                        // activate. That stores changedListener, which locationListener and
                        // onOrientationChanged need before anything reaches the map.
                        mMap.setLocationSource(SelfDrivingEntranceFragment.this);

                        boolean isGetLoc = LocationPermissionHelper.isHasLocationPermission(getActivity());
                        mMap.setMyLocationEnabled(isGetLoc);
                        mMap.set3DBuildingEnable(mMapCoveragePresenter.is3DMapType());

                        if (mMap.getUiSettings() != null) {
                            mMap.getUiSettings().setTiltGesturesEnabled(true);
                            mMap.getUiSettings()
                                    .setRotateGesturesEnabled(mMapCoveragePresenter.is3DMapType());
                        }
                        if (mMapCoveragePresenter.is3DMapType()) {
                            mMap.setSkewAngle(35.0F);
                        } else {
                            mMap.setSkewAngle(0f);
                        }
                        if (mMap != null) {
                            // Without consent, if the legal-terms toggle lookup returns non-null,
                            // the consent card is shown and the map listeners are attached later
                            // by onPermissionAllow. If the lookup returns null, the listeners are
                            // attached at once, just as with consent.
                            if (!mPrivacyPermissionHelper.isPrivacyAllow()) {
                                if(Apollo.getToggle("gray_map_selfdriving_legalterms")!=null)
                                    createPrivacyCard();
                                else if (mMap != null) {
                                    mMap.setOnMapClickListener(SelfDrivingEntranceFragment.this);
                                    mMap.setOnMapLongClickListener(SelfDrivingEntranceFragment.this);
                                    mMap.setOnMapGestureListener(SelfDrivingEntranceFragment.this);
                                }
                            } else {
                                if (mMap != null) {
                                    mMap.setOnMapClickListener(SelfDrivingEntranceFragment.this);
                                    mMap.setOnMapLongClickListener(SelfDrivingEntranceFragment.this);
                                    mMap.setOnMapGestureListener(SelfDrivingEntranceFragment.this);
                                }
                            }
                            // Sets map theme 11; onDestroyView and onDetach set it back to 0.
                            mMap.setMapTheme(11);

                            // The traffic event layer is created only here because it is bound to
                            // mMap. Until then trafficEventLayer is null, and the click handlers
                            // and lifecycle calls skip it.
                            initTrafficEventLayer();
                            mMapCoveragePresenter.initTrafficEventSwitchState();
                            mMapCoveragePresenter.initIllegalParkingSwitchState();
                        }

                    }
                }
            });
        }
    }

    // While the layer's report or vote dialog is shown, the panel, the logo and the restriction
    // and weather container are hidden, and they are restored when the dialog hides. Height
    // changes and avoid-event requests are ignored.
    private void initTrafficEventLayer() {
        trafficEventLayer = new TrafficEventLayer(getContext(), 1);
        trafficEventLayer.setIMap(mMap);
        trafficEventLayer.setDialogViewChangedListener(new SelfDrivingReportFunctions.OuterUIReportVoteViewChangedListener() {
            @Override
            public void show(LatLng latLng, int eventType) {
                mPanelPresenter.hidePanel();
                hideLogo();
                hideRestrictNumAndWeather(false);
            }

            @Override
            public void hide() {
                mPanelPresenter.showPanel();
                showLogo();
                showRestrictNumAndWeather(false, 0);
            }

            @Override
            public void onLayoutHeightChanged(LatLng latLng, int heightPx, boolean needHideShowLoading) {
            }

            @Override
            public void onTryAvoidEvent(String eventId, int eventType, String eventName) {
            }
        });
    }

    /**
     * 显示Logo
     */
    private void showLogo() {
        // When the remote toggle turns the logo off, this hides it instead. Otherwise it posts to
        // the main handler and measures the padding when the post runs. Logo and scale bar sit 9
        // dp from the left and at the content area's bottom padding, plus 10 dp in where-to-go
        // style. Example at density 3: a 300 px bottom padding gives 330 px. Nothing is placed
        // without a context, a map or the container.
        if (!ApolloUtils.isShowLogoAndScaleView()) {
            hideLogo();
            return;
        }
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                Rect bestViewMapPadding = getBestViewMapPadding();
                DidiMap map = mMap != null ? mMap.getDidiMap() : null;
                if (context != null && map != null && llRestrictNumWeatherContainer != null) {
                    DimenUtil.dip2px(context, 64);
                    int mapPaddingLeft = DimenUtil.dip2px(context, 9);
                    int mapPaddingBottom = mPanelPresenter.isWhereToGoSytle()
                            ? DimenUtil.dip2px(context, 10)
                            : 0;
                    map.getUiSettings().setScaleAndLogoMode(4);
                    map.getUiSettings().setLogoLeft(mapPaddingLeft);
                    map.getUiSettings().setLogoBottom(bestViewMapPadding.bottom + mapPaddingBottom);
                    map.getUiSettings().setScaleViewLeft(mapPaddingLeft);
                    map.getUiSettings().setScaleViewBottom(bestViewMapPadding.bottom+ mapPaddingBottom);
                }
            }
        });
    }

    // Switches scale-and-logo mode to 5, which showLogo replaces with 4. Without a map or UI
    // settings it does nothing.
    private void hideLogo() {
        DidiMap didiMap = getDidiMap();
        if (didiMap != null && didiMap.getUiSettings() != null) {
            didiMap.getUiSettings().setScaleAndLogoMode(5);
        }

    }

    // Acts only in where-to-go style. With doRealShow set, a container that is GONE stays gone, so
    // that flag only reveals an invisible one. Any pending show is cancelled before a new one is
    // queued after delay ms, so a burst of calls leaves only the last.
    private void showRestrictNumAndWeather(boolean doRealShow, long delay) {
        final ViewGroup container = llRestrictNumWeatherContainer;
        if (!mPanelPresenter.isWhereToGoSytle()) {
            return;
        }
        if (container == null) {
            return;
        }

        if (doRealShow && container.getVisibility() == View.GONE) {
            return;
        }

        MainHandler.removeCallbacks(MSG_SHOW_RESTRICT);
        MainHandler.postDelayed(MSG_SHOW_RESTRICT, new Runnable() {
            @Override
            public void run() {
                container.setVisibility(View.VISIBLE);
            }
        }, delay);
    }

    // The queued show is cancelled first; otherwise a pending post could make the container
    // visible right after this hides it. The invisible flag chooses INVISIBLE over GONE.
    private void hideRestrictNumAndWeather(boolean invisible) {
        ViewGroup container = llRestrictNumWeatherContainer;
        if (container != null) {
            MainHandler.removeCallbacks(MSG_SHOW_RESTRICT);
            container.setVisibility(invisible ? View.INVISIBLE : View.GONE);
        }
    }

    // Builds the overlay widgets and their presenters on the inflated view and requires initPanel
    // to have run. It ends by placing the logo and, with prior consent, consuming the scheme Uri.
    private void initView(View view) {

        mRootView = view.findViewById(R.id.map_entrance_root);
        mRootView.getViewTreeObserver()
                .addOnWindowFocusChangeListener(this);

        mTopArea = view.findViewById(R.id.selfdriving_entrance_top_area);
        mContentArea = view.findViewById(R.id.selfdriving_entrance_content_area);

        ViewUtils.setMarginTop(mTopArea, mBizTitleHelper.getTitleBarHeight());
        ViewUtils.setMarginTop(mContentArea, mBizTitleHelper.getTitleBarHeight());

        initViolationGuide(view);

        // 按钮限行显示
        RestricNumView restricNumView = view.findViewById(R.id.restrict_num_view);
        // 今日天气
        WeatherTemperatureView weatherTemperatureView = view.findViewById(R.id.weather_temperature_view);
        mRestrictPresenter = new RestrictPresenter(restricNumView);
        // 限行和天气的父容器
        llRestrictNumWeatherContainer = view.findViewById(R.id.ll_restrict_num_and_weather);

        // 天气背景板（父容器）
        ViewGroup flWeatherContainer = view.findViewById(R.id.fl_weather_container);
        // In full-screen panel mode the weather backdrop sits below the panel title; otherwise it
        // sits below the title bar.
        if (mPanelPresenter.isFullScreenMode()) {
            ViewUtils.setMarginTop(flWeatherContainer, mPanelPresenter.getPanelTitleHeight());
        } else {
            ViewUtils.setMarginTop(flWeatherContainer, mBizTitleHelper.getTitleBarHeight());
        }
        mWeatherPresenter = new WeatherPresenter(flWeatherContainer, weatherTemperatureView, 0);
        // The weather presenter observes the view lifecycle, so it follows onDestroyView rather
        // than the fragment's own lifecycle.
        getViewLifecycleOwner().getLifecycle().addObserver(mWeatherPresenter);
        // The restriction view becomes visible only when the weather presenter reports that its
        // view can show.
        mWeatherPresenter.setViewCanShowCallback(() -> {
            restricNumView.setVisibility(View.VISIBLE);
            return null;
        });

        QuickActionView quickActionView = view.findViewById(R.id.selfdriving_entrance_quick_action);
        //语音标示，用来引导用户使用
        quickActionView.showVoiceContainer();
        mQuickActionPresenter = new QuickActionPresenter(quickActionView, true, new QuickActionPresenter.IPoiQuickAction() {
            @Override
            public void doReport() {
                // Feedback opens only when a URL is configured. In panel style 1 it opens as a web
                // activity with request code 8195, whose result comes back through
                // onActivityResult; otherwise the panel handles the report.
                String url = ApolloUtils.getFeedBackActUrl();
                if (!TextUtils.isEmpty(url)) {
                    url = FeedbackUtils.getHomeFeedbackUri(url, getContext());
                    if (mPanelPresenter.getPanelStyle() == 1) {
                        SelfDrivingProvider.getWebProvider()
                                .startDefaultWebActivity(SelfDrivingEntranceFragment.this, url, 8195);
                        SelfDrivingOmega.trackOpFbClick(1, "");
                    } else {
                        mPanelPresenter.doReport();
                    }
                }
            }

            @Override
            public void doCoverage() {
                // 防止重复点击
                if (UtilsFunction.isFastClick()) {
                    return;
                }
                // An open event vote sheet is closed before the coverage drawer opens.
                if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
                    ReportManagerV2.getInstance().hideEventVoteBottomView(false);
                }
                mMapCoveragePresenter.openDrawer();
                SelfDrivingOmega.trackMapCoverageCk("homepage");
            }

            @Override
            public void doVoice() {
                // 防止重复点击
                if (UtilsFunction.isFastClick()) {
                    return;
                }
                EntranceNaviAbility.startSpeechSquare(getActivity(), "homepage", null);
                quickActionView.hideVoiceTips();
            }
        });

        MapCoverageSlideBar mcsbMapSlideBar = view.findViewById(R.id.mcsb_map_slide_bar);
        // Only the passenger app outside PSNGER_V6X mode moves the slide bar below the title bar.
        if (SelfDrivingProvider.getBaseProvider().getAppType() == AppType.PASSENGER
                && SelfDrivingProvider.getBaseProvider().getMainPageMode() != MainPageMode.PSNGER_V6X) {
            ViewUtils.setMarginTop(mcsbMapSlideBar, mBizTitleHelper.getTitleBarHeight());
        }
        mMapCoveragePresenter.onCreateView(
                mcsbMapSlideBar,
                1,
                true,
                new MapCoveragePresenter.IMapCoverageAbility() {
                    @Override
                    public void onMapThemeClick(String rid) {
                        MapThemeParams params = new MapThemeParams(getContext(), rid, getPageId());
                        MapThemeWebActivity.startMapThemeWebActivity(getContext(), params.buildUrl());
                        mcsbMapSlideBar.closeDrawer();
                    }

                    @Override
                    public void setMapType(int mapType) {
                        // A map type change resets the rotation and sets skew 35 in 3D or 0 in 2D.
                        // It keeps 3D buildings and rotate gestures in step with the type, the
                        // same way onUp does.
                        if (mMap != null) {
                            mMap.set3DBuildingEnable(mMapCoveragePresenter.is3DMapType());
                            mMap.setRotateAngle(0f);
                            mMap.setSkewAngle(mMapCoveragePresenter.is3DMapType() ? 35.0F : 0f);
                            if (mMap.getUiSettings() != null) {
                                mMap.getUiSettings().setRotateGesturesEnabled(mMapCoveragePresenter.is3DMapType());
                            }
                        }
                    }

                    @Override
                    public void onTrafficEventSwitchChanged(boolean isOpen, boolean isButtonSwitchActive) {
                        // Turning traffic events off also closes an open vote sheet. When the
                        // button flipped the switch, the traffic cache is cleared before
                        // visibility changes.
                        if (!isOpen) {
                            if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
                                ReportManagerV2.getInstance().hideEventVoteBottomView(false);
                            }
                        }
                        if (mMap != null) {
                            if (isButtonSwitchActive) {
                                mMap.clearTrafficMapCache();
                            }
                            mMap.setTrafficMapVisible(isOpen);
                        }
                    }

                    @Override
                    public void onIllegalParkingSwitchChanged(boolean isOpen, boolean isButtonSwitchActive) {
                        if (mMap != null) {
                            if (isButtonSwitchActive) {
                                mMap.clearTrafficMapCache();
                            }
                            mMap.setParkMapVisible(isOpen);
                        }
                    }

                    @Override
                    public String getPageId() {
                        return "homepage";
                    }
                }
        );

        // Banner activities need the panel's HomeActPanel. When the panel returns none, init is
        // never called and no banner list is requested here.
        HomeActPanel panel = mPanelPresenter.getHomeActPanel();
        FrameLayout flTopAct = view.findViewById(R.id.fl_selfdriving_entrance_top_act_area);
        if (panel != null) {
            mHomeActPresenter.init(panel, flTopAct, new IHomeActAbility() {
                @Override
                public Fragment getFragment() {
                    return SelfDrivingEntranceFragment.this;
                }

                @Override
                public boolean isCanShowHomePopAct() {
                    // Pop-up activities are blocked while the voice assistant is active, while an
                    // audio permission dialog exists, or while either guide view is showing.
                    boolean isViolationLayerGuidanceViewActive =
                            mViolationLayerGuidanceView != null && mViolationLayerGuidanceView.isShown();
                    boolean isIllegalParkingViewActive =
                            mIllegalParkingView != null && mIllegalParkingView.isShown();
                    return !mPanelPresenter.isAssistantActive() && !AudioPermissionHelper.isExistPermissionDialog(getActivity())
                            && !isViolationLayerGuidanceViewActive && !isIllegalParkingViewActive;
                }

                @Override
                public void onHomeBannerActChange(boolean isHmNew) {

                    // A new home banner grows the where-to-go panel and queues a fresh camera
                    // framing; banner visibility is rechecked in every case.
                    if (isHmNew && mPanelPresenter != null) {
                        mPanelPresenter.setPanelWhereToGoHeight(true);
                        doBestView(0, true);
                    }
                    //新活动检查底部活动位置
                    mHomeActPresenter.checkBannerActsVisibility();
                }
            });

            // Without consent the first banner request waits for onPermissionAllow.
            if (mPrivacyPermissionHelper.isPrivacyAllow()) {
                MR2Log.i(TAG, "Init->pull home act data!");
                mHomeActPresenter.requestActList();
            }
        }

        showLogo();
        // Scheme params are dispatched here only with prior consent. Otherwise onPermissionAllow
        // dispatches them after the card is confirmed, and the Uri is still in the arguments at
        // that point because only getOnceSchemeUri removes it.
        if (mPrivacyPermissionHelper.isPrivacyAllow()) {
            dispatchEntranceParams(new DiDIDrivingParams(getOnceSchemeUri()));
        }
    }

    // Inflates and shows the violation-layer guide only when illegal parking is enabled, the user
    // is logged in for map coverage, consent exists and the guide has not been shown before.
    // Otherwise the stub stays uninflated and mViolationLayerGuidanceView stays null, which the
    // guide logic later treats as nothing to do.
    private void initViolationGuide(View view) {
        ViewStub viewStub = view.findViewById(R.id.view_stub_violation_guidance);
        if (ApolloUtils.isIllegalParkingEnable()
                && SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE)
                && mPrivacyPermissionHelper.isPrivacyAllow() //是否同意隐私协议
                && !SelfDrivingPref.getInstance().hasShownViolationLayerGuidance()) {
            mViolationLayerGuidanceView = (ViolationLayerGuideView) viewStub.inflate();
            mViolationLayerGuidanceView.show();
        }
    }

    // The null check matters because a ViewStub can be inflated only once; a null root leaves the
    // guide null.
    private void initIllegalParkingGuide(View view) {
        if (mIllegalParkingView == null && view != null) {
            ViewStub viewStub = view.findViewById(R.id.view_stub_illegal_parking);
            mIllegalParkingView = (IllegalParkingGuideView) viewStub.inflate();
        }
    }

    // Gives the panel presenter an ability object it uses to read the map and to call back for
    // style and layout changes, camera framing and overlay visibility. The presenter owns the
    // panel state that this fragment queries.
    private void initPanel(View view) {
        MapWebPanel panel = view.findViewById(R.id.selfdriving_entrance_panel);
        ViewGroup panelGroup = view.findViewById(R.id.voice_assiatant_attach_layout);
        // The voice assistant layout sits 6 dp below the title bar.
        ViewUtils.setMarginTop(panelGroup,
                mBizTitleHelper.getTitleBarHeight() + UtilsFunction.dip(getContext(), 6.0F));
        mPanelPresenter.onCreateView(panel, panelGroup, new SelfDrivingEntrancePanelPresenter.EntrancePanelAbility() {

            @Override
            public Fragment getFragment() {
                return SelfDrivingEntranceFragment.this;
            }

            @Override
            public IMap getMap() {
                return mMap;
            }

            @Override
            public OnMapMarkerClickListener getMapMarkerClickListener() {
                return SelfDrivingEntranceFragment.this;
            }

            @Override
            public void onPanelStyleChanged() {
                handlePanelStyleChanged();
            }

            @Override
            public void onPanelLayoutChanged() {
                /**卡片高度发生变化————————底部浮层更新**/
                mHomeActPresenter.checkBannerActsVisibility();

                // The content area's bottom margin follows the panel height, so the padding
                // measured for best view leaves out the panel.
                ViewUtils.setMarginBottom(mContentArea,
                        mPanelPresenter.getBestViewMarginHeight());
            }

            @Override
            public void onPanelSlideAnim() {
                SelfDrivingEntranceFragment.this.onPanelSlideAnim();
            }

            @Override
            public void onHideLogoAndContentArea() {
                hideLogo();
                if (mContentArea != null) {
                    mContentArea.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onShowLogoAndContentArea() {
                mHomeActPresenter.checkBannerActsVisibility();
                ViewUtils.setMarginBottom(mContentArea,
                        mPanelPresenter.getBestViewMarginHeight());
                showLogo();

                // Fades the content area in over 180 ms only when it is not already visible. It is
                // set VISIBLE on both end and cancel, so an interrupted fade still leaves it
                // shown.
                if (mContentArea != null && mContentArea.getVisibility() != View.VISIBLE) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mContentArea, "alpha", 0f, 1f);
                    animator.setDuration(180);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (mContentArea != null) {
                                mContentArea.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (mContentArea != null) {
                                mContentArea.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    animator.start();
                }

            }

            @Override
            public boolean changeMapType(ActionResult result, MapThemeAction action) {
                //语音改变换肤成功与否,传给地图全览
                return mMapCoveragePresenter.voiceChangeMapType(result, action);
            }

            @Override
            public boolean changeClairvoyanceState(ActionResult result, ClairyanceChange clairyanceAction) {
                //语音改变千里眼状态,传给地图全览
                return mMapCoveragePresenter.voiceChangeClairvoyanceState(result, clairyanceAction);
            }

            @Override
            public void doBestView(int scene, boolean showAnimation) {
                // Margins are updated first so the padding measured for framing reflects the new
                // panel layout.
                onPanelLayoutChanged();
                SelfDrivingEntranceFragment.this.doBestView(scene, showAnimation);
            }

            @Override
            public LatLng getBestViewCenterLatLng() {
                // The center for best view is taken from the map and the content area's visible
                // rect.
                return SelfDrivingMapUtils.getBestViewCenterLatLng(getDidiMap(), mContentArea);
            }

            @Override
            public int getHomeBottomActPanelHeight() {
                return mHomeActPresenter.getBannerDefaultHeight();
            }

            @Override
            public void onAssistantWakeUp() {
                // When the assistant wakes, competing overlays are cleared: the pop-up activity, a
                // visible violation guide (dismissed by simulating a click on it) and an open
                // coverage drawer.
                mHomeActPresenter.hideHomePopAct();

                if (mViolationLayerGuidanceView != null &&
                        mViolationLayerGuidanceView.getVisibility() == View.VISIBLE) {
                    mViolationLayerGuidanceView.performClick();
                }
                if (mMapCoveragePresenter.isDrawerOpen()) {
                    mMapCoveragePresenter.closeDrawer();
                }
            }

            @Override
            public void onSubPageVisible(boolean isShow) {
                // Opening a sub-page drops the target center; closing one leaves it as it is.
                if (isShow) {
                    resetTargetCenterLatLng();
                }
            }
        });
    }

    private void createPrivacyCard(){
        // Both confirm callbacks lead to onPermissionAllow, and only onConfirm tracks the click.
        // Cancel finishes the host activity. Without a helper, only the show is tracked.
        SelfDrivingOmega.trackPrivacyShow();
        if(mPrivacyPermissionHelper!=null){
            mPrivacyPermissionHelper.showDrivingPermissionDialog(new DrivingPermissionDialogCallback() {
                @Override
                public void onConfirm() {
                    MR2Log.i(TAG,"onPrivacyClick onConfirm");
                    SelfDrivingOmega.trackPrivacyClick(0);
                    onPermissionAllow();
                }

                @Override
                public void onConfirmBefore() {
                    MR2Log.i(TAG,"onPrivacyClick onConfirmBefore");
                    onPermissionAllow();
                }

                @Override
                public void onCancel() {
                    MR2Log.i(TAG,"onPrivacyClick onCancel");
                    SelfDrivingOmega.trackPrivacyClick(1);
                    getActivity().finish();
                }
            });
        }
    }
    private void onPermissionAllow(){
        // Does what onCreate and initView skipped without consent: attaches the map listeners,
        // runs dispatchPageIn, requests banner activities and consumes the scheme Uri. It relies
        // on mMap, which is set because the card is created only from onMapReady.
        mPrivacyPermissionHelper.setPrivacyAllow(true);
        mMap.setOnMapClickListener(this);
        mMap.setOnMapLongClickListener(this);
        mMap.setOnMapGestureListener(this);
        dispatchPageIn();
        mHomeActPresenter.requestActList();
        dispatchEntranceParams(new DiDIDrivingParams(getOnceSchemeUri()));
    }

    private void showWhereToGoLayout() {
        showWhereToGoLayout(true);
    }

    private void showWhereToGoLayout(boolean isWhereToGo) {
        mPanelPresenter.showWhereToGoLayout(isWhereToGo);
    }

    private void showPoiInfoLayout(double latitude,
                                   double longitude,
                                   String poiId,
                                   String source) {
        // Regular POI info uses type 0, no best-park flag and an empty data version; parking
        // clicks use type 1 through showParkingPoiInfoLayout.
        mPanelPresenter.showPoiInfoLayout(0, latitude,
                longitude, poiId, source, false, "");
    }

    private void showParkingPoiInfoLayout(double latitude,
                                          double longitude,
                                          String uniqId,
                                          String source,
                                          boolean isShowBestPark,
                                          String dataVersion) {
        mPanelPresenter.showPoiInfoLayout(1,
                latitude,
                longitude,
                uniqId,
                source,
                isShowBestPark,
                dataVersion);
    }

    private void handlePanelStyleChanged() {
        // Style 1 clears the target address and shows the restriction and weather widgets with no
        // delay. Style 2, which the location source string logs as switching to POI detail, hides
        // the pop-up activity and the widgets and reapplies the locator with type 1 at the current
        // zoom. Any other style changes nothing.
        int panelStyle = mPanelPresenter.getPanelStyle();
        switch (panelStyle) {
            case 1:
                AddressHelper.getInstance().setTargetAddress(null);
                showRestrictNumAndWeather(false, 0);
                break;
            case 2:
                mHomeActPresenter.hideHomePopAct();
                hideRestrictNumAndWeather(false);
                updateMyLocationOption(
                        1,
                        "switchToPoiDetailStyle",
                        false, false);
                break;
            default:
                break;
        }
    }

    private LatLng getMyLocationMarkerLatLng() {
        // Reads the position of the map's own locator rather than the location service, so it
        // depends on mMap being present.
        Location loc = mMap != null ? mMap.getMyLocation() : null;
        return LocateUtil.convertToLatLng(loc);
    }

    // Collects the points to frame from every cached map element. A MarkerInfo adds one point, a
    // PolygonInfo adds all its points, and null entries and other data add none. Example: two
    // markers and a four-point polygon give six points. Returns an immutable empty list when there
    // is no map, cache or element map.
    private List<LatLng> getAllMapElementLatLngs() {
        if (mMap == null || mMap.getElementCache() == null) {
            return Collections.emptyList();
        }
        Map<String, MapElementInfo> map = mMap.getElementCache().getAll();
        if (map == null) {
            return Collections.emptyList();
        }
        List<LatLng> list = new ArrayList<>();
        for (String key : map.keySet()) {
            MapElementInfo mapElementInfo = map.get(key);
            if (mapElementInfo == null || mapElementInfo.data == null) {
                continue;
            }
            if (mapElementInfo.data instanceof MarkerInfo) {
                MarkerInfo markerInfo = (MarkerInfo) mapElementInfo.data;
                list.add(new LatLng(markerInfo.latitude, markerInfo.longitude));
            } else if (mapElementInfo.data instanceof PolygonInfo) {
                PolygonInfo polygonInfo = (PolygonInfo) mapElementInfo.data;
                if (polygonInfo.points != null && !polygonInfo.points.isEmpty()) {
                    list.addAll(polygonInfo.points);
                }
            }
        }
        return list;
    }

    /**
     * 地图视野，点击场景立即执行，其他场景延迟执行
     */
    private void doBestView(int scene, boolean resetZoomLevel) {
        // Scene 1 is posted with no delay and every other scene after 250 ms. Removing
        // MSG_BESTVIEW first means a burst of calls produces a single framing that uses the last
        // scene and zoom flag.
        long delayMillis = scene == 1
                ? 0
                : 250;
        MainHandler.removeCallbacks(MSG_BESTVIEW);
        MainHandler.postDelayed(MSG_BESTVIEW, new Runnable() {
            @Override
            public void run() {
                doBestViewInternal(scene, resetZoomLevel);
            }
        }, delayMillis);
    }

    /**
     * 地图全览，Padding，为 内容区域和地图区域的 Margin
     */
    private Rect getBestViewMapPadding() {
        // Padding is the gap, in screen pixels, between the map view and the content area on each
        // side. Example: a map spanning 0 to 1920 vertically and content from 200 to 1300 give top
        // 200 and bottom 620. Without a map view or content area every side is 0.
        Rect mapPadding = new Rect();
        MapView mapView = getRealMapView();
        if (mapView != null && mContentArea != null) {
            Rect mapRect = new Rect();
            Rect contentRect = new Rect();
            mapView.getGlobalVisibleRect(mapRect);
            mContentArea.getGlobalVisibleRect(contentRect);
            mapPadding.left = contentRect.left - mapRect.left;
            mapPadding.right = mapRect.right - contentRect.right;
            mapPadding.top = contentRect.top - mapRect.top;
            mapPadding.bottom = mapRect.bottom - contentRect.bottom;
        }
        return mapPadding;
    }


    /**
     * 地图全览，额外Padding
     */
    private Rect getBestViewExtraPadding() {
        // Adds 55 dp on every side, for example 165 px at density 3. All sides are zero when
        // ContextStore has no context.
        Rect mapPadding = new Rect();
        if (ContextStore.getContext() != null) {
            int pd = DimenUtil.dip2px(ContextStore.getContext(), 55);
            mapPadding.set(pd, pd, pd, pd);
        }

        return mapPadding;
    }

    // Picks a center in priority order and frames the camera; scene 1 is the reset case. It
    // returns without a context, for scene 1 without location permission, and in full-screen panel
    // mode. While the panel slides, non-click scenes queue themselves again through doBestView
    // until sliding ends, and scene 1 is dropped.
    private void doBestViewInternal(int scene, boolean resetZoomLevel) {
        MR2Log.w(TAG, "doBestViewInternal scene=" + scene
                + " resetZoomLevel=" + resetZoomLevel);
        if (scene == 1) {
            resetTargetCenterLatLng();
        }
        if (ContextStore.getContext() == null) {
            MR2Log.w(TAG, "doBestViewInternal ignored context=null");
            return;
        }
        boolean hasLocationPermission = LocationPermissionHelper.isHasLocationPermission(getActivity());
        if (scene == 1 && !hasLocationPermission) {
            MR2Log.w(TAG, "doBestViewInternal BestViewPresenter.SCENE_CLICK"
                    + ",noLocationPermission");
            return;
        }
        // From here the flag records that the last framing came from this method rather than from
        // an UpdateBestViewEvent.
        isUpdateBestViewEvent = false;

        if (mPanelPresenter.getPresenter().isSliding()) {
            if (scene != 1) {
                MR2Log.i(TAG, "doBestViewInternal retry"
                        + " isSliding=true"
                        + " scene=" + scene + " resetZoomLevel=" + resetZoomLevel);
                doBestView(scene, resetZoomLevel);
            } else {
                MR2Log.w(TAG, "doBestViewInternal ignored isSliding=true");
            }
            return;
        } else if (mPanelPresenter.getPresenter().isFullScreenMode()) {
            MR2Log.w(TAG, "doBestViewInternal ignored isFullScreenMode=true");
            return;
        }

        // A zero in either coordinate counts as unset throughout this method, so a point on the
        // equator or the prime meridian is treated as missing.
        double startLocationLat = 0, startLocationLng = 0;
        List<LatLng> polygonLatLngs = Collections.emptyList();
        if (targetCenterLatLng != null) {
            startLocationLat = targetCenterLatLng.latitude;
            startLocationLng = targetCenterLatLng.longitude;
        }
        // 起点为0，则需要从POI中，获取
        if ((Double.compare(startLocationLat, 0) == 0
                || Double.compare(startLocationLng, 0) == 0)
                && scene != 1) {
            // Only non-click scenes fall back to the current POI and gather element points. Scene
            // 1 has already cleared the target and moves straight to the device location.
            PoiInfo currentPoi = mPanelPresenter.getCurrentPoiInfo();
            if (currentPoi != null) {
                startLocationLat = currentPoi.latitude;
                startLocationLng = currentPoi.longitude;
            }
            polygonLatLngs = getAllMapElementLatLngs();
        }
        // Next fallback is the map locator. isUseMyLocation makes the framing follow the locator
        // instead of a fixed point.
        boolean isUseMyLocation = false;
        if (Double.compare(startLocationLat, 0) == 0
                || Double.compare(startLocationLng, 0) == 0) {
            LatLng myLocation = getMyLocationMarkerLatLng();
            if (myLocation != null) {
                startLocationLat = myLocation.latitude;
                startLocationLng = myLocation.longitude;
                isUseMyLocation = true;
            }
        }

        boolean isUseDefaultLatLng = false;
        // Without location permission the city default replaces even a POI or target center. It
        // also clears isUseMyLocation, and the default is later framed at zoom 10.
        if ((!hasLocationPermission || Double.compare(startLocationLat, 0) == 0
                || Double.compare(startLocationLng, 0) == 0)) {
            LatLng defaultLatLng = LocationCenter.getInstance().getDefaultLatLng();
            if (defaultLatLng != null) {
                startLocationLat = defaultLatLng.latitude;
                startLocationLng = defaultLatLng.longitude;
                isUseDefaultLatLng = true;
                isUseMyLocation = false;
            }
        }

        if (mMap != null) {
            if (Double.compare(startLocationLat, 0) != 0
                    && Double.compare(startLocationLng, 0) != 0) {
                boolean use2D = !mMapCoveragePresenter.is3DMapType();
                boolean doBestViewAsync = false;
                final Rect padding = getBestViewMapPadding();
                final Rect edgePadding = getBestViewExtraPadding();

                //更换为定位点
                if (isUseMyLocation) {
                    // On the locator path the map padding is set and updateMyLocationOption moves
                    // the camera with rotation disabled. doBestViewAsync then stops the explicit
                    // framing calls below.
                    mMap.setMapPadding(
                            padding.left,
                            padding.top,
                            padding.right,
                            padding.bottom);
                    updateMyLocationOption(2,
                            "doBestView", resetZoomLevel, true);
                    doBestViewAsync = true;
                }
                // With more than one element point and a zoom reset, the map fits the center and
                // the points together using edge padding and a zoom argument of 18. Its return
                // value decides whether a fallback framing is still needed.
                if (!doBestViewAsync && polygonLatLngs.size() > 1 && resetZoomLevel) {
                    doBestViewAsync = mMap.doBestView(
                            startLocationLat, startLocationLng,
                            polygonLatLngs,
                            padding, edgePadding, padding,
                            true, 18.0F, use2D, null);
                }
                if (!doBestViewAsync) {
                    MR2Log.i(TAG, "SENCE CLICK or AllMapElementLatlngs is null");
                    //采用默认城市位置点
                    if (isUseDefaultLatLng) {
                        // Fallbacks: the default city at zoom 10; a center with zero or one
                        // element point at zoom 17 when resetting; otherwise the call without a
                        // zoom argument.
                        mMap.doBestView(
                                startLocationLat, startLocationLng,
                                padding,
                                10.0F,
                                true, true, null);
                    } else {
                        if (resetZoomLevel && polygonLatLngs.size() <= 1) {
                            mMap.doBestView(
                                    startLocationLat, startLocationLng,
                                    padding,
                                    17.0F,
                                    true, use2D, null);
                        } else {
                            mMap.doBestView(
                                    startLocationLat, startLocationLng,
                                    padding,
                                    true, use2D, null);
                        }
                    }
                }
            }
        }
        // Scene 1 also tracks the reset click and calls the panel page's JS method "doBestView".
        if (scene == 1) {
            SelfDrivingOmega.trackPoiDetailResetCK();
            mPanelPresenter.getPresenter().invokeJSMethod("doBestView");
        }
    }

    public void doWhereToGo(String cityId) {
        // Public entry points that simply forward to the panel presenter, so they depend on
        // onCreateView having given it a panel.
        mPanelPresenter.doWhereToGo(cityId);
    }

    public void doHomeAndCompanyGo(int tag, int cityId, String addressName) {
        mPanelPresenter.doHomeAndCompanyGo(tag, cityId, addressName);
    }

    public void doAssistantClick() {
        mPanelPresenter.performOrangeViewClick();
    }

    public void doAssistantWake() {
        mPanelPresenter.performOrangeViewWake();
    }

    private void doNavi() {
        // Starts navigation from the current POI with source "homepage", passing the parent POI's
        // base info only when the panel has a parent with an RpcPoi.
        PoiInfo poiInfo = mPanelPresenter.getCurrentPoiInfo();
        PoiInfo parentPoi = mPanelPresenter.getCurrentParentInfo();
        EntranceNaviAbility.startNavi(this,
                "homepage",
                1,
                poiInfo,
                parentPoi != null && parentPoi.rpcPoi != null ? parentPoi.rpcPoi.base_info : null,
                "",
                "");
        SelfDrivingOmega.trackMarkerStartFastNaviCK(true);
    }

    private void onResultTripFinishBack(int resultCode, Intent data) {
        // Switches the panel out of where-to-go style and queues a scene 0 framing with a zoom
        // reset; resultCode and data are not read.
        showWhereToGoLayout(false);
        doBestView(0, true);
    }

    private void dispatchPageIn() {
        // Runs only once consent exists, from onCreate or from onPermissionAllow. Setup that needs
        // a context, such as collections, vehicles and the one-shot location request, is skipped
        // without one. EventBus registration is skipped and logged when it is already present.
        MR2Log.i(TAG, "dispatchPageIn");
        Application application = getActivity() != null ? getActivity().getApplication() : null;
        SelfDrivingProvider.getBizProvider().bizIn(application,
                1);
        Context context = getContext();
        if (context != null) {
            PoiBaseLibDataManger.getInstance().init(context.getApplicationContext());
            CarDataCenter.getInstance().refreshVehicleInfos(context);
            CollecttionAbility.init(context, new IHttpListener<List<RpcPoi>>() {

                @Override
                public void onSuccess(List<RpcPoi> info) {
                    refreshCollectedPoi();
                }

                @Override
                public void onFail(IOException e) {
                    MR2Log.e(TAG, "collection poi response failed");
                }
            });
            CollectionManager.Companion.getInstance().addCollectEventListener(this);

            DIDILocationUpdateOption option = new DIDILocationUpdateOption();
            option.setModuleKey("selfdriving_loccenter_once");
            option.setInterval(SelfDrivingProvider.getBaseProvider().getLocationIntervalMode(1));

            // The one-shot fix goes to onLocationChanged, which frames the camera.
            LocationCenter.getInstance().requestLocationOnce(context, this, option);
        }
        if (!EventBus.getDefault().isRegistered(EventOperator.getInstance())) {
            EventBus.getDefault().register(EventOperator.getInstance());
        } else {
            MR2Log.e(TAG, "EventBus register EventOperator ignored");
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else {
            MR2Log.e(TAG, "EventBus register this ignored");
        }
        mHomeActPresenter.showHomePopAct();
        AppStateMonitor.getInstance().addOnAppStateChangedListener(stateChangedListener);

        // The view model is scoped to this fragment; its bubble status LiveData is only logged,
        // with this fragment as lifecycle owner.
        EntranceViewModel mViewModel = ViewModelProviders.of(this).get(EntranceViewModel.class);

        mViewModel.getBubbleZipLiveData()
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String value) {
                        MR2Log.i(TAG, "status: " + value);
                    }
                });
        // Tells the panel presenter the page is in, after all listeners here are registered.
        mPanelPresenter.onEntrancePageIn();

        SelfDrivingOmega.trackHomePageIn();
    }

    public void dispatchEntranceParams(DiDIDrivingParams params) {
        // A null params object is allowed. fromPage becomes empty, and the dispatcher's handled
        // result then decides which guide, if any, is shown.
        String mFrom = params != null ? params.fromPage : "";
        mPanelPresenter.setFromPage(mFrom != null ? mFrom : "");
        boolean handled = mEntranceDispatcher.dispatch(params);
        showGuideDialog(handled, params);
    }

    private void showGuideDialog(boolean handled, DiDIDrivingParams params) {
        // The parking guide takes precedence; the violation guide logic runs only when the parking
        // guide was not shown.
        if (!showIllegalParkingGuide(handled, params)) {
            showViolationGuideLogic(handled);
        }
    }

    private boolean showIllegalParkingGuide(boolean handled, DiDIDrivingParams params) {
        // Applies only to unhandled params that support best view on the home page; otherwise any
        // parking guide is hidden. A valid navigation end point becomes targetCenterLatLng and is
        // framed without a zoom reset. The guide then shows unless illegal parking is disabled or
        // its layer is already on.
        if (handled || params == null || !params.isSupportDoBestViewForHomePage()) {
            if (mIllegalParkingView != null) {
                mIllegalParkingView.hide();
            }
            return false;
        }
        double endLat = params.naviEndLat;
        double endLng = params.naviEndLng;
        // An end point with a zero coordinate counts as missing: no reframing is done and no guide
        // is shown.
        if (Double.compare(endLat, 0) == 0
                || Double.compare(endLng, 0) == 0) {
            return false;
        }
        if (mMap != null) {
            updateMyLocationOption(1,
                    "IllegalParking", false, false);
        }
        targetCenterLatLng = new LatLng(endLat, endLng);
        doBestView(0, false);

        // 如果已经开启了违章图层开关，就不再弹框
        if (!ApolloUtils.isIllegalParkingEnable() || mMapCoveragePresenter.getIllegalParkingState()) {
            return false;
        }

        // Inflation is deferred to this point, so the parking stub stays uninflated until a
        // qualifying scheme arrives. Showing it hides the violation guide, and confirming turns
        // the parking layer on with source "IllegalParking".
        initIllegalParkingGuide(mRootView);
        if (mIllegalParkingView == null) {
            return false;
        }
        if (mViolationLayerGuidanceView != null) {
            mViolationLayerGuidanceView.hide();
        }
        mIllegalParkingView.show();
        mIllegalParkingView.setOnConfirmListener(() -> mMapCoveragePresenter.switchIllegalParking(true,
                "IllegalParking", false));

        return true;
    }

    private void showViolationGuideLogic(boolean handled) {
        // Acts only when initViolationGuide inflated the guide. Handled params hide it, and the
        // already-shown flag leaves it as it is. Otherwise parking enablement and map-coverage
        // login decide between show and hide.
        if (mViolationLayerGuidanceView == null) {
            return;
        }

        if (handled || SelfDrivingPref.getInstance().hasShownViolationLayerGuidance()) {
            if (handled) {
                mViolationLayerGuidanceView.hide();
            }
            return;
        }

        if (ApolloUtils.isIllegalParkingEnable()
                && SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE)) {
            mViolationLayerGuidanceView.show();
        } else {
            mViolationLayerGuidanceView.hide();
        }
    }

    // Runs on the main thread. Login refreshes collections, vehicles, banners, voice and map
    // settings, and sets the traffic layer from the road-condition setting alone. Logout clears
    // the cached collection list, removes collected markers and turns traffic off.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        if (mMapCoveragePresenter != null) {
            mMapCoveragePresenter.onAccountEvent(event);
        }

        if (event.isLogined()) {
            refreshCollectedPoi();
            CarDataCenter.getInstance().refreshVehicleInfos(getContext());

            if (mMap != null) {
                mMap.setTrafficEnabled(SelfDrivingProvider.getBaseProvider().isSideBarRoadConditionEnabled());
            }
            mHomeActPresenter.requestActList();

            VoiceManager.getInstance().onAccountLogin();
            // Passes the biz type twice, in the second and fifth positions, exactly as the setting
            // manager's signature takes it.
            HaiTunMapSettingManager.getInstance(getContext()).setDriverInfo(
                    SelfDrivingProvider.getBaseProvider().getUserId(),
                    SelfDrivingProvider.getBaseProvider().getBizType(),
                    SelfDrivingProvider.getBaseProvider().getPhoneNumber(),
                    SelfDrivingProvider.getBaseProvider().getToken(),
                    SelfDrivingProvider.getBaseProvider().getBizType(),
                    DeviceUtils.getVersionName(getContext()));
            HaiTunMapSettingManager.getInstance(getContext()).getMapSettingDataFromServer();
        } else {
            clearCurrentCollectedData();
            CollecttionAbility.removeCollectedPoi(mMap);
            if (mMap != null) {
                mMap.setTrafficEnabled(false);
            }
            VoiceManager.getInstance().onAccountExit();
        }
    }

    private void clearCurrentCollectedData() {
        // Clears the returned list in place; a null list is ignored.
        List<RpcPoi> list = CollectionManager.Companion.getInstance().getCollectionList();
        if (list != null) {
            list.clear();
        }
    }

    @Override
    public void onCollectStateChanged() {
        refreshCollectedPoi();
    }

    private void refreshCollectedPoi() {
        // Collections are refreshed only with consent. mMap may still be null here, for example on
        // a resume before the map is ready.
        if (mPrivacyPermissionHelper != null && mPrivacyPermissionHelper.isPrivacyAllow()) {
            CollecttionAbility.refreshCollections(getContext(), mMap, this);
        }
    }

    private void onPanelSlideAnim() {
        // Hides the title bar when the panel would reach under it, that is when root height minus
        // (panel height + panel bottom height + 38 dp) is below the bar height. Example: root 2000
        // px and panel 1500 + 200 + 114 give 1814, leaving 186, under a 200 px bar, so it hides
        // over 150 ms. This is skipped while a title animation plays, and banner positions are
        // rechecked either way.
        if (mBizTitleHelper == null || mRootView == null || mTopArea == null || mPanelPresenter == null) {
            return;
        }
        if (!mBizTitleHelper.isTitleBarAnimPlaying()) {
            int dp38 = UtilsFunction.dip(ContextStore.getContext(), 38);
            int panelHeight = mPanelPresenter.getPanelHeight()
                    + mPanelPresenter.getPanelBottomHeight()
                    + dp38;
            if (mRootView.getHeight() - panelHeight < mBizTitleHelper.getTitleBarHeight()) {
                if (mBizTitleHelper.isTitleBarVisible()) {
                    mBizTitleHelper.hideTitleBar(150);
                }
            } else {
                if (!mBizTitleHelper.isTitleBarVisible()) {
                    mBizTitleHelper.showTitleBar(150);
                }
            }
        }
        //Banner活动检查底部活动位置
        mHomeActPresenter.checkBannerActsVisibility();
    }

    private void getRestrictNum(int misCityId) {
        // Restriction numbers are fetched only after initView has created the presenter.
        if (mRestrictPresenter != null) {
            mRestrictPresenter.getNums(getContext(), misCityId);
        }
    }

    private DidiMap getDidiMap() {
        return mMap != null ? mMap.getDidiMap() : null;
    }

    private MapView getRealMapView() {
        DidiMap map = getDidiMap();
        return map != null ? map.getMapView() : null;
    }

    /**
     * 设置自定义的我的位置
     */
    private void setMyLocationOption(LatLng xyView, int type, String source,
                                     boolean resetZoomLevel, float skewAngle, float rotateAngle) {
        // Decodes the icons lazily, even when the position is null, and returns when it is. Zoom
        // is 17 when resetZoomLevel is set and the camera's current zoom otherwise, so a plain
        // locator update keeps the scale. Nothing is applied before the map is ready.
        MR2Log.i(TAG, "setMyLocationOption"
                + " latLng=" + xyView
                + " type=" + type
                + " source=" + source
                + " resetZoomLevel=" + resetZoomLevel);
        if (getContext() != null) {
            if (mLocatorNormal == null) {
                mLocatorNormal = BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.drawable
                                .selfdriving_locator_normal));
            }

            if (mLocatorFail == null) {
                mLocatorFail = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), R.drawable.selfdriving_locator_fail));
            }
        }

        if (xyView == null) {
            return;
        }

        if (mMap != null) {
            MyLocationOption option = new MyLocationOption.Builder()
                    .setIcon(mLocatorNormal)
                    .setFailedIcon(mLocatorFail)
                    .setAnchorX(0.5f)
                    .setAnchorY(0.5f)
                    .setCarZIndex(99)
                    .setLocationType(type)
                    .setPosition(xyView)
                    .setShowRing(true)
                    .setMinRadius(ApolloUtils.getApertureLowerLimit())
                    .setMaxRadius(ApolloUtils.getApertureUpperLimit())
                    .build();
            float zoom = resetZoomLevel ? 17.0F : mMap.getCameraPosition().zoom;
            mMap.setMyLocationOption(option, zoom, skewAngle, rotateAngle);
        }
    }

    /**
     * 更新我的位置
     */
    private void updateMyLocationOption(int locationType, String source,
                                        boolean resetZoomLevel, boolean disableRotate) {
        // Uses the location service's last LatLng rather than the map locator. In 3D the current
        // skew is kept, or 35 when the map is flat. Rotation is kept only in 3D and when
        // disableRotate is false. Example: a 3D map at skew 0 with rotation 40 and disableRotate
        // set gives skew 35 and rotation 0.
        LatLng loc = LocationCenter.getInstance().getLastLatLng(getContext());
        if (loc != null && mMap != null) {
            boolean is3DMapType = mMapCoveragePresenter.is3DMapType();
            float skewAngle = is3DMapType ?
                    (mMap.getSkewAngle() <= 0 ? 35.0F : mMap.getSkewAngle()) :
                    0;
            float rotateAngle = is3DMapType && !disableRotate ? mMap.getRotateAngle() : 0;
            setMyLocationOption(loc, locationType, source, resetZoomLevel, skewAngle, rotateAngle);
        }
    }

    // Set by the map through activate and cleared by deactivate or onDestroyView; while it is
    // null, location and heading updates are dropped.
    private LocationSource.OnLocationChangedListener changedListener;

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // 获取到后台定位和方向角更新类
        changedListener = listener;
    }

    @Override
    public void deactivate() {
        changedListener = null;
    }


    @Override
    public void onOrientationChanged(float azimuth, float pitch, float roll) {
        if (changedListener != null) {
            changedListener.onAngleChanged(azimuth);
        }
    }

    /**
     * 设置输入框模式
     */
    private void switchInputMode(boolean isWhereToGoStyle) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setSoftInputMode(isWhereToGoStyle
                        ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                        : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
    }

    private Uri getOnceSchemeUri() {
        // Reads the Uri and then nulls it in the arguments bundle, so the Uri is delivered once
        // and a second call returns null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Uri retUri = bundle.getParcelable(KEY_BUNDLE_URI);
            if (retUri != null) {
                bundle.putParcelable(KEY_BUNDLE_URI, null);
            }
            return retUri;
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBestViewEvent(UpdateBestViewEvent event) {
        if (event == null || event.latLng == null || mMap == null
                || Double.compare(event.latLng.latitude, 0) == 0
                || Double.compare(event.latLng.longitude, 0) == 0) {
            return;
        }

        boolean use2D = !mMapCoveragePresenter.is3DMapType();
        Rect padding = getBestViewMapPadding();
        isUpdateBestViewEvent = true;
        updateMyLocationOption(1,
                "UpdateBestViewEvent",
                false,
                false);
        mMap.doBestView(
                event.latLng.latitude, event.latLng.longitude,
                padding,
                event.zoom,
                false, use2D, null);
    }

    private boolean isValidTargetCenterLatLng() {
        // A zero in either coordinate counts as invalid, the same rule doBestViewInternal applies.
        return targetCenterLatLng != null
                && Double.compare(targetCenterLatLng.latitude, 0) != 0
                && Double.compare(targetCenterLatLng.longitude, 0) != 0;
    }

    private void resetTargetCenterLatLng() {
        targetCenterLatLng = null;
    }

    private LatLng getMyLocLatLng() {
        // Without location permission it returns the city default at once when there is one.
        // Otherwise it tries, in order, the location service's last LatLng, the map locator and
        // the default. If all of them fail the result is (0, 0), and onMapReady still passes that
        // to setMyLocationOption.
        boolean hasLocationPermission = LocationPermissionHelper.isHasLocationPermission(getActivity());
        // 没有定位权限
        if (!hasLocationPermission) {
            LatLng defaultL = LocationCenter.getInstance().getDefaultLatLng();
            if (defaultL != null) {
                return new LatLng(defaultL.latitude, defaultL.longitude);
            }
        }
        double latitude = 0, longitude = 0;
        if (Double.compare(latitude, 0) == 0 || Double.compare(longitude, 0) == 0) {
            LatLng myLocation = LocationCenter.getInstance().getLastLatLng(getContext());
            if (myLocation != null) {
                latitude = myLocation.latitude;
                longitude = myLocation.longitude;
            }
        }
        if (mMap != null
                && (Double.compare(latitude, 0) == 0
                || Double.compare(longitude, 0) == 0)) {
            LatLng myLocation = null;
            Location location = mMap.getMyLocation();
            if (location != null) {
                myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            }
            if (myLocation != null) {
                latitude = myLocation.latitude;
                longitude = myLocation.longitude;
            }
        }
        if (Double.compare(latitude, 0) == 0 || Double.compare(longitude, 0) == 0) {
            LatLng defaultL = LocationCenter.getInstance().getDefaultLatLng();
            if (defaultL != null) {
                latitude = defaultL.latitude;
                longitude = defaultL.longitude;
            }
        }
        return new LatLng(latitude, longitude);
    }
}
