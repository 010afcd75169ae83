/*
 * Hosts one driving-navigation session inside the business activity: it takes DidiNaviParams from
 * its arguments or from saved state, checks both endpoints, fills the global navigation info, and
 * starts the presenter through an IDidiNaviContract that reads those params live. While the trip
 * runs, updateEda may request parking recommendations near the destination, and onModifyDest
 * resets that state for a new endpoint. When the user closes navigation, the close callback plays
 * the closing speech, copies trip figures from the presenter, and stops navigation. finish then
 * hands over to parking recommendation, the trip summary, or plain back navigation.
 * isInNavigation, isPendingFinish, didiNaviParams and the parking fields (reqParkStatus,
 * rpcRecSug) are shared by the lifecycle callbacks and the presenter callbacks.
 */
package com.didi.nav.driving.sdk.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.map.sdk.fullscreen.listener.CheckCutoutListener;
import com.didi.nav.driving.sdk.BaseFragment;
import com.didi.nav.driving.sdk.SelfDrivingBizViewModel;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.event.PageEvent;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.DeviceUtils;
import com.didi.nav.driving.sdk.destrec.model.DestRecParam;
import com.didi.nav.driving.sdk.destrec.viewmodel.DestRecModel;
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;
import com.didi.nav.driving.sdk.speechsquare.SpeechSquareManager;
import com.didi.nav.driving.sdk.speechsquare.download.SpeechDownloadListener;
import com.didi.nav.driving.sdk.speechsquare.download.SpeechDownloader;
import com.didi.nav.driving.sdk.util.ApolloUtils;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.utils.DidiNaviPref;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapRouterScreenHelper;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.DidiNaviPresenter;
import com.didi.nav.ui.DidiNaviView;
import com.didi.nav.ui.IDidiNaviContract;
import com.didi.nav.ui.R;
import com.didi.nav.ui.data.DidiNaviDriverInfo;
import com.didi.nav.ui.data.DidiNaviParams;
import com.didi.nav.ui.outer.OuterNavigationCallback;
import com.didi.nav.ui.outer.XjcdAppNotifyHelper;
import com.didi.nav.ui.utils.ReportManagerV2;
import com.didi.nav.ui.utils.RestoreNaviManager;
import com.didi.nav.ui.utils.SelfDrivingTtsPlayer;
import com.didi.nav.ui.voiceassist.modifydest.ModifyDestScene;
import com.didi.nav.ui.voiceassist.modifydest.SelectDestMarker;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's OuterNavigationCallback: remaining distance, destination changes and
 * navigation success, failure and close come back here, and the last three are passed on unchanged
 * to xjcdAppNotifyHelper.
 */
public class SelfDrvNavFragment extends BaseFragment implements OuterNavigationCallback {
    /**
     * Argument key for the DidiNaviParams: read on a normal start and written back by
     * saveParamsToBundle.
     */
    public static final String EXTRA_NAME_DRV_NAV_PARAM = "drv_nav_param";
    private static final String TAG = "SelfDrvNavFragment";
    private DidiNaviView didiNaviView;
    private DidiNaviPresenter presenter;
    private DidiNaviParams didiNaviParams;
    /**
     * Set true only after startNavi in handleDidiNavParams and cleared by stopNavi; it stops
     * handleDidiNavParams from starting a second session and stops onDestroyView from stopping one
     * that is already stopped.
     */
    private boolean isInNavigation;
    /**
     * Set when navigation is closed after instance state was saved; onResumeImp then runs the
     * deferred finish.
     */
    private boolean isPendingFinish;
    /**
     * Set only by userClickStartNavButton; from then on getReferPageId reports lightnavi.
     */
    private boolean isUserSwitchToFullNav = false;

    /**
     * Filled by setParamsOnStopNavi just before the session stops, and read later by finish,
     * switchToTripFinish and switchToParking, after the presenter has been stopped.
     */
    private long startNaviTimeSec;
    private long endtNaviTimeSec;
    private String tripId;
    private boolean isFullNavi;
    private int refer;
    private int naviType;
    private float drivedDistance;

    /**
     * Starts as true, is replaced in onCreate by the stored preference and later by the
     * asynchronous cutout check; it is passed to DidiNaviView and on to the parking page.
     */
    private boolean hasCutout = true;
    private final XjcdAppNotifyHelper xjcdAppNotifyHelper = new XjcdAppNotifyHelper();
    /**
     * Remote config read in onCreateView; its isAllow, retry_times, eda_start/eda_end window and
     * retry_duration decide whether updateEda sends a parking request.
     */
    private ApolloUtils.ParkingRecommend parkingRecommend;
    /**
     * Wall-clock milliseconds of the last parking request, compared against retry_duration; it
     * starts at 0, so the first request is never held back by the interval.
     */
    private long lastReqParkTime;
    private RpcRecSug rpcRecSug;
    /**
     * Parking requests sent in this session; reset in onCreateView and onModifyDest and capped by
     * retry_times.
     */
    private int reqParkRetryTimes;
    /**
     * Only the FAILURE state lets updateEda send another request, so a success or an empty answer
     * ends requesting until onModifyDest resets the state.
     */
    private int reqParkStatus;//有数据=1，数据为空=2，请求失败=0
    private static final int REQ_PARK_STATUS_FAILURE = 0;
    private static final int REQ_PARK_STATUS_SUCCESS = 1;
    private static final int REQ_PARK_STATUS_DATA_EMPTY = 2;
    /**
     * True while a parking request is in flight, so updateEda never starts a second one alongside
     * it.
     */
    private boolean isLoadingParkData;
    // DestRecModel holds its callback only weakly: the page keeps the one of its running request
    private DestRecModel.RequestCallback parkRecCallback;


