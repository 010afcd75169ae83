/*
 * Hosts the modify-destination scene during full navigation. onEnter frames the candidate map
 * elements, puts the assistant presenter into the modify state for scenes 1 and 2, builds a
 * portrait or landscape dialog through ModifyDialogPresenter and starts its countdown. Dialog
 * clicks come back as onCancel and onConfirm, which make the scene leave. onQuit then tears the
 * dialog down and, when a POI was chosen, asks the navigation presenter to change the destination,
 * reporting the route search outcome to ModifyDestNavHostListener. The landscape widths given to
 * the constructor keep the map and collision areas clear of the dialog, and
 * exchangePortrailAndLandscape recomputes all of this after rotation.
 */
package com.didi.nav.ui.voiceassist.modifydest.host.fullnavimpl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.DidiNaviAssistantPresenter;
import com.didi.nav.ui.IDidiNavigationPresenter;
import com.didi.nav.ui.R;
import com.didi.nav.ui.utils.LatLngUtils;
import com.didi.nav.ui.voiceassist.modifydest.IModifyDestDialog;
import com.didi.nav.ui.voiceassist.modifydest.ModifyDestScene;
import com.didi.nav.ui.voiceassist.modifydest.SelectDestMarker;
import com.didi.nav.ui.voiceassist.modifydest.host.IModifyDestSceneHost;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

import java.util.ArrayList;

/**
 * Acts both as the scene host and as the dialog's click listener. Through that listener role, the
 * countdown's automatic cancel also ends up in onCancel.
 */
public class NaviHost implements IModifyDestSceneHost, IModifyDestDialog.ModifyDestClickListener {

    private static final String TAG = "NaviHost";

    private Context context;
    private DidiMap didiMap;
    private ModifyDestScene modifyDestScene;
    private IDidiNavigationPresenter didiNavigationPresenter;
    private DidiNaviAssistantPresenter didiNaviAssistantPresenter;
    private ModifyDestNavHostListener listener;
    private ArrayList<IMapElement> modifyDestElements;
    private CollisionGroup collisionGroup;
    private ModifyDialogPresenter modifyDialogPresenter;
    /**
     * This value and bottomDialogleftMarginInlandscape are summed wherever the landscape dialog
     * area must be kept clear on the left.
     */
    private int bigBitmapActualWidthInlandscape;
    private int bottomDialogleftMarginInlandscape;
    private SelectDestMarker selectDestMarker;

    public NaviHost(Context context,
                    DidiMap didiMap,
                    IDidiNavigationPresenter didiNavigationPresenter,
                    DidiNaviAssistantPresenter didiNaviAssistantPresenter,
                    ModifyDestNavHostListener listener,
                    int bigBitmapActualWidthInlandscape,
                    int bottomDialogleftMarginInlandscape) {
        this.context = context;
        this.didiMap = didiMap;
        this.didiNavigationPresenter = didiNavigationPresenter;
        this.didiNaviAssistantPresenter = didiNaviAssistantPresenter;
        this.listener = listener;
        this.bigBitmapActualWidthInlandscape = bigBitmapActualWidthInlandscape;
        this.bottomDialogleftMarginInlandscape = bottomDialogleftMarginInlandscape;
    }

    /**
     * In landscape the left edge clears the dialog (bitmap width plus its left margin) and the
     * other edges get 50dp. In portrait the left and right edges get 50dp, the top 300dp and the
     * bottom 180dp. For example, a width of 400px and a margin of 24px give a landscape left of
     * 424px.
     */
    @Override
    public Rect calculateMarginRect() {
        Rect padding = new Rect();
        boolean isLandscape = didiNavigationPresenter.isLandscape();
        padding.left = isLandscape ? bigBitmapActualWidthInlandscape + bottomDialogleftMarginInlandscape : UtilsFunction.dip(context, 50);
        padding.right = UtilsFunction.dip(context, 50);
        padding.top = isLandscape ? UtilsFunction.dip(context, 50) : UtilsFunction.dip(context, 300);
        padding.bottom = isLandscape ? UtilsFunction.dip(context, 50) : UtilsFunction.dip(context, 180);
        return padding;
    }

