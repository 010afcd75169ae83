/*
 * Shows the review screen after a self-driving navigation trip. The parcelled TripFinishParams are
 * turned into a TripInfo, which TripFinishPresenter uses to fetch the review; showView then fills
 * the content view, draws start and end markers and the trajectory polylines, loads the web panel,
 * frames the camera and may open a popup dialog. That dialog can start a QR-code scan whose result
 * is appended to a web URL in onActivityResult. The map arrives asynchronously in initMap, so
 * drawing and camera methods return early until mDidiMap and mMap are set. Panel listener
 * callbacks rerun initMapViewRange or toggle the scale and logo, and onDestroyView releases
 * dialogs, bridge handlers, presenter and map elements.
 */
package com.didi.nav.driving.sdk.tripfinish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.address.search.provider.SearchProvider;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.map.UiSettings;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MaskLayer;
import com.didi.map.outer.model.MaskLayerOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.map.sdk.fullscreen.listener.CheckCutoutListener;
import com.didi.nav.driving.sdk.BaseFragment;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.nav.driving.sdk.base.map.IMap;
import com.didi.nav.driving.sdk.base.map.MapAdapter;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.tripfinish.dialog.TripFinishDialog;
import com.didi.nav.driving.sdk.tripfinish.model.TripInfo;
import com.didi.nav.driving.sdk.tripfinish.model.TripPOI;
import com.didi.nav.driving.sdk.tripfinish.model.TripPoint;
import com.didi.nav.driving.sdk.tripfinish.model.TripRiskInfo;
import com.didi.nav.driving.sdk.tripfinish.model.TripRoutePoint;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.driving.sdk.util.StatusBarUtils;
import com.didi.nav.driving.sdk.widget.TripFinishContentView;
import com.didi.nav.driving.sdk.widget.TripFinishSafeDrvView;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.utils.ApolloUtils;
import com.didi.sdk.map.web.base.BaseMapWebModule;
import com.didi.sdk.map.web.components.MapWebPanel;
import com.didi.sdk.map.web.components.MapWebPanelListener;
import com.didi.sdk.map.web.components.MapWebPanelPresenter;
import com.didi.sdk.map.web.components.MapWebTitleListener;
import com.didi.sdk.map.web.model.BaseParamsInfo;
import com.didi.sdk.map.web.model.VelocityInfo;
import com.didi.sdk.map.web.operation.OperationDialogManager;
import com.didi.sdk.map.web.operation.model.OperationDialogCloseInfo;
import com.didi.sdk.map.web.operation.model.OperationDialogShowInfo;
import com.didi.sdk.map.web.utils.SelfDisplayUtils;
import com.didi.sdk.util.collection.CollectionUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the ITripFinishView the presenter reports to, as the click listener for the back
 * button, content view and safe-driving view, and as listener for the web panel and its title bar.
 */