    /**
     * The caller's bundle is modified in place (the fragment-name key is added) and becomes the
     * arguments; a null bundle is replaced by an empty one.
     */
    public static SelfDrvNavFragment newInstance(Bundle bundle) {
        SelfDrvNavFragment fragment = new SelfDrvNavFragment();
        if (null == bundle) bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_FRAGMENT_NAME", SelfDrvNavFragment.class.getSimpleName());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // On restore, the params come from the "save_params" entry written by onSaveInstanceState;
        // if that entry is missing or of another type, no navigation is started.
        super.onActivityCreated(savedInstanceState);

        MR2Log.i(TAG, "onActivityCreated savedInstanceState=" + savedInstanceState);
        if (savedInstanceState != null) {//savedInstanceState不为空,从最近任务中恢复
            Parcelable param = savedInstanceState.getParcelable("save_params");
            if (param instanceof DidiNaviParams) {
                didiNaviParams = (DidiNaviParams) param;
                MR2Log.i(TAG, "get route param form saved instance");
                handleDidiNavParams(didiNaviParams);
            }
        } else {
            //activity正常启动
            didiNaviParams = getDrvNavParamFromArguments();
            handleDidiNavParams(didiNaviParams);
        }
    }

    /**
     * Returns an empty DidiNaviParams when there are no arguments; if there are arguments, it
     * returns whatever is stored under EXTRA_NAME_DRV_NAV_PARAM, which is null when that key is
     * absent.
     */
    private DidiNaviParams getDrvNavParamFromArguments() {
        DidiNaviParams navParams = new DidiNaviParams();
        Bundle bundle = getArguments();
        if (bundle != null) {
            navParams = bundle.getParcelable(EXTRA_NAME_DRV_NAV_PARAM);
        }
        return navParams;
    }

    private void saveParamsToBundle(DidiNaviParams navParams) {
        // The existing arguments bundle is updated in place. setArguments is called only before
        // state is saved, because the fragment framework rejects it afterwards; even then, an
        // existing bundle already holds the new values.
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        bundle.putInt("status", 3);
        bundle.putParcelable(EXTRA_NAME_DRV_NAV_PARAM, navParams);
        if (!isStateSaved()) {//动态增加参数会引起Fragmnet的状态无保护
            setArguments(bundle);
        } else {
            MR2Log.e(TAG, "saveParamsToBundle but state saved");
        }
    }

