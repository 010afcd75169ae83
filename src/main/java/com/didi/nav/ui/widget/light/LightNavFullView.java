/*
 * Full-screen overlay for a light navigation mode. It inflates one layout, binds its child views,
 * and passes presenter-driven updates to them: turn icon and text, distance, road name, speed,
 * cameras, lanes, ETA and traffic-light count. onNaviModeChanged switches between fast and normal
 * styling. It sets the title background and shadow, the status bar skin, which mode button is
 * visible and which turn-icon set is used. initNavigationPresenter must run before any tap,
 * because the voice, mode and fast-road handlers call the presenter directly. A fast-road card is
 * created by showFastRoadView and removed by hideDynamicView, and the view-changed listener is
 * told about card, lane and camera changes.
 */
package com.didi.nav.ui.widget.light;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.DidiNaviOmegaReport;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.NavStatusBarWidget;
import com.didi.nav.sdk.common.widget.full.NavFastRoadView;
import com.didi.nav.sdk.common.widget.full.NavNewSpeedView;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.ui.R;
import com.didi.nav.ui.utils.LightNavTurnIcon;
import com.didi.nav.ui.widget.DidiLightButtonWidget;
import com.didi.nav.ui.widget.LightNavViewChangedListener;
import com.didi.nav.ui.widget.dialog.PassWayDialog;
import com.didi.nav.ui.widget.full.LaneLineView;
import com.didi.nav.ui.widget.skin.LightFastSkinProvider;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;

import java.util.List;

public class LightNavFullView extends RelativeLayout {

    private static final String TAG = "LightNavFullView ";

    /**
     * Delay in milliseconds passed to postDelayed before the to-fast tip or the fast-mode tip is
     * hidden; 3500 ms keeps a tip up for 3.5 seconds.
     */
    private static final int TIPS_LONG = 3500;

    private View lightNavBackForStatusBarAndTitle;
    private ImageView lightNavBackShadowForStatusBarAndTitle;

    private View lightNavBottomGuideLine;

    private NavStatusBarWidget lightNavStatusBarWidget;

    private LightNavTitleBarView lightNavTitleBarView;

    private LightNavBottomView lightNavBottomView;

    private LightNavBottomExceptionView lightNavBottomExceptionView;

    private LightNavCameraView lightNavCameraView;

    private DidiLightButtonWidget lightNavChangeModeToFast;

    private DidiLightButtonWidget lightNavChangeModeToNormal;

    private DidiLightButtonWidget lightNavVoice;

    private DidiLightButtonWidget lightNavZoomAll;
    private DidiLightButtonWidget lightNavRefresh;

    private LightNavTurnIcon lightNavTurnIcon;

    private LightNavViewChangedListener viewChangedListener;

    private View lightNavSpeedViewBgForFast;
    private NavNewSpeedView lightNavSpeedView;

    private TextView lightNavToFastTipsText;

    private TextView lightFastModeTipsText;

    /**
     * Current mode, written only by onNaviModeChanged. updateDirectionIcon reads it to pick an
     * icon set, and the voice click report reads it to choose "fast" or "normal".
     */
    private boolean isFastNavi;
    /**
     * Latches to true the first time normal mode is entered, so the to-fast tip appears at most
     * once for each instance of this view.
     */
    private boolean isShowedToFastTips;

    private DiDiNavigationContract.INavigationPresenter navigationPresenter;

    private LaneLineView lightNavShiningLaneView;

    private NavFastRoadView navFastRoadView;

    /**
     * Time the current fast-road card was added. Both card handlers turn it into whole seconds
     * shown: added at 10000 ms and clicked at 14500 ms gives 4500 / 1000 = 4, because integer
     * division truncates.
     */
    private long fastViewShowTime = 0L;
    /**
     * Last turn key received. It is kept so that a mode change can redraw the same turn with the
     * other mode's icon set. It is null until the first updateDirectionIcon(String) call.
     */
    private String lastTurnIconKey;