public class SelfDrvTripFinishFragment extends BaseFragment implements ITripFinishView, View.OnClickListener,
        MapWebPanelListener, MapWebTitleListener {

    private static final String TAG = "SelfDrvTripFinish";

    /**
     * Argument key whose parcelable value getTripFinishParamFromArguments reads as the trip
     * parameters.
     */
    public static final String EXTRA_NAME_TRIP_FINISH_PARAM = "trip_finish_param";
    /**
     * Prefix for polyline tags; addPolyline appends the segment index, giving one tag per drawn
     * segment (…Tag0, …Tag1, and so on).
     */
    private static final String POLYLINE_TAG = "SelfDrv_TripFinish_Tag";

    /**
     * Passed to the scan page in the dialog callback and matched again in onActivityResult to tell
     * the scan result apart from other results.
     */
    private static final int REQUEST_CODE_QRCODE_SCAN = 0x1001;

    /**
     * Computed once when the class loads; showView loads this URL when it is non-empty and
     * otherwise falls back to the panel URL in the response.
     */
    public static final String URL = getUrl();

    private ImageView mBackIv;

    private MapWebPanelPresenter mWebPanelPresenter;
    private MapWebPanel mWebPanel;

    private TripFinishContentView mContentView;
    private TripFinishSafeDrvView mSafeDrvView;
    private OperationDialogManager mOperationDialogManager;
    private TripFinishDialog mDialog;

    private TripFinishPresenter mPresenter;
    private TripInfo mTripInfo;
    private TripFinishParams mTripFinishParams;
    /**
     * Copied from the params in handleTripFinishParams and passed to the presenter's onPageCreate.
     */
    private boolean mIsFullNavi;

    /**
     * Tags of the polylines the last addPolyline call added successfully; zoomToBestView looks
     * them up in the map's element cache to frame the camera.
     */
    private ArrayList<String> polyLineTags = new ArrayList<String>();

    private IMap mMap;
    private DidiMap mDidiMap;
    /**
     * Created in onMapReady; stays null before the map is ready and is set back to null in
     * onDestroyView.
     */
    private MaskLayer mMaskLayer;
    private MapDrawMarker mMapDrawMarker;

    /**
     * Risk entries from the last successful response; sendTrack turns them into per-type counts.
     */
    private List<TripRiskInfo> riskInfos;

    /**
     * Action URL from the popup dialog, kept while the scan page is open so onQRCodeScanBack can
     * append the scanned code to it.
     */
    private String mActUrl;

    /**
     * Web URL from the response, used as the base for the safe-driving page in gotoSafeWebView.
     */
    private String riskUrl;

    /**
     * Screen paddings set by initMapViewRange and handed to calculateCameraPosition so the framed
     * route keeps clear of the status bar and the bottom panel.
     */
    private int edgeLeft;
    private int edgeTop;
    private int edgeRight;
    private int edgeBottom;
    /**
     * Top-left rectangle covered by the logo button; it is the only entry of bestViewBounds.
     */
    private DidiMap.ViewBounds leftTopRectViewBounds;
    private List<DidiMap.ViewBounds> bestViewBounds;

    /**
     * Mirrors the content view state set through resetViewState; onClick checks it before
     * retrying.
     */
    private ViewState mCurrentState = ViewState.InitedView;

    /**
     * Filled from the second entry of response.tripDatas and sent only with click tracking.
     */
    private String totle_distance = "";//总行程

    public static String getUrl() {
        return "";
    }

    /**
     * Uses a fresh Bundle when none is given and tags it with this class's simple name under
     * BUNDLE_KEY_FRAGMENT_NAME; the trip params must already be in the bundle under
     * EXTRA_NAME_TRIP_FINISH_PARAM.
     */
    public static SelfDrvTripFinishFragment newInstance(Bundle bundle) {
        SelfDrvTripFinishFragment tripFinishFragment = new SelfDrvTripFinishFragment();
        if(bundle == null){
            bundle = new Bundle();
        }
        bundle.putString("BUNDLE_KEY_FRAGMENT_NAME", SelfDrvTripFinishFragment.class.getSimpleName());
        tripFinishFragment.setArguments(bundle);
        return tripFinishFragment;
    }

    @Override
    public String getPageId() {
        return "tripreview";
    }

    @Override
    public void onResumeImp() {
        super.onResumeImp();
        if (mPresenter != null) {
            mPresenter.onPageResume();
        }
    }

    @Override
    public void onPauseImp() {
        super.onPauseImp();
        if(mPresenter != null){
            // An empty string is reported when the params are missing.
            mPresenter.onPagePause(mTripFinishParams != null ? mTripFinishParams.tripId : "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        MR2Log.i(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            Parcelable params = savedInstanceState.getParcelable("save_params");
            if(params instanceof TripFinishParams) {
                mTripFinishParams = (TripFinishParams) params;
                MR2Log.i(TAG, "onActivityCreated_savedInstanceState");
                handleTripFinishParams();
            }
        } else {
            mTripFinishParams = getTripFinishParamFromArguments();
            MR2Log.i(TAG, "onActivityCreated_getTripFinishParamFromArguments");
            handleTripFinishParams();
        }
    }

    /**
     * The empty default is replaced by whatever getParcelable returns, which is null when the key
     * is missing; handleTripFinishParams then finishes the activity.
     */
    private TripFinishParams getTripFinishParamFromArguments() {
        TripFinishParams result = new TripFinishParams();
        Bundle bundle = getArguments();
        if (bundle != null) {
            result = bundle.getParcelable(EXTRA_NAME_TRIP_FINISH_PARAM);
        }
        return result;
    }

    /**
     * Copies the parcelled fields into a fresh TripInfo and starts the request, or finishes the
     * hosting activity when there are no params. The presenter's onPageCreate is called in both
     * cases, before either the request or the finish.
     */
    private void handleTripFinishParams() {
        boolean isParamsFailed = false;
        if (mTripFinishParams != null) {
            //辅助字段
            mIsFullNavi = mTripFinishParams.isFullNavi;

            //构建行程信息
            mTripInfo = new TripInfo();
            mTripInfo.ID = mTripFinishParams.tripId;
            mTripInfo.startNaviTimeSec = mTripFinishParams.startNaviTimeSec;
            mTripInfo.endNaviTimeSec = mTripFinishParams.endtNaviTimeSec;
            // A POI is attached only when both it and its point are present; otherwise startPOI
            // stays null, assembleJsonPOI yields "" and gotoSafeWebView leaves that query
            // parameter out.
            if (mTripFinishParams.startNaviPoi != null && mTripFinishParams.startNaviPoi.point != null) {
                TripPOI startPOI = new TripPOI();
                startPOI.ID = mTripFinishParams.startNaviPoi.uid;
                startPOI.name = mTripFinishParams.startNaviPoi.name;
                TripPoint trippoint = new TripPoint();
                trippoint.latitude = mTripFinishParams.startNaviPoi.point.latitude;
                trippoint.longitude = mTripFinishParams.startNaviPoi.point.longitude;
                startPOI.point = trippoint;
                mTripInfo.startPOI = startPOI;
            }
            if (mTripFinishParams.endNaviPoi != null && mTripFinishParams.endNaviPoi.point != null) {
                TripPOI endPOI = new TripPOI();
                endPOI.ID = mTripFinishParams.endNaviPoi.uid;
                endPOI.name = mTripFinishParams.endNaviPoi.name;
                TripPoint trippoint = new TripPoint();
                trippoint.latitude = mTripFinishParams.endNaviPoi.point.latitude;
                trippoint.longitude = mTripFinishParams.endNaviPoi.point.longitude;
                endPOI.point = trippoint;
                mTripInfo.endPOI = endPOI;
            }
        } else {
            MR2Log.w(TAG, "handleTripFinishParams mTripFinishParams is null");
            mTripInfo = null;
            isParamsFailed = true;
        }

        // Runs before the request or the finish, so page creation is reported even when the params
        // are missing.
        if (mPresenter != null) {
            mPresenter.onPageCreate(mIsFullNavi, mTripFinishParams != null ? mTripFinishParams.tripId : "");
        }

        //请求结果
        if (isParamsFailed) {
            getBizActivity().finish();
        } else {
            requestTripFinishInfo();
        }
    }

    /**
     * Does nothing without a presenter or trip info. Switching to LoadingView first means a retry
     * tap in onClick is ignored until an error state is set again; showView and onFailed are the
     * view callbacks that handle success and failure.
     */
    private void requestTripFinishInfo() {
        if (mPresenter != null && mTripInfo != null) {
            resetViewState(ViewState.LoadingView);
            mPresenter.getTripFinishInfo(getContext(), mTripInfo);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated fragment restores through onActivityCreated instead of
        // rereading its arguments.
        if (mTripFinishParams != null && outState != null) {
            outState.putParcelable("save_params", mTripFinishParams);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MR2Log.i(TAG, "onCreateView");
        // Setup order matters: initView creates mContentView, which initPanel sets as the web top
        // view; OperationDialogManager needs the panel's fusion bridge, and the JS handlers need
        // the manager. The presenter is attached last, and resetViewState runs only once
        // mContentView exists.
        final View root = inflater.inflate(R.layout.fragment_trip_finish, container, false);

        //设置沉浸式状态栏
        StatusBarUtils.setTransparentStatusBar(getActivity());

        // The cutout check result decides the height of the status-bar spacer view.
        FullscreenUtils.checkCutout(getActivity(), false, new CheckCutoutListener() {
            @Override
            public void onCheckCutoutResult(boolean isCutout) {
                resizeStatusBar(root, isCutout);
            }
        });

        //init views
        initView(root);
        initPanel(root);
        mOperationDialogManager = new OperationDialogManager(getActivity(), mWebPanelPresenter.getFusionBridge());
        //init fusion bridges
        initJslFunctions();
        //init map
        initMap(root);

        //init mPresenter
        mPresenter = new TripFinishPresenter();
        mPresenter.attachView(this);
        //reset view state
        resetViewState(ViewState.InitedView);

        return root;
    }

    /**
     * The spacer gets the status bar height, plus 4 dp converted by UtilsFunction.dip when the
     * screen has a cutout; for example, a 72 px status bar on a cutout screen gets 72 px plus
     * those 4 dp.
     */
    private void resizeStatusBar(View root, boolean isCutout) {
        View statur_view = root.findViewById(R.id.selfdriving_tripfinish_statusbarline);
        ViewGroup.LayoutParams lp = statur_view.getLayoutParams();
        if (isCutout) {
            lp.height = com.didi.map.sdk.fullscreen.StatusBarUtils.getStatusBarHeight(getContext())
                    + UtilsFunction.dip(getContext(), 4);
        } else {
            lp.height = com.didi.map.sdk.fullscreen.StatusBarUtils.getStatusBarHeight(getContext());
        }
        float density = getResources().getDisplayMetrics().density;
        MR2Log.i(TAG, "resizeStatusbar-isCutout:" + isCutout + ". height:" + lp.height + ", density:" + density);
        statur_view.setLayoutParams(lp);
    }

    private void initView(View root) {
        mBackIv = (ImageView) root.findViewById(R.id.selfdriving_tripfinish_back_img);
        mBackIv.setOnClickListener(this);

        // The content view is built in code rather than inflated; the fragment handles its clicks,
        // including the error-retry text.
        mContentView = new TripFinishContentView(getActivity());
        mContentView.setOnContentClickListener(this);

        mSafeDrvView = new TripFinishSafeDrvView(getContext());
        mSafeDrvView.setOnMoreClickListener(this);
    }


    /**
     * The panel starts with its web view disabled, zero web heights, sliding turned off and full
     * screen disallowed; showView enables the web view only when it has a URL to load.
     */
    private void initPanel(View root) {
        mWebPanel = root.findViewById(R.id.selfdriving_tripfinish_operation_panel);
        mWebPanelPresenter = mWebPanel.getPresenter();
        // disable web top animation
        mWebPanelPresenter.setWebTopAnimEnabled(false);
        mWebPanelPresenter.setWebTopView(mContentView);
        mWebPanelPresenter.setWebViewEnabled(false);
        mWebPanelPresenter.setMinWebHeight(0);
        mWebPanelPresenter.setMaxWebHeight(0);
        mWebPanelPresenter.setPanelListener(this);
        mWebPanelPresenter.setTitleListener(this);
        mWebPanelPresenter.setSlideMode(MapWebPanel.SlideMode.DISABLED);
        mWebPanelPresenter.setFullScreenModeAllowed(false);
    }

    /**
     * Function handlers route the JS calls to OperationDialogManager, but both return null without
     * acting while the trip-finish popup dialog is showing, so web dialogs never stack on top of
     * it. Message 1111 answers with the base page parameters.
     */
    private void initJslFunctions(){
        //1101.showOperationDialog
        //1102.closeOperationDialog
        mWebPanelPresenter.getFusionBridge().addJsFunctionHandler(1101,
                new BaseMapWebModule.JsFunctionHandler<OperationDialogShowInfo, Object>() {
                    @Override
                    protected Object invokeFunction(int functionID, OperationDialogShowInfo param) {
                        if(mDialog != null && mDialog.isShowing()){
                            MR2Log.w(TAG, "invokeFunction showDialog ignored type=" + functionID);
                            return null;
                        }
                        if(mOperationDialogManager != null) {
                            return mOperationDialogManager.showOperationDialog(param);
                        }
                        return null;
                    }
                });
        mWebPanelPresenter.getFusionBridge().addJsFunctionHandler(1102,
                new BaseMapWebModule.JsFunctionHandler<OperationDialogCloseInfo, Object>() {
                    @Override
                    protected Object invokeFunction(int functionID, OperationDialogCloseInfo param) {
                        if(mDialog != null && mDialog.isShowing()){
                            MR2Log.w(TAG, "invokeFunction closeDialog ignored type=" + functionID);
                            return null;
                        }
                        if(mOperationDialogManager != null) {
                            return mOperationDialogManager.closeOperationDialog(param);
                        }
                        return null;
                    }
                });

        mWebPanelPresenter.getFusionBridge().addJsMessageHandler(1111,
                new BaseMapWebModule.JsMessageHandler<String, BaseParamsInfo>() {
                    @Override
                    protected BaseParamsInfo handleMessage(int functionID, String message) {
                        BaseParamsInfo params = new BaseParamsInfo();
                        // navi_type is "navi" for full navigation and "light" otherwise, and
                        // pattern is "fast" or "normal"; all trip-based fields are empty strings
                        // when the params are missing.
                        params.navi_type = mTripFinishParams != null ? (mTripFinishParams.isFullNavi ? "navi" : "light") : "";
                        params.pattern = mTripFinishParams != null ? (mTripFinishParams.isFast ? "fast" : "normal") : "";
                        params.uid = SelfDrivingProvider.getBaseProvider().getUserId();
                        params.city_id = SelfDrivingProvider.getBaseProvider().getLocCityId();
                        params.trip_id = mTripFinishParams != null ? mTripFinishParams.tripId : "";
                        return params;
                    }
                });
    }

    private void initMap(View root) {
        // The map arrives through this callback; until onMapReady runs, mDidiMap, mMap, mMaskLayer
        // and mMapDrawMarker are null, and addMarker, addPolyline, zoomToBestView and showLogo
        // skip their map work.
        getBizActivity().getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap didiMap) {
                mDidiMap = didiMap;

                //init masklayer
                MaskLayerOptions options = new MaskLayerOptions();
                // The mask layer is drawn at z-index 1 and tinted with the trip-finish mask
                // colour.
                options.zIndex(1);
                options.color(getResources().getColor(R.color.selfdriving_tripfinish_mask_layer));
                mMaskLayer = mDidiMap.addMaskLayer(options);

                //map set
                mDidiMap.setModNav(true);
                mDidiMap.setModDark(false);
                mDidiMap.setTrafficEnabled(false);
                mDidiMap.setExtendIconVisible(false);
                mDidiMap.clearTrafficEventData();
                mDidiMap.clearExtendTrafficEventData();
                mDidiMap.setTheme(11);
                mDidiMap.setMapMode();

                //marker drawer for start and end icon
                mMapDrawMarker = new MapDrawMarker(getContext(), mDidiMap);
                // mMap wraps the same map object; addPolyline and zoomToBestView use it to add and
                // find tagged elements.
                mMap = MapAdapter.getMap(mDidiMap);
            }
        });
    }

    /**
     * 在地图上绘制起终点
     */
    private void addMarker() {
         // Draws both markers at the parcelled start and end points with their icons;
         // zoomToBestView later reads these markers back to frame the camera.
         if(mMapDrawMarker != null) {
             mMapDrawMarker.showStartMarker(mTripFinishParams.startNaviPoi.point,
                 R.drawable.selfdriving_tripfinish_start_icon,
                 20);
             mMapDrawMarker.showEndMarker(mTripFinishParams.endNaviPoi.point,
                 20,
                 R.drawable.selfdriving_tripfinish_end_icon);
         }
    }

    /**
     * 绘制轨迹到地图上
     *
     * @param badgeType
     * @param pointList
     */
    private void addPolyline(int badgeType, List<TripRoutePoint> pointList) {
        // Splits the route into segments at points flagged isbreak, and each segment becomes its
        // own polyline. For example, A, B(break), C, D gives [[A,B],[C,D]] tagged …0 and …1.
        // Points whose point is null are skipped along with their break flag, and any trailing
        // open segment is added after the loop.
        if (mMap != null && pointList != null) {

            List<List<LatLng>> tmpPointsLists = new ArrayList<List<LatLng>>();//按照压缩数据拆分轨迹点集
            List<LatLng> tmpPointsList = null;
            for (TripRoutePoint temPoint : pointList) {
                if (temPoint.point != null) {
                    if (tmpPointsList == null)
                        tmpPointsList = new ArrayList<LatLng>();
                    tmpPointsList.add(new LatLng(temPoint.point.latitude, temPoint.point.longitude));
                    if (temPoint.isbreak) {
                        tmpPointsLists.add(tmpPointsList);
                        tmpPointsList = null;
                    }
                }
            }
            if (tmpPointsList != null) {
                tmpPointsLists.add(tmpPointsList);
            }

            if (tmpPointsLists.size() > 0) {
                // Tags are cleared only when at least one segment exists, so an input with no
                // usable points keeps the previous tags.
                polyLineTags.clear();
                for (int i = 0; i < tmpPointsLists.size(); i++) {
                    String tag = POLYLINE_TAG + i;
                    // badgeType 1 selects the faster colour and any other value the normal colour;
                    // only segments the map accepted are recorded for zoomToBestView.
                    boolean flag  = mMap.addPolyline(tag, 0, tmpPointsLists.get(i),
                            8, badgeType == 1 ? getResources().getColor(R.color.selfdriving_tripfinish_polyline_faster) :
                                    getResources().getColor(R.color.selfdriving_tripfinish_polyline_normal),
                            10, false, false, false, null, null);
                    if(flag){
                        polyLineTags.add(tag);//记录轨迹tag
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mDialog != null){
            mDialog.release();
            mDialog = null;
        }
        if(mOperationDialogManager != null){
            mOperationDialogManager.release();
        }
        if (mWebPanelPresenter != null) {
            mWebPanelPresenter.clearJsFunction();
            mWebPanelPresenter.setPanelListener(null);
            mWebPanelPresenter.setTitleListener(null);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        if (mMaskLayer != null) {
            mMaskLayer.remove();
            mMaskLayer = null;
        }
        if (mMapDrawMarker != null) {
            mMapDrawMarker.removeAllMarkers();
            mMapDrawMarker = null;
        }

        hideLogo();

        if(mMap != null){
            mMap.clear();
            mMap = null;
        }
        riskInfos = null;
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    public void showView(TripFinishResponse response) {
        if (response != null && response.ret == 0) {
            resetViewState(ViewState.NormalView);

            mContentView.updateTripInfo(response);

            // Needs at least two entries; the distance is the data field of the entry at index 1.
            if(!CollectionUtil.isEmpty(response.tripDatas) && response.tripDatas.size() > 1){
                totle_distance = response.tripDatas.get(1).data;
            }

            riskUrl = response.webUrl;
            riskInfos = response.riskInfos;
            // riskInfos is assigned just above because sendTrack returns early when it is empty.
            sendTrack(TRACK_TYPE_SHOW);//打点

            if (!TextUtils.isEmpty(response.tts)) {
                SelfDrivingProvider.getTtsProvider().playTts(0, response.tts, null, true);
            }

            // Markers and polylines are added before initMapViewRange so zoomToBestView can
            // include them in the camera frame.
            addMarker();

            int badgeType = response.summary != null ? response.summary.badgeType : 0;
            if (response.traj != null && response.traj.points != null && response.traj.points.size() > 0) {
                addPolyline(badgeType, response.traj.points);
            }

            // A non-empty URL constant takes priority over the panel URL sent in the response.
            String loadUrl = URL;
            if(TextUtils.isEmpty(loadUrl)){
                loadUrl = response.h5PannelURL;
            }

            if(!TextUtils.isEmpty(loadUrl)){
                mWebPanelPresenter.setWebViewEnabled(true);
                mWebPanelPresenter.setSlideMode(MapWebPanel.SlideMode.DISABLED);
                mWebPanelPresenter.loadUrlWithoutLayout(loadUrl);
            }else{
                mWebPanelPresenter.setWebViewEnabled(false);
                mWebPanelPresenter.setSlideMode(MapWebPanel.SlideMode.DISABLED);
            }
            //定位到最佳视野
            initMapViewRange();

			//show popup
            if(response.popup != null && !TextUtils.isEmpty(response.popup.text) && !TextUtils.isEmpty(response.popup.actURL)) {
                // Dialog callback type 0 marks the presenter state WEB_VIEW and opens actUrl in a
                // web page; type 1 stores actUrl and opens the scan page, or stops when actUrl is
                // empty. Inside the lambda, this refers to the fragment, which receives the scan
                // result.
                mDialog = new TripFinishDialog();
                mDialog.setDialogCallback((type, actUrl) -> {
                    if (type == 0) {
                        if (mPresenter != null) {
                            mPresenter.setState(TripFinishPresenter.PageState.WEB_VIEW);
                        }
                        if (getContext() != null && !TextUtils.isEmpty(actUrl)) {
                            SelfDrivingProvider.getWebProvider().startDefaultWebActivity(getContext(), actUrl);
                        }
                    } else if (type == 1) {
                        mActUrl = actUrl;
                        if (TextUtils.isEmpty(mActUrl)) {
                            return;
                        }
                        SelfDrivingProvider.getBaseProvider().gotoScanQrCodePage(this, REQUEST_CODE_QRCODE_SCAN);
                    }
                });
                // An empty trip id is passed when the params or their id are missing.
                String tripId = (mTripFinishParams != null && !TextUtils.isEmpty(mTripFinishParams.tripId)) ? mTripFinishParams.tripId : "";
                mDialog.show(getContext(), response.popup.type, tripId, response.popup.text, response.popup.countdownSec, response.popup.countdownLoc, response.popup.actURL);
            }
        } else {
            // Unlike onFailed, this path does not reframe the map or change the panel.
            resetViewState(ViewState.ErrorView);
        }
    }

    @Override
    public void onFailed(String error) {
        MR2Log.i(TAG, "onFailed,reason:" + error);
        resetViewState(ViewState.ErrorView);
        if (mWebPanelPresenter != null) {
            mWebPanelPresenter.setSlideMode(MapWebPanel.SlideMode.DISABLED);
            mWebPanelPresenter.setMinWebHeight(0);
        }
        initMapViewRange();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.selfdriving_tripfinish_back_img){ // 点击back
            onBackPressed();
        }else if(v.getId() == R.id.selfdriving_tripfinish_content_error_click_tv){ // errorview时, 点击加载数据
            // Retry is honoured only in ErrorView, so taps while loading do not start a second
            // request.
            if(mCurrentState == ViewState.ErrorView){
                requestTripFinishInfo();
            }
        }else if(v.getId() == R.id.selfdriving_safe_more){
            gotoSafeWebView();
        }
    }

    /**
     * Builds the safe-driving page URL by adding the trip fields as query parameters to riskUrl,
     * or to a built-in address when riskUrl is empty. Empty values are skipped, so a missing POI
     * leaves out startPOI or endPOI. The parameters come from a HashMap, so their order in the
     * query is not fixed.
     */
    private void gotoSafeWebView() {
        if(mTripInfo != null){
            Map<String, String> mParam = new HashMap<String, String>();
            // Concatenating with "" turns the numbers into strings, so these entries are never
            // empty and are always appended.
            mParam.put("bizType", "" + SelfDrivingProvider.getBaseProvider().getBizType());
            mParam.put("startNaviTimeSec", "" + mTripInfo.startNaviTimeSec);
            mParam.put("endNaviTimeSec", "" + mTripInfo.endNaviTimeSec);
            mParam.put("tripid", mTripInfo.ID);
            mParam.put("startPOI", assembleJsonPOI(mTripInfo.startPOI));
            mParam.put("endPOI", assembleJsonPOI(mTripInfo.endPOI));

            Uri.Builder builder = Uri
                    .parse(!TextUtils.isEmpty(riskUrl) ? riskUrl : "https://risk.example/dolphinSec")
                    .buildUpon();
            for (String key : mParam.keySet()) {
                if (!TextUtils.isEmpty(mParam.get(key))) {
                    builder.appendQueryParameter(key, mParam.get(key));
                }
            }
            String url = builder.toString();
            SelfDrivingProvider.getWebProvider().startDefaultWebActivity(getContext(), url);

            sendTrack(TRACK_TYPE_CK);
        }
    }

    @Override
    public boolean onBackPressed() {
        SearchProvider.Companion.getInstance().closeAllPages();
        if(mPresenter != null){
            mPresenter.setState(TripFinishPresenter.PageState.CLOSE_PAGE);
        }
        getBizActivity().setBackResult(12289);
        getBizActivity().finish();
        return super.onBackPressed();
    }

    /**
     * The panel minimum is container + top + bottom height, capped at 55% of the screen height;
     * for example, on a 2000 px screen the cap is 1100, and parts of 300 + 400 + 100 give 800. The
     * bottom padding is that minimum plus 10 dp; when the minimum is 0, half of
     * mDidiMap.getHeight() is used instead (1600 gives 800).
     */
    private void initMapViewRange() {
        if(getContext() == null){
            return;
        }
        //最大面板
        int maxPanelHeight = SelfDisplayUtils.getScreenHeight(getContext()) * 55 / 100;
        //底部面板未展开状态
        if (mWebPanelPresenter != null) {
            int minHeight = mWebPanelPresenter.getWebContainerHeight() + mWebPanelPresenter.getWebTopHeight() +
                    mWebPanelPresenter.getWebBottomHeight();
            int min = Math.min(minHeight, maxPanelHeight);
            mWebPanelPresenter.setMinPanelHeight(min);//影响ui显示的部分,用于地图上部分比例尺,logo显示的偏移

            mWebPanelPresenter.setSlideMode(MapWebPanel.SlideMode.AUTO);
        }

        //设置地图可视区域
        int mapWidth = mDidiMap != null ? mDidiMap.getHeight() : 0;
        //左上方的区域(logo区域)
        int delta = UtilsFunction.dip(getContext(), 10.0F);
        int logoSize = getResources().getDimensionPixelSize(R.dimen.didinavi_light_btn_src_width);
        edgeLeft = delta;//左边padding
        edgeTop = com.didi.map.sdk.fullscreen.StatusBarUtils.getStatusBarHeight(getContext());
        edgeRight = delta;
        int edgeBottomH = mWebPanelPresenter.getMinPanelHeight();//底部padding
        if(0 == edgeBottomH) {
        	edgeBottomH = mapWidth/2;
        }
        edgeBottom = edgeBottomH + delta;

        // A square of logoSize at the top-left, below the status bar, marks where the camera
        // should not place the route.
        leftTopRectViewBounds = new DidiMap.ViewBounds(new Rect(delta, edgeTop, delta + logoSize, logoSize + edgeTop), DidiMap.ViewBounds.P_LEFT_TOP);//渲染到左上角
        bestViewBounds = new ArrayList<>();
        bestViewBounds.add(leftTopRectViewBounds);

        //移动地图到兴趣范围
        zoomToBestView();

        //显示比例尺&logo
        showLogo();
    }

    /**
     * 移动地图到兴趣范围
     */
    private void zoomToBestView() {
        // Collects the recorded polylines still in the element cache, plus the visible start and
        // end markers, and animates the camera to fit them within the paddings and view bounds. If
        // nothing is collected, the camera stays where it is.
        if (mDidiMap == null || mMap == null) {
            return;
        }

        List<IMapElement> controlsList = new ArrayList<IMapElement>();
        for (String tag : polyLineTags) {
            if (mMap.getElementCache() != null && mMap.getElementCache().get(tag) != null) {
                if (mMap.getElementCache().getElement(tag) != null && mMap.getElementCache().getElement(tag) instanceof Polyline) {
                    controlsList.add(mMap.getElementCache().getElement(tag));
                }
            }
        }

        if (mMapDrawMarker != null) {
            Marker starMarker = mMapDrawMarker.getStartMarker();
            Marker endMarker = mMapDrawMarker.getEndMarker();
            if(starMarker != null && starMarker.isVisible()){
                controlsList.add(starMarker);
            }
            if(endMarker != null && endMarker.isVisible()){
                controlsList.add(endMarker);
            }
        }

        if (controlsList.size() > 0) {
            CameraPosition cameraPosition = mDidiMap.calculateCameraPosition(controlsList,
                    null, bestViewBounds, edgeLeft, edgeTop, edgeRight, edgeBottom);
            mDidiMap.animateCamera(CameraUpdateFactory.newCameraPosition4NavigateMap(cameraPosition));
        }
    }

    private void showLogo() {
        if (ApolloUtils.isShowLogoAndScaleView()) {
            if(mDidiMap != null && mDidiMap.getUiSettings() != null && mWebPanelPresenter != null) {
                // The work is posted through MainHandler, so context, map, settings and
                // content-view visibility are checked again inside, since any of them may have
                // changed by the time it runs.
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = getContext();
                        DidiMap didiMap = mDidiMap;
                        if(context == null || didiMap == null || (mContentView.getVisibility() != View.VISIBLE)){
                            return;
                        }
                        UiSettings uiSettings = didiMap.getUiSettings();
                        if(uiSettings == null)
                            return;

                        // When the panel is taller than half the map height, the same mode
                        // hideLogo sets is used; otherwise mode 4 is used and the scale and logo
                        // are placed 10 dp from the left and 10 dp above the panel's minimum
                        // height. For example, a 1600 px map with a 900 px panel gives mode 5.
                        if(mWebPanelPresenter.getCurrentHeight() > (mDidiMap.getHeight() / 2)) {
                            uiSettings.setScaleAndLogoMode(5);
                        } else {
                            uiSettings.setScaleAndLogoMode(4);
                            int delta = UtilsFunction.dip(ContextStore.getContext(), 10.0F);
                            int bottomOffset = mWebPanelPresenter.getMinPanelHeight() + delta;//该坐标点，对应地图的左下角
                            uiSettings.setScaleViewLeft(delta);
                            uiSettings.setScaleViewBottom(bottomOffset);
                            uiSettings.setLogoLeft(delta);
                            uiSettings.setLogoBottom(bottomOffset);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets the same mode that showLogo picks when the panel covers more than half the map.
     */
    private void hideLogo(){
        if(mDidiMap != null){
            UiSettings uiSettings = mDidiMap.getUiSettings();
            if(uiSettings != null) {
                uiSettings.setScaleAndLogoMode(5);
            }
        }
    }

    /**
     * Each fragment state maps to the content view state of the same name.
     */
    private void resetViewState(ViewState state) {
        mCurrentState = state;
        switch (mCurrentState) {
            case InitedView:
                mContentView.resetViewState(TripFinishContentView.ContentViewState.InitedView);
                break;
            case LoadingView:
                mContentView.resetViewState(TripFinishContentView.ContentViewState.LoadingView);
                break;
            case ErrorView:
                mContentView.resetViewState(TripFinishContentView.ContentViewState.ErrorView);
                break;
            case NormalView:
                mContentView.resetViewState(TripFinishContentView.ContentViewState.NormalView);
                break;
        }
    }

    /**
     * URL-encodes the scanned code as UTF-8, keeping the raw code if encoding throws, and adds it
     * as qrCode using & when the URL already has a query and ? otherwise. For example, "a?x=1"
     * with "A B" becomes "a?x=1&qrCode=A+B". An empty code opens mActUrl unchanged.
     */
    private void onQRCodeScanBack(String code) {
        if (TextUtils.isEmpty(mActUrl)) {
            return;
        }

        String url = mActUrl;

        if (!TextUtils.isEmpty(code)) {
            try {
                code = URLEncoder.encode(code, "UTF-8");
            } catch (Exception e) {
                MR2Log.i(TAG, "URLEncoder failed");
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(code)) {
            if (url.contains("?")) {
                url = url + "&qrCode=" + code;
            } else {
                url = url + "?qrCode=" + code;
            }
        }

        if (mPresenter != null) {
            mPresenter.setState(TripFinishPresenter.PageState.WEB_VIEW);
        }
        if (getContext() != null && !TextUtils.isEmpty(url)) {
            SelfDrivingProvider.getWebProvider().startDefaultWebActivity(getContext(), url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan does nothing.
        if (requestCode == REQUEST_CODE_QRCODE_SCAN && resultCode != Activity.RESULT_CANCELED && data != null) {
            // The scanned text is read from the "resultText" extra.
            String str_result = data.getStringExtra("resultText");
            MR2Log.i(TAG, "Qrcode scan result->" + str_result);

            onQRCodeScanBack(str_result);
        }
    }

    private enum ViewState {
        InitedView,
        LoadingView,
        ErrorView,
        NormalView
    }

    /**
     * Serialises a POI as {"ID":…, "name":…, "point":{"lat":…, "lng":…}}, leaving out point when
     * it is null. It returns "" for a null POI or a JSONException, and gotoSafeWebView skips empty
     * values.
     */
    public String assembleJsonPOI(TripPOI tripPOI){
        if(tripPOI != null){
            try {
                JSONObject json = new JSONObject();
                json.put("ID", tripPOI.ID);
                json.put("name", tripPOI.name);
                if(tripPOI.point != null){
                    Map<String, Double> pointMap = new HashMap<String, Double>(2);
                    pointMap.put("lat", tripPOI.point.latitude);
                    pointMap.put("lng", tripPOI.point.longitude);
                    json.put("point", new JSONObject(pointMap));
                }
                return json.toString();
            } catch (JSONException e){
                return "";
            }
        }
        return "";
    }

    private static final int TRACK_TYPE_SHOW = 1;
    private static final int TRACK_TYPE_CK = 2;
    /**
     * 打点
     * @param TraceType
     */
    private void sendTrack(int TraceType) {
        // Counts are taken by risk type code: 4 goes to jj, 8 to bp, 16 to xu and 128 to speed.
        // Null entries are skipped, absent types stay 0, and a later entry of the same type
        // overwrites an earlier one. Nothing is sent without trip info or risk data.
        if(mTripInfo == null || CollectionUtil.isEmpty(riskInfos)){
            return;
        }

        int xu = 0;
        int bp = 0;
        int jj = 0;
        int speed = 0;

        for(TripRiskInfo info : riskInfos){
            if(info != null && info.type == 4){
                jj = info.count;
            }
            if(info != null && info.type == 8){
                bp = info.count;
            }
            if(info != null && info.type == 16){
                xu = info.count;
            }
            if(info != null && info.type == 128){
                speed = info.count;
            }
        }

        // Show tracking sends only the counts; click tracking also sends totle_distance.
        if(TraceType == TRACK_TYPE_SHOW) { //首次展示打点
            SelfDrivingOmega.tripReviewSW(mTripInfo.ID, xu, bp, jj, speed);
        } else if(TraceType == TRACK_TYPE_CK) { //点击打点
            SelfDrivingOmega.tripReviewCK(mTripInfo.ID, xu, bp, jj, speed, totle_distance);
        }
    }

    @Override
    public void onPanelLoadError(int errorCode, String message) {
        if(mWebPanelPresenter != null){
            mWebPanelPresenter.setSlideMode(MapWebPanel.SlideMode.DISABLED);
            mWebPanelPresenter.setWebViewEnabled(false);
        }
        initMapViewRange();
    }
    @Override
    public void onPanelSlideStart(VelocityInfo info) {
        hideLogo();
    }

    @Override
    public void onPanelSliding(float heightDelta) {

    }

    @Override
    public void onPanelSlideStop(VelocityInfo info) {
        showLogo();
    }

    @Override
    public void onPanelSlideStable() {

    }

    @Override
    public void onPanelSlideAnimationStart() {
        hideLogo();
    }

    @Override
    public void onPanelSlideAnimationStop() {
        showLogo();
    }

    @Override
    public void onPanelLayoutChanged() {
        initMapViewRange();
    }

    @Override
    public void onPanelRetry() {

    }

    @Override
    public void onPageInit() {
        initMapViewRange();
    }

    @Override
    public boolean onTitleAction() {
        return false;
    }

    @Override
    public boolean onTitleClose() {
        return false;
    }

    @Override
    public boolean onTitleBack(int source) {
        return false;
    }

    @Override
    public boolean onTitleDoubleTap() {
        return false;
    }

    @Override
    public String getReferPageId() {
        // Returns an empty refer page id when the params are missing.
        return mTripFinishParams != null ? mTripFinishParams.referPage : "";
    }

    @Override
    public Map<String, Object> getPageExitOmegaParams() {
        Map<String, Object> exitParam = null;
        if (mTripFinishParams != null) {
            exitParam = new HashMap<>();
            exitParam.put("trip_id", mTripFinishParams.tripId);
        }
        return exitParam;
    }

}