    /**
     * Runs once per session. It saves the params, rejects them if either endpoint is null or has
     * an invalid LatLng (and leaves through back navigation), fills the global info, turns on full
     * screen and keeps the screen awake, then starts the presenter. isInNavigation is set only
     * after startNavi.
     */
    private void handleDidiNavParams(DidiNaviParams navParams) {
        MR2Log.i(TAG, "get:" + navParams + ", isInNavigation:" + isInNavigation);
        if (isInNavigation) return;
        saveParamsToBundle(navParams);
        // Validation comes before any global state is touched, so a rejected start leaves
        // NavigationGlobalInfo and the screen helpers unchanged.
        if (navParams.startNaviPoi == null || !UtilsFunction.isLatLngValid(navParams.startNaviPoi.point ) ||
                navParams.endNaviPoi == null || !UtilsFunction.isLatLngValid(navParams.endNaviPoi.point)) {
            MR2Log.e(TAG, "didiNaviParams is invalid");
            getBizActivity().onBackPressed();
            return;
        }
        SelfDrivingProvider.getBIProvider().reportSendOrderEvent();
        didiNaviParams = navParams;

        // Uses the same rule as isFullNav: naviType 2 or 3 attaches the map in full-screen layout,
        // and any other value does not.
        boolean isDefaultFullScreen = navParams.naviType == 3 || navParams.naviType == 2;
        MapView mapView = getBizActivity().getMapView();
        // The map is attached only if the host activity has a map view and onCreateView has
        // already built didiNaviView.
        if (null != mapView && null != didiNaviView) {
            didiNaviView.addMapView(mapView, isDefaultFullScreen);
        }
        // The endpoint stored for restoring navigation is cleared again by clearNaviPref in
        // finish.
        RestoreNaviManager.getInstance().saveNaviEndPoi(navParams.endNaviPoi);
        // The global identity, city and business fields are set before startNavi, so they are in
        // place when the presenter starts.
        NavigationGlobalInfo.getInstance().setUserId(navParams.driverInfo.driverId);
        NavigationGlobalInfo.getInstance().setUserPhoneNumber(navParams.driverInfo.driverPhoneNum);
        NavigationGlobalInfo.getInstance().setUserTicket("USER_TICKET_PLACEHOLDER");
        NavigationGlobalInfo.getInstance().setUserLoginTicket(navParams.driverInfo.driverTicket);
        NavigationGlobalInfo.getInstance().setClientVersion(DeviceUtils.getVersionName());
        NavigationGlobalInfo.getInstance().setCityId(navParams.cityId);
        NavigationGlobalInfo.getInstance().setBizType(SelfDrivingProvider.getBaseProvider().getBizType());
        NavigationGlobalInfo.getInstance().setNavigationType(ReportManagerV2.getNavigationType());

        // Full screen is undone in finish; the wake lock taken here is released through
        // MapRouterScreenHelper.destroy in stopNavi.
        FullscreenUtils.openFullScreenModel(getActivity(), false);
        MapRouterScreenHelper.getInstance(getContext()).unlockScreen();
        MapRouterScreenHelper.getInstance(getContext()).acquireWakeLock();
        ReportManagerV2.getInstance().setCurrentPageId("9");
        ReportManagerV2.getInstance().setProductIdAccKey(String.valueOf(navParams.driverInfo.productId), navParams.driverInfo.accKey);
        startNavi();
        isInNavigation = true;
        // Records a trip id for the speech square only if the presenter already has one at this
        // point; onPauseImp records it again later.
        recordTripInfoForSpeech();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached cutout value is used right away, so the view built in onCreateView does not
        // wait for the asynchronous check.
        this.hasCutout = SelfDrivingPref.getInstance().getPhoneHasCutout();
        FullscreenUtils.checkCutout(getActivity(), false, new CheckCutoutListener() {
            @Override
            public void onCheckCutoutResult(boolean hasCutout) {
                String logInfo = "onCheckCutoutResult, hasCutout:" + hasCutout;
                // Only a changed result is stored and pushed to the presenter. The presenter is
                // still null if the result arrives before onCreateView, and then the new hasCutout
                // field value is what the view gets.
                if (SelfDrvNavFragment.this.hasCutout != hasCutout) {
                    SelfDrvNavFragment.this.hasCutout = hasCutout;
                    SelfDrivingPref.getInstance().setPhoneHasCutout(hasCutout);
                    logInfo += ", is a new value";
                    if (null != SelfDrvNavFragment.this.presenter) {
                        logInfo += ", resetOnCutoutChanged";
                        SelfDrvNavFragment.this.presenter.resetOnCutoutChanged(hasCutout);
                    }
                } else {
                    logInfo += ", already set";
                }
                MR2Log.i(TAG, logInfo);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        MR2Log.i(TAG, "onCreateView");
        // didiNaviView must exist before onActivityCreated runs handleDidiNavParams, which
        // attaches the map to it and starts its presenter.
        didiNaviView = new DidiNaviView(getContext(), hasCutout);
        presenter = didiNaviView.getPresenter();
        presenter.setOuterNavigationCallback(this);

        parkingRecommend = ApolloUtils.getParkingRecommend();
        // A new view starts the parking state over: no requests counted and status FAILURE, so the
        // first distance update inside the window may send a request.
        reqParkRetryTimes = 0;
        reqParkStatus = REQ_PARK_STATUS_FAILURE;
        MR2Log.i(TAG, "parkingRecommend: " + parkingRecommend);

        // Each of these three calls is undone in onDestroyView: the page event is posted again
        // with false, the speech listener is unregistered, and the service scene is exited.
        EventBus.getDefault().post(new PageEvent(true, 3));
        SpeechDownloader.INSTANCE.register(speechDownloadListener);
        SelfDrivingProvider.getBaseProvider().enterDrvNavServiceScene();
        return didiNaviView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != didiNaviView) {
            didiNaviView.onStart();
        }
    }

    @Override
    public void onResumeImp() {
        // A finish deferred by the close callback runs here, once the fragment can change state
        // again.
        super.onResumeImp();
        ReportManagerV2.getInstance().onResume();
        if (null != didiNaviView) {
            didiNaviView.onResume();
        }
        if (isPendingFinish) {
            isPendingFinish = false;
            MR2Log.i(TAG, "onResume run pending finish");
            finish();
        }

    }

    @Override
    public void onPauseImp() {
        super.onPauseImp();
        ReportManagerV2.getInstance().onPause();
        if (null != didiNaviView) {
            didiNaviView.onPause();
        }
        // Records the trip again so the speech square has the current trip id and endpoint source
        // while the page is in the background.
        recordTripInfoForSpeech();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != didiNaviView) {
            didiNaviView.onStop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The navigation view handles the key first; the base class sees it only when the view
        // does not consume it.
        if (null != didiNaviView && didiNaviView.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Feeds the restore path in onActivityCreated.
        if (didiNaviParams != null && outState != null) {
            outState.putParcelable("save_params", didiNaviParams);
        }
    }

    @Override
    public boolean onBackPressed() {
        MR2Log.i(TAG, "onBackPressed isInNavigation=" + isInNavigation);
        if(ReportManagerV2.getInstance().isEventVoteBottomViewOpen()){
            ReportManagerV2.getInstance().hideEventVoteBottomView(false);
            return true;
        }
        stopNavi();
        return super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            MR2Log.i(TAG, "onConfigurationChanged:ORIENTATION_PORTRAIT isInNavigation=" + isInNavigation);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MR2Log.i(TAG, "onConfigurationChanged:ORIENTATION_LANDSCAPE isInNavigation=" + isInNavigation);
        }

        // Passed to the presenter only while the page is visible and a session is running.
        if (null != presenter && !this.isHidden() && isInNavigation) {
            presenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MR2Log.i(TAG, "onDestroyView isInNavigation=" + isInNavigation);
        EventBus.getDefault().post(new PageEvent(false, 3));
        SelfDrivingProvider.getBaseProvider().exitDrvNavServiceScene();
        if (isInNavigation) {
            stopNavi();
        }
        SpeechDownloader.INSTANCE.unregister(speechDownloadListener);
    }

    @Override
    public void updateEda(final int distance) {
        xjcdAppNotifyHelper.notifyRemainDistanceEvent(distance);

        // The gates: from is not 1, the params allow the recommendation page, the config allows
        // it, nothing is in flight, retries remain, the distance lies in [eda_end, eda_start]
        // inclusive, the last answer was a failure, and retry_duration milliseconds have passed.
        if (didiNaviParams.from != 1 && didiNaviParams.isSupportToDestRecPage &&
                parkingRecommend.isAllow &&
                !isLoadingParkData &&
                reqParkRetryTimes < parkingRecommend.retry_times &&
                distance <= parkingRecommend.eda_start &&
                distance >= parkingRecommend.eda_end &&
                reqParkStatus == REQ_PARK_STATUS_FAILURE &&
                (System.currentTimeMillis() - lastReqParkTime) >= parkingRecommend.retry_duration) {
            MR2Log.i(TAG, "updateEda: " + distance + ", do request parking, reqParkRetryTimes:" + reqParkRetryTimes);
            // Timestamp, in-flight flag and counter are updated before the request, so the
            // callbacks always see the request already counted.
            lastReqParkTime = System.currentTimeMillis();
            isLoadingParkData = true;
            reqParkRetryTimes++;
            DestRecModel destRecModel = getBizActivity().getViewModel(DestRecModel.class);
            BodyInfo.DstInfo dstInfo = new BodyInfo.DstInfo();
            // The destination is described by the current endpoint. Father info is added only when
            // a parent POI is known, and guide info only when the presenter has a current route
            // guide point.
            dstInfo.poi_id = didiNaviParams.endNaviPoi.uid;
            dstInfo.lat = didiNaviParams.endNaviPoi.point.latitude;
            dstInfo.lng = didiNaviParams.endNaviPoi.point.longitude;
            dstInfo.displayname = didiNaviParams.endNaviPoi.name;
            dstInfo.srctag = didiNaviParams.endNaviPoiSrcTag;
            if (didiNaviParams.endsFatherRpcPoi != null) {
                dstInfo.father_info = new BodyInfo.FatherInfo();
                dstInfo.father_info.poi_id = didiNaviParams.endsFatherRpcPoi.poi_id;
                dstInfo.father_info.lat = didiNaviParams.endsFatherRpcPoi.lat;
                dstInfo.father_info.lng = didiNaviParams.endsFatherRpcPoi.lng;
                dstInfo.father_info.srctag = didiNaviParams.endsFatherRpcPoi.srctag;
            } else {
                dstInfo.father_info = null;
            }
            LatLng latLng = presenter.getCurRouteGuideLatLng();
            if (latLng != null) {
                dstInfo.guide_info = new BodyInfo.GuideInfo();
                dstInfo.guide_info.lat = latLng.latitude;
                dstInfo.guide_info.lng = latLng.longitude;
            } else {
                dstInfo.guide_info = null;
            }
            // Every outcome clears the in-flight flag. Only onFailure leaves the status at
            // FAILURE, so only a failure can be retried by a later update.
            destRecModel.requestData(dstInfo, parkRecCallback = new DestRecModel.RequestCallback() {
                @Override
                public void onSuccess(RpcRecSug rpcRecSug) {
                    SelfDrvNavFragment.this.rpcRecSug = rpcRecSug;
                    reqParkStatus = REQ_PARK_STATUS_SUCCESS;
                    isLoadingParkData = false;
                    MR2Log.i(TAG, "updateEda: " + distance + ", do request parking, onSuccess");
                }

                @Override
                public void onDataEmpty() {
                    reqParkStatus = REQ_PARK_STATUS_DATA_EMPTY;
                    isLoadingParkData = false;
                    MR2Log.i(TAG, "updateEda: " + distance + ", do request parking, onDataEmpty");
                }

                @Override
                public void onFailure(IOException e) {
                    reqParkStatus = REQ_PARK_STATUS_FAILURE;
                    isLoadingParkData = false;
                    MR2Log.i(TAG, "updateEda: " + distance + ", do request parking, onFailure");
                }
            });
        }
    }

    @Override
    public void userClickStartNavButton() {
        // The page exit is recorded before the flag is set and the entry after it, so only calls
        // made after the exit see lightnavi as the refer page.
        manualPageExit();
        isUserSwitchToFullNav = true;
        manualPageEnter();
    }

    @Override
    public void onSetMp3PkgDirName() {
        // The voice-package click is always tracked; the operation event below is reported only
        // once the presenter has a trip id.
        int shouldVoiceId = SelfDrivingProvider.getTtsProvider().getShouldVoiceId();
        SelfDrivingOmega.trackVoicePackageGuideBt(shouldVoiceId);

        if (presenter == null || TextUtils.isEmpty(presenter.getCurTripId())) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("voicePackageID", SelfDrivingProvider.getTtsProvider().getShouldVoiceId());
        // Point source 0 is reported when there are no params or no endpoint.
        int pointSource = 0;
        if (didiNaviParams != null && didiNaviParams.endNaviPoi != null) {
            pointSource = didiNaviParams.endNaviPoi.pointSource;
        }
        SelfDrivingProvider.getBIProvider().
                reportOperationEvent(ContextStore.getContext(), 4, getPageId(),
                        pointSource, presenter.getCurTripId(), params);
        MR2Log.i(TAG, "使用语音包运营上报:" + getPageId() + "," + pointSource + "," + presenter.getCurTripId()
                + "," + SelfDrivingProvider.getTtsProvider().getShouldVoiceId());
    }

    @Override
    public void onModifyDest(SelectDestMarker.SelectDestPoiInfo selectDestPoiInfo) {
        MR2Log.i(TAG, "onModifyDest");
        // A new destination starts the parking state over, so it can get its own recommendation
        // within the same retry limits.
        rpcRecSug = null;
        reqParkRetryTimes = 0;
        isLoadingParkData = false;
        reqParkStatus = REQ_PARK_STATUS_FAILURE;
        didiNaviParams.endNaviPoi = ModifyDestScene.change2NavPoi(selectDestPoiInfo);
        // The parent POI belonged to the old destination, so it is dropped rather than kept with
        // the new endpoint.
        didiNaviParams.endsFatherRpcPoi = null;
        didiNaviParams.endNaviPoiSrcTag = selectDestPoiInfo.scrTag;
        // Stops any parking request still running on the view model for the old destination.
        getBizActivity().getViewModel(DestRecModel.class).stopRequest();
    }

    @Override
    public void onNavFailed(String msg) {
        xjcdAppNotifyHelper.notifyNavFailEvent(msg);
    }

    @Override
    public void onNavClose(boolean isArrive) {
        xjcdAppNotifyHelper.notifyNavClose(isArrive);
    }

    @Override
    public void onNavSuccess() {
        xjcdAppNotifyHelper.notifyNavSuccess();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the speech square manager when the fragment itself is destroyed, not just its
        // view.
        SpeechSquareManager.INSTANCE.release(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void startNavi() {
        // The contract reads didiNaviParams on every call rather than copying it, so later changes
        // such as a new endpoint from onModifyDest are seen by the presenter.
        presenter.performStart(new IDidiNaviContract() {
            @Override
            public NaviPoi getStartNaviPoi() {
                return didiNaviParams.startNaviPoi;
            }

            @Override
            public NaviPoi getEndNaviPoi() {
                return didiNaviParams.endNaviPoi;
            }

            @Override
            public String getEndNaviPoiSrcTag() {
                return didiNaviParams.endNaviPoiSrcTag;
            }

            @Override
            public List<NavigationNodeDescriptor> getPassWayPoints() {
                return didiNaviParams.passWayPoints;
            }

            @Override
            public NavigationPlanDescriptor getRoute() {
                return didiNaviParams.route;
            }

            @Override
            public int getNaviType() {
                return didiNaviParams.naviType;
            }

            @Override
            public int getRefer() {
                return didiNaviParams.refer;
            }

            @Override
            public int getLightRefer() {
                return didiNaviParams.lightRefer;
            }

            @Override
            public DidiNaviDriverInfo getDriverInfo() {
                return didiNaviParams.driverInfo;
            }

            @Override
            public void onCloseClickCallback(boolean isArrived, boolean inFullNavi, NavArrivedEventBackInfo backInfo) {
                MR2Log.i(TAG, "onCloseClickCallback isArrived = " + isArrived + ", inInFullNavi:" + inFullNavi);
                SelfDrivingProvider.getTtsProvider().stopTts();
                if (isArrived) {
                    if (reqParkStatus == REQ_PARK_STATUS_SUCCESS && rpcRecSug != null) {
                        MR2Log.i(TAG, "onCloseClickCallback, isArrived-dotts 停车场播报");
                        // A null result list counts as 0 parking lots, and the announcement is
                        // still played with that count.
                        int size = rpcRecSug.result == null ? 0 : rpcRecSug.result.size();
                        SelfDrivingTtsPlayer.onVoiceBroadcast(new DiDiTtsText("到达目的地附近，导航结束，为您找到" + size + "个停车场，点击前往"));
                        if (size == 0) {
                            MR2Log.e(TAG, "onCloseClickCallback rpcRecSug.result.size() == 0");
                        }
                    } else {
                        boolean serverControl = ApolloUtils.getUseArriveDestionTtsFromServer();
                        // && binds tighter than ||, so server speech is used when the config
                        // allows it and backInfo has either non-empty text or a non-empty mp3
                        // array; for example, empty text with a 10-byte mp3 still counts.
                        boolean isFromServer = serverControl && backInfo != null && (!TextUtils.isEmpty(backInfo.getArriveDestionTts()) || backInfo.getMp3Data() != null && backInfo.getMp3Data().length > 0);
                        // 提示用户到达目的地
                        DiDiTtsText ttsInfo = null;
                        if (isFromServer) {
                            ttsInfo = new DiDiTtsText(0, backInfo.getArriveDestionTts(), null, null, 0, 0,
                                    backInfo.getMp3Data(), backInfo.getModifyMode(), backInfo.getVoiceDataOff(), backInfo.getVoiceDataLen());
                        }
                        SelfDrivingTtsPlayer.onVoiceBroadcast(ttsInfo == null ? new DiDiTtsText("到达目的地附近，导航结束") : ttsInfo);
                        String mp3DataLengthLog;
                        if (backInfo != null) {
                            mp3DataLengthLog = ",tts:" + backInfo.getArriveDestionTts();
                            mp3DataLengthLog += ",mp3d:";
                            mp3DataLengthLog += backInfo.getMp3Data() != null ? backInfo.getMp3Data().length : "null";
                        } else {
                            mp3DataLengthLog = ",";
                        }
                        MR2Log.i(TAG, "onCloseClickCallback, isArrived-dotts,apollo:" + serverControl + mp3DataLengthLog);
                    }
                } else {
                    if (inFullNavi) {
                        boolean isStopNavByVoice = presenter != null && presenter.isStopNavByVoice();
                        SelfDrivingTtsPlayer.onVoiceBroadcast(new DiDiTtsText(isStopNavByVoice ?
                                getResources().getString(R.string.didinavi_finish_text_by_voice_assistant) :
                                getResources().getString(R.string.didinavi_finish_text)));
                    }
                    // Clearing these makes shouldSwitchToParking false, so an early close never
                    // hands over to the parking page.
                    reqParkStatus = REQ_PARK_STATUS_FAILURE;
                    rpcRecSug = null;
                }

                // The trip figures are copied before stopNavi, while they still come from the
                // presenter of the session that just ended.
                setParamsOnStopNavi();
                stopNavi();
                // After state is saved, finish is deferred to onResumeImp instead of changing
                // pages now.
                if (isStateSaved()) {
                    MR2Log.e(TAG, "onCloseClickCallback set isPendingFinish true ");
                    isPendingFinish = true;
                } else {
                    finish();
                }
            }

            @Override
            public boolean getIsManualStartPoint() {
                return didiNaviParams.manualStartPoint;
            }

            @Override
            public RpcPoiBaseInfo getEndsFatherRpcPoi() {
                return didiNaviParams.endsFatherRpcPoi;
            }

            @Override
            public String getTripIdFromPark() {
                return didiNaviParams.tripIdFromDestRec;
            }

            @Override
            public int getFrom() {
                return didiNaviParams.from;
            }

            @Override
            public String getOpenWay() {
                return didiNaviParams.openWay;
            }

            @Override
            public boolean isSupportVoiceAssistant() {
                return didiNaviParams.isSupportVoiceAssistant;
            }

            @Override
            public boolean isSupportVoicePack() {
                return SpeechSquareManager.INSTANCE.isSupportVoicePack();
            }

            @Override
            public boolean getShouldSwitchToParking() {
                // Evaluated each time the presenter asks, so it reflects the latest parking
                // answer.
                return shouldSwitchToParking();
            }

            @Override
            public String getRecommendInfo() {
                return didiNaviParams.recommendInfo;
            }
        });
    }

    /**
     * The restore data and full-screen mode are cleared first. Then the page either hands over to
     * parking recommendation with the driven distance (which goes on to the trip summary after a
     * trip over the distance threshold), opens the trip summary after such a trip, or simply goes
     * back.
     */
    private void finish() {
        RestoreNaviManager.getInstance().clearNaviPref();
        FullscreenUtils.exitFullScreenModel(getActivity());
        // Computed before the branch because the parking hand-off carries it forward for the trip
        // summary.
        boolean tripFinish = shouldSwitchToTripFinish(drivedDistance);
        if (shouldSwitchToParking()) {
            MR2Log.i(TAG, "finish switchToParking");
            switchToParking(tripFinish, drivedDistance);
        } else if (tripFinish) {
            MR2Log.i(TAG, "finish switchToTripFinish");
            switchToTripFinish();
        } else {
            MR2Log.i(TAG, "finish activity onBackPressed");
            getBizActivity().onBackPressed();
        }
    }

    /**
     * Returns false without params, or when the threshold comes back as Integer.MIN_VALUE (the
     * default passed in, treated as not configured). Otherwise the distance must be strictly
     * greater than the threshold. Example: threshold 500 and driven 300 gives false; with from 1
     * and lastDrivedDistance 250, the total is 550 and gives true.
     */
    private boolean shouldSwitchToTripFinish(float distance) {
        if (this.didiNaviParams == null) {
            MR2Log.i(TAG, "shouldSwitchToTripFinish fail didiNaviParams=nulll");
            return false;
        }
        int threshold = ApolloUtils.getDistanceThreshold(Integer.MIN_VALUE);
        StringBuilder sb = new StringBuilder();
        sb.append("shouldSwitchToTripFinish, threshold:").append(threshold);
        sb.append(", drivedDistance:").append(distance);
        float finalDis = distance;
        if (this.didiNaviParams.from == 1) {
            finalDis += this.didiNaviParams.lastDrivedDistance;
            sb.append(", lastDrivedDistance:").append(this.didiNaviParams.lastDrivedDistance);
        }
        sb.append(", fianlDis:").append(finalDis);
        MR2Log.i(TAG, sb.toString());
        boolean should = false;
        if (this.didiNaviParams.isSupportToTripFinishPage && (threshold != Integer.MIN_VALUE)) {
            if (Float.compare(finalDis, threshold) > 0) {
                should = true;
            }
        }
        return should;
    }

    private void switchToTripFinish() {
        if (this.didiNaviParams == null) {
            MR2Log.i(TAG, "switchToTripFinish fail didiNaviParams=null");
            return;
        }
        // With from 1, the start time and start point carried in the params from the
        // recommendation page replace this session's own values.
        long startNaviTimeSec = this.startNaviTimeSec;
        NaviPoi startNaviPoi = this.didiNaviParams.startNaviPoi;
        if (this.didiNaviParams.from == 1) {
            startNaviTimeSec = this.didiNaviParams.startTimeFromDestRec;
            startNaviPoi = this.didiNaviParams.startNaviPoiFromDestRec;
        }
        EntranceNaviAbility.startTripFinishPage(this, tripId, startNaviTimeSec, endtNaviTimeSec,
                startNaviPoi, this.didiNaviParams.endNaviPoi, isFullNavi,
                DidiNaviPref.getInstance(getContext()).getLastNaviIsFast(),
                getPageId(), true);
    }

    /**
     * Packs the stored trip figures and the parking result into a DestRecParam on the
     * recommendation view model, then switches the activity to state 5. Without params, it simply
     * goes back.
     */
    private void switchToParking(boolean shouldSwitchToTripFinish, float lastDrivedDistance) {
        if (this.didiNaviParams == null) {
            MR2Log.i(TAG, "switchToTripFinish fail didiNaviParams=null");
            getBizActivity().onBackPressed();
            return;
        }
        // Cleared so that onShow does not pop this page when it is shown again, unless something
        // else sets the flag.
        getBizActivity().getViewModel(SelfDrivingBizViewModel.class).isPopSelfWhenNavFragmentOnShow = false;
        DestRecModel viewModel = getBizActivity().getViewModel(DestRecModel.class);
        DestRecParam model = new DestRecParam();
        model.rpcRecSug = rpcRecSug;
        model.tripId = tripId;
        model.startNaviTimeSec = startNaviTimeSec;
        model.endtNaviTimeSec = endtNaviTimeSec;
        model.startNaviPoi = didiNaviParams.startNaviPoi;
        model.endNaviPoi = didiNaviParams.endNaviPoi;
        model.isFullNavi = isFullNavi;
        model.shouldSwitchToTripFinish = shouldSwitchToTripFinish;
        model.lastDrivedDistance = lastDrivedDistance;
        model.refer = this.refer;
        model.lightRefer = didiNaviParams.lightRefer;
        model.naviType = this.naviType;
        model.referPage = getPageId();
        model.hasCutout = this.hasCutout;
        viewModel.getDestRecData().setValue(model);
        SelfDrivingModel selfDrivingModel = new SelfDrivingModel();
        selfDrivingModel.status = 5;
        getBizActivity().switchState(selfDrivingModel);
    }

    @Override
    protected void onShow() {
        // Pops this page only when the business view model flag asks for it, and clears the flag
        // first so this happens only once.
        super.onShow();
        //若已标记需要在显示时退出本页，则直接返回
        if (getBizActivity().getBizViewModel() != null && getBizActivity().getBizViewModel().isPopSelfWhenNavFragmentOnShow) {
            getBizActivity().getBizViewModel().isPopSelfWhenNavFragmentOnShow = false;
            getBizActivity().onBackPressed();
        }
    }

    /**
     * Clears the flag first, then releases the screen helper, stops the presenter, destroys the
     * view and clears reporting. onBackPressed calls this without checking the flag, while
     * onDestroyView checks it.
     */
    private void stopNavi() {
        MR2Log.i(TAG, "stopNavi");
        isInNavigation = false;
        MapRouterScreenHelper.getInstance(getContext()).destroy();
        if (null != presenter) {
            presenter.performStop();
        }
        if (null != didiNaviView) {
            didiNaviView.onDestroy();
        }
        ReportManagerV2.clear();
    }

    private void setParamsOnStopNavi() {
        if (presenter != null) {
            // Presenter times are in milliseconds and are cut to whole seconds, e.g. 90500 ms
            // becomes 90. Without a presenter, every field keeps its earlier value.
            startNaviTimeSec = presenter.getStartNaviTime() / 1000L;
            endtNaviTimeSec = presenter.getEndNaviTime() / 1000L;
            tripId = presenter.getCurTripId();
            isFullNavi = presenter.isInFullNav();
            refer = presenter.getCurRefer();
            naviType = presenter.getFinalNavitypeWhenStop();
            drivedDistance = presenter.getDrivedDistance();
            StringBuilder sb = new StringBuilder();
            sb.append("setParamsOnStopNavi, ssec:").append(startNaviTimeSec).append(", esec:").append(endtNaviTimeSec);
            sb.append(", tripId:").append(tripId).append(", isfull:").append(isFullNavi).append(", refer:").append(refer);
            sb.append(", naviType:").append(naviType).append(", dd:").append(drivedDistance);
            MR2Log.i(TAG, sb.toString());
        } else {
            MR2Log.i(TAG, "setParamsOnStopNavi, presenter==null");
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Switches the presenter to each newly downloaded voice; the tip is shown only when the switch
     * succeeded and the page is visible, and true is returned in every case.
     */
    private SpeechDownloadListener speechDownloadListener = new SpeechDownloadListener() {

        @Override
        public boolean onSuccess(int voiceId) {
            if (presenter == null) {
                return true;
            }
            boolean switchResult = presenter.switchVoiceId(voiceId);
            if (switchResult && !isHidden()) {
                SpeechSquareManager.INSTANCE.showSwitchVoiceTip(voiceId);
            }
            return true;
        }
    };

    @Override
    public String getPageId() {
        boolean isFullNav;
        if (presenter != null) {
            isFullNav = presenter.isInFullNav();
        } else {
            if (didiNaviParams != null) {
                this.isFullNavi = isFullNav(didiNaviParams.naviType);
            }
            isFullNav = false;
        }
        return isFullNav ? "fullnavi" : "lightnavi";
    }

    @Override
    public String getReferPageId() {
        // After the user switched to full navigation, the refer page is lightnavi; otherwise it is
        // the refer page given in the params, or an empty string without params.
        if (isUserSwitchToFullNav) {
            return "lightnavi";
        }
        return didiNaviParams != null ? didiNaviParams.referPage : "";
    }

    private boolean isFullNav(int naviType) {
        return naviType == 3 || naviType == 2;
    }

    @Override
    public Map<String, Object> getPageExitOmegaParams() {
        Map<String, Object> params = null;
        if (presenter != null) {
            params = new HashMap<>();
            params.put("trip_id", presenter.getCurTripId());
        }
        return params;
    }

    private void recordTripInfoForSpeech() {
        // Records nothing until the presenter has a trip id; the endpoint source is added only
        // when an endpoint exists.
        if (presenter != null && !TextUtils.isEmpty(presenter.getCurTripId())) {
            //记录当前tripId
            SpeechSquareManager.INSTANCE.setTripId(presenter.getCurTripId());
            if (didiNaviParams != null && didiNaviParams.endNaviPoi != null) {
                SpeechSquareManager.INSTANCE.setEndPoiSource(didiNaviParams.endNaviPoi.pointSource);
            }
        }
    }


    /**
     * True only when the params allow the recommendation page and the last request succeeded with
     * a stored result; finish and the contract both use it.
     */
    private boolean shouldSwitchToParking() {
        return (didiNaviParams != null && didiNaviParams.isSupportToDestRecPage) && reqParkStatus == REQ_PARK_STATUS_SUCCESS && rpcRecSug != null;
    }
}