    /**
     * Inflation and binding happen in the delegated constructor. The mode is then applied so that
     * the title, buttons and skins match the starting mode.
     */
    public LightNavFullView(Context context, boolean isFastNavi) {
        this(context, (AttributeSet) null, -1);
        onNaviModeChanged(isFastNavi);
    }

    public LightNavFullView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Every constructor ends here, so init binds all child fields before any other method can
     * touch them.
     */
    public LightNavFullView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Installs the click handlers that need the presenter. The presenter is stored first because
     * each handler reads it through the field when the click happens.
     */
    public void initNavigationPresenter(final DiDiNavigationContract.INavigationPresenter navigationPresenter) {
        this.navigationPresenter = navigationPresenter;
        lightNavVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice toggle reads the stored broadcast type. A stored 2 becomes 0, sets
                // play mode 0 on the presenter and opens voice. Any other value becomes 2 and
                // closes voice. The new type is saved before the presenter is told, and the report
                // sends 1 for open and 0 for closed.
                int currentMode = HaiTunMapSettingManager.getInstance(getContext()).getNavTTSBroadcastType();

                boolean end;
                if (2 == currentMode) {
                    currentMode = 0;
                    end = true;

                    LightNavFullView.this.navigationPresenter.setNGVoicePlayMode(0);

                } else {
                    currentMode = 2;
                    end = false;

                }
                HaiTunMapSettingManager.getInstance(getContext()).setNavTTSBroadcastType(currentMode);
                LightNavFullView.this.navigationPresenter.setNavVoiceOpen(end);
                MR2Log.i(TAG, "onNavVoiceClickListener:to:" + end);
                DidiNaviOmegaReport.clickSoundswitchBtn(NavigationGlobalInfo.getInstance().getUserId(), isFastNavi ? "fast" : "normal", end ? 1 : 0);
            }
        });
        lightNavTitleBarView.initBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != LightNavFullView.this.navigationPresenter) {
                    MR2Log.i(TAG, "click Close Button");
                    LightNavFullView.this.navigationPresenter.onCloseClick();
                }
            }
        });
        // Both mode buttons share one handler, since only one of them is visible at a time. The
        // pass-way dialog is removed even when the click is a rapid repeat. Only the mode switch
        // itself is debounced. The presenter's returned mode is only logged; the view is restyled
        // only when onNaviModeChanged is called.
        OnClickListener onClickListener = new OnClickListener() {
            @Override public void onClick(View v) {
                PassWayDialog.removeIfExist(getContext());
                if (!UtilsFunction.isFastClick()) {
                    boolean onClickNaviModeChange = LightNavFullView.this.navigationPresenter.onClickNaviModeChange();
                    MR2Log.i(TAG, "ChangeNaviMode:to isFast:" + onClickNaviModeChange);
                }
            }
        };
        lightNavChangeModeToFast.setOnClickListener(onClickListener);
        lightNavChangeModeToNormal.setOnClickListener(onClickListener);
        lightNavBottomExceptionView.initRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeats are dropped before the presenter check, so a burst of taps
                // triggers at most one retry.
                if (UtilsFunction.isFastClick()) {
                    return;
                }
                if (null != LightNavFullView.this.navigationPresenter) {
                    MR2Log.i(TAG, "click Data Retry Button");
                    LightNavFullView.this.navigationPresenter.onDataRetryClick();
                }
            }
        });
    }

    public void performCloseClick() {
        if (lightNavTitleBarView != null) {
            lightNavTitleBarView.performCloseClick();
        }
    }

    public void setViewChangedListener(LightNavViewChangedListener onLightNavClosedListener) {
        this.viewChangedListener = onLightNavClosedListener;
    }

    /**
     * These setters only forward listeners owned by the caller. onDestroy clears the start, zoom
     * and refresh listeners again.
     */
    public void initStartClickListener(OnClickListener startClickListener) {
        lightNavBottomView.initStartClickListener(startClickListener);
    }

    public void initZoombackClickListener(OnClickListener zoombackClickListener) {
        lightNavZoomAll.setOnClickListener(zoombackClickListener);
    }

    public void initRereshClickListener(OnClickListener refreshClickListener) {
        lightNavRefresh.setOnClickListener(refreshClickListener);
    }

    /**
     * All children are bound once here, and each cast expects the layout to declare that view
     * type. The camera view and both tips start hidden. The exception panel starts on its updating
     * state until firstShowNavNormalCardView or updateRoadNetCardView(true) dismisses it.
     */
    private void init() {
        inflate(getContext(), R.layout.didinavi_light_nav_full_layout, this);

        lightNavBackForStatusBarAndTitle = findViewById(R.id.lightNavBackForStatusBarAndTitle);
        lightNavBackShadowForStatusBarAndTitle = (ImageView) findViewById(R.id.lightNavBackShadowForStatusBarAndTitle);

        lightNavStatusBarWidget = (NavStatusBarWidget) findViewById(R.id.lightNavStatusBarWidget);
        lightNavStatusBarWidget.onSkin(new LightNavStatusBarSkin());

        lightNavTitleBarView = (LightNavTitleBarView) findViewById(R.id.lightNavTitleBarView);
        lightNavBottomView = (LightNavBottomView) findViewById(R.id.lightNavBottomView);
        lightNavBottomExceptionView = (LightNavBottomExceptionView) findViewById(R.id.lightNavBottomExceptionView);

        lightNavSpeedViewBgForFast = findViewById(R.id.lightNavSpeedViewBgForFast);
        lightNavSpeedView = (NavNewSpeedView) findViewById(R.id.lightNavSpeedView);

        lightNavCameraView = (LightNavCameraView) findViewById(R.id.lightNavCameraView);
        lightNavShiningLaneView = (LaneLineView) findViewById(R.id.lightNavShiningLaneView);

        lightNavChangeModeToFast = (DidiLightButtonWidget) findViewById(R.id.lightNavChangeModeTofast);
        lightNavToFastTipsText = (TextView) findViewById(R.id.lightNavToFastTipsText);
        lightFastModeTipsText = (TextView) findViewById(R.id.lightFastModeTipsText);
        lightNavChangeModeToNormal = (DidiLightButtonWidget) findViewById(R.id.lightNavChangeModeToNormal);

        lightNavVoice = (DidiLightButtonWidget) findViewById(R.id.lightNavVoice);
        lightNavZoomAll = (DidiLightButtonWidget) findViewById(R.id.lightNavZoomAll);
        lightNavRefresh = (DidiLightButtonWidget) findViewById(R.id.lightNavRefresh);
        lightNavBottomGuideLine = findViewById(R.id.lightNavBottomGuideLine);

        lightNavCameraView.setVisibility(GONE);
        lightNavToFastTipsText.setVisibility(GONE);
        lightFastModeTipsText.setVisibility(GONE);

        lightNavBottomExceptionView.showUpdatingView();

        lightNavTurnIcon = new LightNavTurnIcon(getContext());


        // The status bar widget is sized to the device's status bar height, so it covers exactly
        // the area of the system bar.
        ViewGroup.LayoutParams lp = lightNavStatusBarWidget.getLayoutParams();
        lp.height = StatusBarUtils.getStatusBarHeight(getContext());
        lightNavStatusBarWidget.setLayoutParams(lp);
    }

    public void onNaviModeChanged(boolean isFast) {
        // isFastNavi must be assigned before updateDirectionIcon, so that the icon is drawn from
        // the new mode's set with the stored turn key.
        this.isFastNavi = isFast;
        lightNavTitleBarView.onNaviModeChanged(isFast);
        updateDirectionIcon();
        lightNavBottomView.updateUi(isFast);
        // The speed view gets the day skin in both modes. Only the status bar skin differs by
        // mode.
        lightNavSpeedView.onSkin(DaySkinProvider.getInstance());
        if (isFast) {
            lightNavBackForStatusBarAndTitle.setBackgroundResource(R.drawable.didinavi_lightnav_titlebar_fast_bg);
            lightNavBackShadowForStatusBarAndTitle.setImageResource(R.drawable.didinavi_lightnav_back_shadow_fast);

            // The fast background behind the speed view copies the speed view's visibility at the
            // moment of switching. A later change to the speed view's visibility does not update
            // it.
            if (lightNavSpeedView.getVisibility() == View.VISIBLE) {
                lightNavSpeedViewBgForFast.setVisibility(View.VISIBLE);
            } else {
                lightNavSpeedViewBgForFast.setVisibility(View.GONE);
            }

            lightNavStatusBarWidget.dispatchSkin(LightFastSkinProvider.getInstance());

            // INVISIBLE rather than GONE keeps the hidden button's space in the layout, so
            // siblings do not shift when the mode flips.
            lightNavChangeModeToFast.setVisibility(View.INVISIBLE);
            lightNavChangeModeToNormal.setVisibility(View.VISIBLE);

            // Entering fast mode hides the to-fast tip. A fast-mode tip that is already showing is
            // left to its own timed dismissal.
            lightNavToFastTipsText.setVisibility(View.GONE);
        } else {
            lightNavBackForStatusBarAndTitle.setBackgroundResource(R.drawable.didinavi_lightnav_titlebar_explore_bg);
            lightNavBackShadowForStatusBarAndTitle.setImageResource(R.drawable.didinavi_lightnav_back_shadow_explore);

            lightNavSpeedViewBgForFast.setVisibility(View.GONE);

            lightNavStatusBarWidget.dispatchSkin(DaySkinProvider.getInstance());

            lightNavChangeModeToFast.setVisibility(View.VISIBLE);
            lightNavChangeModeToNormal.setVisibility(View.INVISIBLE);

            lightFastModeTipsText.setVisibility(View.GONE);

            // The tip shows only on the first entry into normal mode. The posted runnable hides it
            // after TIPS_LONG, even if the mode has changed again in the meantime.
            if (!isShowedToFastTips) {
                isShowedToFastTips = true;
                lightNavToFastTipsText.setVisibility(View.VISIBLE);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lightNavToFastTipsText.setVisibility(View.GONE);
                    }
                }, TIPS_LONG);
            }
        }
    }

    public void onMapVisibility(boolean visibility) {
        // Only a change to visible refreshes the status bar clock. A call with false does nothing.
        if (visibility) {
            lightNavStatusBarWidget.updateTime();
        }
    }

    public void updateRoadNetCardView(boolean isIn) {
        MR2Log.i(TAG, "updateRoadNetCardView, isNearRoad:" + isIn);
        // false shows the not-near-road panel. true dismisses the exception panel so the normal
        // bottom card shows.
        if (!isIn) {
            lightNavBottomExceptionView.showNotNearRoadView();
        } else {
            lightNavBottomExceptionView.dismiss();
        }
    }

    public void firstShowNavNormalCardView() {
        MR2Log.i(TAG, "firstShowNavNormalCardView");
        lightNavBottomExceptionView.dismiss();
    }

    public void showNavErrorView(int type) {
        MR2Log.i(TAG, "showNavErrorView, status:" + type);
        // Type 1 shows the retry panel, whose button leads to onDataRetryClick. Types 2 and 3 show
        // the updating panel. Any other value leaves the panel as it is.
        switch (type) {
            case 1:
                lightNavBottomExceptionView.showRetryView();
                break;
            case 2:
            case 3:
                lightNavBottomExceptionView.showUpdatingView();
                break;
        }
    }

    public void showFastRoadView(boolean isRerouted, long remainTime, String onRoadDistance,
                                 final String chooseNewMsg, final int informationType,
                                 final String orderId) {
        // Any existing card is removed first, so at most one fast-road card is attached. Each call
        // builds a fresh card with new listeners bound to this call's message, type and order id.
        if (navFastRoadView != null) {
            hideDynamicView();
        }
        navFastRoadView = new NavFastRoadView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The card spans the full width and sits on the parent's bottom edge, above the other
        // children because it is added last.
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);

        addView(navFastRoadView, layoutParams);
        fastViewShowTime = System.currentTimeMillis();
        navFastRoadView.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel tells the presenter to drop the dynamic route and reject the charge
                // route, then notifies the listener. Taking the card off screen is left to
                // hideDynamicView.
                navigationPresenter.cancelDynamicRoute("");
                navigationPresenter.rejectChargeRoute();
                if (viewChangedListener != null) {
                    viewChangedListener.onHideFastRoadView();
                }
                long duration = (System.currentTimeMillis() - fastViewShowTime) / 1000;
                DidiNaviOmegaReport.clickFastRoadView("light",
                        "cancel",
                        navigationPresenter.getTripId(),
                        "charge", duration,
                        navigationPresenter.isInFastNavi() ? "fast" :
                                "normal", orderId, true);
            }
        });
        navFastRoadView.setConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Boolean true tag on the clicked view marks an automatic confirm and is
                // reported as "auto". A null view or a missing tag counts as a manual "confirm". A
                // tag of any other type would fail the cast.
                boolean isAutoConfrim = v != null && v.getTag() != null ?
                        (boolean) v.getTag() : false;
                navigationPresenter.chooseDynamicRoute("");
                // After the dynamic route is chosen, the fast-mode tip shows the message and type
                // captured from the showFastRoadView call.
                showFastModeTips(chooseNewMsg, informationType);
                if (viewChangedListener != null) {
                    viewChangedListener.onHideFastRoadView();
                }
                long duration = (System.currentTimeMillis() - fastViewShowTime) / 1000;
                DidiNaviOmegaReport.clickFastRoadView("light",
                        isAutoConfrim ? "auto" :
                                "confirm", navigationPresenter.getTripId(),
                        "charge", duration,
                        navigationPresenter.isInFastNavi() ? "fast" :
                                "normal", orderId, true);
            }
        });
        navFastRoadView.setVisibility(VISIBLE);
        // The card gets the reroute flag, remaining time and distance, the "light" source label,
        // the presenter's trip id and 0 for the last argument.
        navFastRoadView.updateFastRoadInfo(isRerouted, remainTime, onRoadDistance, "light",
                navigationPresenter.getTripId(), 0L);
        if (viewChangedListener != null) {
            viewChangedListener.onShowFastRoadView();
        }
    }

    public void hideDynamicView() {
        // The card is hidden, its countdown is stopped, and it is detached from whatever parent
        // holds it. The field is then cleared, so the next showFastRoadView starts fresh and
        // repeated calls do nothing.
        if (navFastRoadView != null) {
            navFastRoadView.setVisibility(GONE);
            navFastRoadView.destroyCountDown();
            removeViewByParent(navFastRoadView);
            navFastRoadView = null;
        }
    }

    public void setUseAverageSpeed(boolean isUseAverage) {
        lightNavSpeedView.setUseAverageSpeed(isUseAverage);
    }

    public void updateNavCamera(List<NavigationCameraDescriptor> cameraInfoList) {

        // The camera view returns how many cameras it now shows. More than zero shows it and
        // reports the display. Zero hides it. The listener receives the count in both cases, so it
        // also learns when cameras disappear.
        int count = lightNavCameraView.updateCamera(cameraInfoList);
        if (count > 0) {
            lightNavCameraView.setVisibility(VISIBLE);
            DidiNaviOmegaReport.showCameraIconInLightNavi(NavigationGlobalInfo.getInstance().getUserId());
        } else {
            lightNavCameraView.setVisibility(GONE);
        }

        if (viewChangedListener != null) {
            viewChangedListener.onExploreCameraChanged(count);
        }
        MR2Log.i(TAG, "updateNavCamera, count:" + count);
    }

    public void updateLightEtaEda(int eta, int edc) {
        lightNavBottomView.updateLightEtaEda(eta, edc);
    }

    public void updateVoiceStatus(boolean isVoiceOpen) {
        // The status bar voice flag and the voice button icon are updated together, so the two
        // indicators stay in step.
        lightNavStatusBarWidget.setNavVoiceOpen(isVoiceOpen);
        if (isVoiceOpen) {
            lightNavVoice.updateBtnIcon(R.drawable.didinavi_light_btn_icon_voice_on);
        } else {
            lightNavVoice.updateBtnIcon(R.drawable.didinavi_light_btn_icon_voice_off);
        }
    }

    public void updateGpsWeak(boolean isWeak) {
        lightNavStatusBarWidget.setGpsWeak(isWeak);
    }

    public void updateNextRoadName(String nextRoadName) {
        lightNavTitleBarView.updateNextRoadName(nextRoadName);
    }

    public void updateHighWayStatus(boolean isViadect, int highwayType) {
        lightNavTitleBarView.updateHighWayStatus(isViadect, highwayType);
    }

    public void updateHighWayStatus(int type) {
        lightNavTitleBarView.updateHighWayStatus(type);
    }

    public void updateDirectionIcon(String type) {
        // The key is stored before redrawing, so later mode switches can reuse it.
        lastTurnIconKey = type;
        updateDirectionIcon();
    }

    public void updateDirectionText(String directionText) {
        lightNavTitleBarView.updateDirectionText(directionText);
    }

    public void updateNextDistanceView(boolean isNear, String distanceStr, String unit) {
        lightNavTitleBarView.updateNextDistance(isNear, distanceStr, unit);
    }

    public void updateSpeedStatus(boolean isGoodStatus, NavSpeedInfo speedInfo) {
        if (lightNavSpeedView != null) {
            lightNavSpeedView.updateSpeed(isGoodStatus, speedInfo);
        }
    }

    public void onLaneLinePicture(int type, NavigationLaneDescriptor laneLineInfo, String routeId) {
        // Type 0 is a first show: it configures and draws the lanes, or hides them when there is
        // no data, and notifies onShowNavigationLane in either case. Type 1 hides the lanes and
        // reports them. Type 2 updates the lanes while they are shown. Other types are ignored.
        switch (type) {
            case 0:
                if (null != laneLineInfo) {
                    lightNavShiningLaneView.setVisibility(VISIBLE);
                    lightNavShiningLaneView.configLaneView(laneLineInfo, true);
                    lightNavShiningLaneView.updateLaneView(laneLineInfo, true);
                } else {
                    lightNavShiningLaneView.setVisibility(GONE);
                }
                if (null != viewChangedListener) {
                    viewChangedListener.onShowNavigationLane();
                }
                break;
            case 1:
                lightNavShiningLaneView.setVisibility(GONE);

                if (null != viewChangedListener) {
                    viewChangedListener.onHideNavigationLane();
                }

                if (null != laneLineInfo) {
                    // The not-found count comes from the lane view's last draw. Only a positive
                    // count produces a lane error report, together with the link id and lane
                    // count.
                    int notFoundLaneNum = lightNavShiningLaneView.getNotFoundLaneNum();
                    MR2Log.i(TAG, "onLaneLinePicture hide" +
                            " state: laneCount = " + laneLineInfo.laneCount +
                            " ,emptyCount = " + notFoundLaneNum +
                            " ,linkId = " + laneLineInfo.linkId);
                    if (notFoundLaneNum > 0) {
                        NavigationOmegaReport.showLaneErrorReport(routeId, laneLineInfo.linkId, laneLineInfo.laneCount, notFoundLaneNum);
                    }
                }
                //无论隐藏时有没有车道线都追加一个无车道线的隐藏场景
                NavigationOmegaReport.laneLineHideReport(routeId, lightNavShiningLaneView.hasLaneLineShined());
                break;
            case 2:
                if (null != laneLineInfo) {
                    // The view is configured only when it is not already visible. Ongoing updates
                    // redraw the lanes without reconfiguring, while the first update after a hide
                    // configures again.
                    if (lightNavShiningLaneView.getVisibility() != VISIBLE) {
                        lightNavShiningLaneView.setVisibility(View.VISIBLE);
                        lightNavShiningLaneView.configLaneView(laneLineInfo, true);
                    }
                    lightNavShiningLaneView.updateLaneView(laneLineInfo, true);
                } else {
                    lightNavShiningLaneView.setVisibility(GONE);
                }
                break;
        }
    }

    public void updateRouteLightCnt(int cnt) {
        lightNavBottomView.updateRouteLightCnt(cnt);
    }

    public void resetEtaEdaInfo() {
        lightNavBottomView.resetEtaEdaInfo();
    }

    /**
     * The guide line marks the top of whatever occupies the bottom area. With height 0 it is
     * aligned top and bottom to the bottom view, so it spans that view. A height of 300 pins it to
     * the parent bottom at 300 px tall, matching the dialog. The -1 passed to addRule is
     * RelativeLayout's TRUE.
     */
    public void onBottomDialogHeightChanged(int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lightNavBottomGuideLine.getLayoutParams();
        if (height == 0) {
            layoutParams.addRule(ALIGN_TOP, R.id.lightNavBottomView);
            layoutParams.addRule(ALIGN_BOTTOM, R.id.lightNavBottomView);
            layoutParams.removeRule(ALIGN_PARENT_BOTTOM);
        } else {
            layoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);
            layoutParams.removeRule(ALIGN_TOP);
            layoutParams.removeRule(ALIGN_BOTTOM);
            layoutParams.height = height;
        }
        lightNavBottomGuideLine.setLayoutParams(layoutParams);
    }

    public void showFastModeTips(String tips, int type) {
        lightFastModeTipsText.setText(tips);
        lightFastModeTipsText.setVisibility(VISIBLE);
        // The tip slides in horizontally from one full width of itself to the left (-1) to its
        // resting place (0) over 500 ms, and its vertical position stays fixed.
        Animation inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        inAnimation.setDuration(500);
        lightFastModeTipsText.setAnimation(inAnimation);
        inAnimation.startNow();

        // Any pending dismissal is removed before a new one is posted, so repeated tips each get a
        // full 3.5 seconds. The report sends an empty trip id when no presenter is set.
        removeCallbacks(dismissLightFastModeTipsTextRunnable);
        postDelayed(dismissLightFastModeTipsTextRunnable, TIPS_LONG);
        DidiNaviOmegaReport.showFastModeTips(NavigationGlobalInfo.getInstance().getUserId(),
                "light",
                type,
                navigationPresenter != null ? navigationPresenter.getTripId() : "");
    }

    /**
     * One shared runnable instance is needed so that removeCallbacks can find and drop the pending
     * dismissal.
     */
    private Runnable dismissLightFastModeTipsTextRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != lightFastModeTipsText) {
                lightFastModeTipsText.setVisibility(GONE);
            }
        }
    };

    /**
     * The icon set is chosen by the current mode and looked up with the last stored turn key. Both
     * the mode change and the key update end here.
     */
    private void updateDirectionIcon() {
        if (isFastNavi) {
            lightNavTitleBarView.updateDirectionImage(lightNavTurnIcon.getLightNavFastTurnIcon(lastTurnIconKey));
        } else {
            lightNavTitleBarView.updateDirectionImage(lightNavTurnIcon.getLightNavExploreTurnIcon(lastTurnIconKey));
        }
    }

    /**
     * The view is removed through its actual parent rather than assuming this layout holds it. A
     * view with no parent is left alone.
     */
    private void removeViewByParent(View dynamicView) {
        if (dynamicView != null && dynamicView.getParent() != null) {
            ViewGroup parent = (ViewGroup) dynamicView.getParent();
            parent.removeView(dynamicView);
        }
    }

    /**
     * Each child view gets its destroy call. The turn icon helper and the view-changed listener
     * are released. The mode, start, zoom and refresh click listeners are cleared.
     */
    public void onDestroy() {
        lightNavCameraView.onDestory();
        lightNavStatusBarWidget.onDestroy();
        lightNavTitleBarView.onDestory();
        lightNavBottomView.onDestory();
        lightNavBottomExceptionView.onDestory();
        lightNavTurnIcon = null;
        viewChangedListener = null;
        lightNavChangeModeToFast.setOnClickListener(null);
        lightNavChangeModeToNormal.setOnClickListener(null);
        lightNavBottomView.initStartClickListener(null);
        lightNavZoomAll.setOnClickListener(null);
        lightNavRefresh.setOnClickListener(null);
    }
}