    /**
     * Only one edge is set and the rest stay 0: the left edge in landscape, matching the dialog
     * area, or a 300dp top in portrait, the same top that calculateMarginRect uses.
     */
    @Override
    public Rect calculateCollisionRect() {
        boolean isLandscape = didiNavigationPresenter.isLandscape();
        Rect rect = new Rect();
        if (isLandscape) {
            rect.left = bigBitmapActualWidthInlandscape + bottomDialogleftMarginInlandscape;
        } else {
            rect.top = UtilsFunction.dip(context, 300);
        }
        return rect;
    }


    /**
     * A single presenter is reused across calls, so its cached content and running countdown
     * survive a rebuild. Its setDialog dismisses the previous dialog. The context must be an
     * Activity, because callers cast it.
     */
    private void createDialog(Activity activity) {
        if (modifyDialogPresenter == null) {
            modifyDialogPresenter = new ModifyDialogPresenter(this);
        }
        IModifyDestDialog iModifyDestDialog;
        boolean isLandscape = didiNavigationPresenter.isLandscape();
        if (isLandscape) {
            iModifyDestDialog = new ModifyDestLandScapeDialog(context, didiNavigationPresenter.isNightMode(), didiNavigationPresenter.isInFastNavi(),
                    bigBitmapActualWidthInlandscape, bottomDialogleftMarginInlandscape, modifyDialogPresenter);
        } else {
            iModifyDestDialog = new ModifyDestDialog(context, didiNavigationPresenter.isNightMode(), didiNavigationPresenter.isInFastNavi(), modifyDialogPresenter);
        }
        iModifyDestDialog.create(activity);
        modifyDialogPresenter.setDialog(iModifyDestDialog);
    }

    @Override
    public void onEnter(ModifyDestScene modifyDestScene, ArrayList<IMapElement> modifyDestElements,
                        SelectDestMarker.SelectDestMarkerParams selectDestScene1MarkerParams,
                        int left, int top, int right, int bottom) {
        // This is stored before any branch because onCancel and onConfirm dereference it.
        this.modifyDestScene = modifyDestScene;
        int scene = modifyDestScene.getScene();
        // Only scenes 1 and 2 re-frame the camera and enter the assistant's modify state. Any
        // other scene value still gets a dialog and a countdown.
        if (scene == 1 || scene == 2) {
            if (didiMap instanceof DidiMapExt) {
                Locator locator = ((DidiMapExt) didiMap).getLocator();
                // The driver's locator is added to the caller's list so the overview also frames
                // the current position. A position that LatLngUtils.isZero flags is left out.
                if (locator != null && !LatLngUtils.isZero(locator.getPosition())) {
                    modifyDestElements.add(locator);
                }
            }
            // Kept so exchangePortrailAndLandscape can re-frame the same elements after rotation.
            this.modifyDestElements = modifyDestElements;
            didiNavigationPresenter.zoomAndOverView(modifyDestElements, left, top, right, bottom);
            // 进入改目的地状态
            if (didiNaviAssistantPresenter != null) {
                didiNaviAssistantPresenter.enterModifyScene(scene);
            }
        }

        // 添加dialog
        createDialog((Activity) context);

        // 更新文案和动效
        boolean isInContinueView = (1 != scene);
        // Scene 1 shows the selected-POI view, and every other scene shows the continue view.
        modifyDialogPresenter.updateView(isInContinueView);

        // 填充title、address和距离
        if (1 == scene) {
            // Only scene 1 fills in content on entry. Other scenes get content only when
            // onPoiClicked supplies it.
            if (selectDestScene1MarkerParams != null) {
                modifyDialogPresenter.setContent(selectDestScene1MarkerParams.name, selectDestScene1MarkerParams.address, selectDestScene1MarkerParams.distance);
            }
        }

        // 开始计时
        modifyDialogPresenter.startCountDown();
    }

    @Override
    public void onQuit(String leaveReason, SelectDestMarker.SelectDestPoiInfo baseInfo, int from) {
        MR2Log.i(TAG, "onQuit leaveReason=" + leaveReason + " baseInfo=" + baseInfo);

        // 退出改目的地状态
        if (didiNaviAssistantPresenter != null) {
            // The assistant leaves the modify state before the outer listener hears of the quit.
            didiNaviAssistantPresenter.quitModifyScene(from);
        }

        // 通知外层
        if (listener != null) {
            listener.onQuit(leaveReason, baseInfo);
        }

        // 移除dialog
        didiNavigationPresenter.onDialogShow(false, 4, "modify_dest");
        // Destroying the presenter stops the countdown and drops its listener, so no automatic
        // cancel can fire after quitting.
        if (modifyDialogPresenter != null) {
            modifyDialogPresenter.onDestroy();
        }

        // With no chosen POI, the quit is reported as a cancel and no route change is requested.
        if (baseInfo == null) {
            listener.quitModifyDestForHawaiiSDK(true, null);
            return;
        }

        // 先更换导航的终点，再退出改目的地场景
        NaviPoi navPoi = ModifyDestScene.change2NavPoi(baseInfo);
        // Each callback below checks isNavStoped first, so results arriving after navigation has
        // stopped are dropped.
        didiNavigationPresenter.changeDestination(navPoi, new INaviWrapper.OnNavigationPlanListener() {

            // Makes sure the failure announcement and quit are reported at most once for this
            // destination change, however many retries fail.
            boolean hasCallbackRetryFailed = false;

            @Override
            public void onBeginToSearch() {
                if (listener.isNavStoped()) {
                    MR2Log.e(TAG, "changeDestination onBeginToSearch return for isStoped");
                    return;
                }
                listener.onBeginChangeDest();
            }

            @Override
            public void onFinishToSearch(final SearchRouteResultWrapper searchRouteResultWrapper) {
                if (listener.isNavStoped()) {
                    MR2Log.e(TAG, "changeDestination onFinishToSearch return for isStoped");
                    return;
                }
                // 延迟200ms 通知退出换终点场景
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the delayed task, because navigation may stop
                        // during the 200 ms wait.
                        if (listener.isNavStoped()) {
                            MR2Log.e(TAG, "changeDestination return for isStoped");
                            return;
                        }
                        if (searchRouteResultWrapper == null) {
                            MR2Log.e(TAG, "changeDestination failed for searchRouteResultWrapper is null");
                            return;
                        }
                        MR2Log.i(TAG, "changeDestination ErrMessage=" + searchRouteResultWrapper.getErrMessage());

                        // A result whose error message equals "90000" quits the scene without
                        // reporting success.
                        if (TextUtils.equals(searchRouteResultWrapper.getErrMessage(), "90000")) {
                            listener.quitModifyDestForHawaiiSDK(false, null);
                            return;
                        }

                        // An empty route list or a null first route only logs and returns, so no
                        // quit is reported on these paths.
                        if (searchRouteResultWrapper.getRoutes() == null || searchRouteResultWrapper.getRoutes().size() == 0) {
                            MR2Log.e(TAG, "changeDestination failed for searchRouteResultWrapper getRoutes is null");
                            return;
                        }


                        NavigationPlanDescriptor navigationPlanDescriptor = searchRouteResultWrapper.getRoutes().get(0);
                        if (navigationPlanDescriptor == null) {
                            MR2Log.e(TAG, "changeDestination failed for navigationPlanDescriptor is null");
                            return;
                        }

                        // 回传给外部
                        listener.onModifySuccess(baseInfo);
                        // On success the chosen POI is passed out first, then the quit is reported
                        // as not cancelled and with no TTS.
                        listener.quitModifyDestForHawaiiSDK(false, null);
                    }
                }, 200);
            }

            @Override
            public void onRetryFail() {
                MR2Log.e(TAG, " changeDestination onRetryFail hasCallbackRetryFailed=" + hasCallbackRetryFailed);
                if (!hasCallbackRetryFailed) {
                    hasCallbackRetryFailed = true;
                    // The quit carries a TTS text built from a string resource so the failure can
                    // be announced.
                    listener.quitModifyDestForHawaiiSDK(false, new DiDiTtsText(context.getString(R.string.didinavi_nav_route_modify_dest_failed_tts)));
                }
            }
        });
    }

    @Override
    public void onPoiClicked(SelectDestMarker marker) {
        // Remembered so that a later rotation re-centres on this marker instead of re-framing all
        // the elements.
        selectDestMarker = marker;
        // 更新title
        if (null != modifyDialogPresenter && marker != null) {
            SelectDestMarker.SelectDestMarkerParams selectDestScene1MarkerParams = marker.getSelectDestMarkerParams();
            if (selectDestScene1MarkerParams != null) {
                // The dialog leaves the continue view to show the clicked POI's name, address and
                // distance.
                modifyDialogPresenter.updateView(false);
                modifyDialogPresenter.setContent(selectDestScene1MarkerParams.name,
                        selectDestScene1MarkerParams.address,
                        selectDestScene1MarkerParams.distance);
            }

        }
        // 将视野移到选中点
        adjustCameraForSelectedMaeker(marker);
    }

    /**
     * In landscape the left map padding is widened to the dialog area plus 20dp, while the top,
     * right and bottom paddings are kept. Centring the target then places it in the part of the
     * map the dialog leaves visible. For example, 400px plus 24px plus 20dp gives the new left
     * padding.
     */
    private void adjustCameraForSelectedMaeker(SelectDestMarker selectDestMarker) {
        LatLng target = selectDestMarker.getLatlng();
        boolean isLandscape = didiNavigationPresenter.isLandscape();
        if (isLandscape) {
            Rect rect = didiMap.getMapPadding();
            MR2Log.i(TAG, "bigBitmapActualWidthInlandscape=" + bigBitmapActualWidthInlandscape
                    + " bottomDialogleftMarginInlandscape=" + bottomDialogleftMarginInlandscape);
            didiMap.setMapPadding(bigBitmapActualWidthInlandscape + bottomDialogleftMarginInlandscape + UtilsFunction.dip(context, 20),
                    rect.top, rect.right, rect.bottom);
            if (target != null) {
                didiMap.animateCamera(CameraUpdateFactory.newLatLng(target));
            }
        } else {
            if (target != null) {
                didiMap.animateCamera(CameraUpdateFactory.newLatLng(target));
            }
        }
    }

    @Override
    public void injectCollisionGroup(CollisionGroup collisionGroup) {
        this.collisionGroup = collisionGroup;
    }

    public void exchangePortrailAndLandscape() {
        // 更新碰撞区
        if (collisionGroup != null) {
            // The collision padding follows the new orientation: a left inset in landscape, a top
            // inset in portrait.
            collisionGroup.setPadding(calculateCollisionRect());
        }
        if (selectDestMarker == null) {
            // 更新视野
            Rect rect = calculateMarginRect();
            didiNavigationPresenter.zoomAndOverView(modifyDestElements, rect.left, rect.top, rect.right, rect.bottom);
        } else {
            // With a marker selected, the camera move is posted to the main handler so it runs
            // after the current main-thread work.
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adjustCameraForSelectedMaeker(selectDestMarker);
                }
            });
        }

        // 添加dialog
        createDialog((Activity) context);
        // 更新dialog
        if (modifyDialogPresenter != null) {
            // Replays the cached content and remaining countdown onto the rebuilt dialog.
            modifyDialogPresenter.exchangePortrailAndLandscape();
        }
    }

    @Override
    public void onCancel(boolean isAuto) {
        // An automatic cancel, raised when the countdown ends, maps to "auto_cancel", and a user
        // cancel maps to "cancel".
        modifyDestScene.forceLeave(isAuto ? "auto_cancel" : "cancel");
    }

    @Override
    public void onConfirm() {
        modifyDestScene.leave("confirm");
    }


    /**
     * Callbacks to the outer navigation layer. isNavStoped is consulted before each step of
     * handling a destination-change result.
     */
    public interface ModifyDestNavHostListener {
        boolean isNavStoped();

        void onQuit(String leaveReason, SelectDestMarker.SelectDestPoiInfo baseInfo);

        void onBeginChangeDest();

        void onModifySuccess(SelectDestMarker.SelectDestPoiInfo baseInfo);

        void quitModifyDestForHawaiiSDK(boolean isCancel, DiDiTtsText didiTtsText);
    }

}
