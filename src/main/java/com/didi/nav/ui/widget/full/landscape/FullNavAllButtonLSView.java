/*
 * Landscape full-screen navigation overlay that inflates a fixed layout of buttons, a speed badge,
 * a lane view, a road-condition bar and a highway facility container, then lets the navigation
 * presenter drive it through show/hide and icon-update calls. Click handlers installed by
 * initClickListener send user actions back to the presenter and to an optional
 * NavigationClickListener. The main/side, bridge, zoom and pay buttons keep their current mode in
 * their view tag: the update methods write it, and the click handlers and onSkin read it. The
 * constructor inflates, binds and registers with EventBus, initClickListener should come next, and
 * onDestroy clears the listeners and unregisters.
 */
package com.didi.nav.ui.widget.full.landscape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.event.OnLineMarginChangedEvent;
import com.didi.nav.sdk.common.utils.DidiNaviOmegaReport;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.full.NavNewSpeedView;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsViewWithTrafficIcon;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinRelativeLayout;
import com.didi.nav.ui.R;
import com.didi.nav.ui.widget.DidiFullButtonWidget;
import com.didi.nav.ui.widget.full.HighSpeedServiceChargeContainer;
import com.didi.nav.ui.widget.full.LaneLineView;
import com.didi.nav.ui.widget.skin.FullNavDaySkinProvider;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FullNavAllButtonLSView extends SkinRelativeLayout {
    private static final String TAG = "FullNavAllButtonLSView";
    /**
     * Set in init to 10dp plus the speed badge background width; not read by any method here.
     */
    int leftMargin;
    /**
     * Set in init to 28dp, for example 56 px at a density of 2.
     */
    int rightMargin;
    //上报
    private DidiFullButtonWidget navReportBtn;
    //缴费
    private DidiFullButtonWidget navPayBtn;
    //高速外显信息
    private HighSpeedServiceChargeContainer highSpeedServiceChargeContainer;
    //退出导航
    private DidiFullButtonWidget navExitBtn;
    //设置
    private DidiFullButtonWidget navSettingsBtn;
    //桥上/桥下切换
    private DidiFullButtonWidget navBridgeBtn;
    //主辅路切换
    private DidiFullButtonWidget navMainSideBtn;
    //全览/返回 切换
    private DidiFullButtonWidget navZoomBtn;

    private MapRoadConditionsHolder roadConditionsHolder;

    private DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener;

    /**
     * Starts as the day skin singleton until onSkin replaces it; the icon getters and the zoom
     * click's fast/normal mode read it.
     */
    private SkinProvider skinProvider = FullNavDaySkinProvider.getInstance();
    private MapRoadConditionsViewWithTrafficIcon navRoadConditionsView;
    private View navMjoLayout;
    private LaneLineView navShiningLaneView;
    private TextView navContinueNavBtn;
    private NavNewSpeedView navSpeedView;

    public FullNavAllButtonLSView(Context context) {
        this(context, null);
    }

    public FullNavAllButtonLSView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyle so every constructor ends in the three-argument one, which runs
        // init.
        this(context, attrs, -1);
    }

    public FullNavAllButtonLSView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every other method dereferences the views bound here, so inflation and binding have to
        // happen during construction.
        init();
    }

    public void setNavigationClickListener(DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener) {
        this.navigationClickListener = navigationClickListener;
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        // initClickListener does not set the exit button's handler; it belongs to the caller, and
        // onDestroy clears it.
        navExitBtn.setOnClickListener(listener);
    }

    /**
     * Captures the presenter in every handler; each handler tolerates a null presenter, and
     * calling this again replaces all the handlers it sets.
     */
    public void initClickListener(final DiDiNavigationContract.INavigationPresenter presenter) {
        navPayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the info string stored by updatePayStatus; before any such call the
                // tag is null and the cast passes null on.
                if (!UtilsFunction.isFastClick() && null != presenter) {
                    presenter.jumpToPay((String) v.getTag());
                }
            }
        });
        navMainSideBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The int cast relies on updateMainSideStatus having tagged the button; a click
                // with no tag does nothing. Both the presenter and the listener get the same
                // side value.
                if (v.getTag() != null && !UtilsFunction.isFastClick()) {
                    if (null != presenter) {
                        presenter.switchMainRoad((int) v.getTag());
                    }
                    if (navigationClickListener != null) {
                        navigationClickListener.onMainSideClick((int) v.getTag());
                    }
                }
            }
        });
        // The tag is the zoom state stored by updateZoomStatus; untagged clicks are dropped.
        // Unlike the other buttons there is no fast-click check.
        navZoomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) return;

                // 1: zoom all, 2: zoom back
                int state = (int) v.getTag();
                if (null != presenter) {
                    // For a zoom-back click, if the presenter decides the crossing enlargement
                    // should show again, the handler returns here and skips fullScreen, the click
                    // report and the listener callback.
                    if (state == 2 && presenter.checkNeedShowCrossingEnlargementOnBack("click-back")) {
                        MR2Log.i(TAG, "navZoomBtn onclick, continue show bigview ");
                        return;
                    }

                    // For a zoom-all click, any enlarged crossing picture and nav-end picture are
                    // hidden before fullScreen(1) is requested.
                    if (state == 1) {
                        if (presenter.isBigMode()) {
                            MR2Log.i(TAG, "navZoomBtn onclick zoomall, hide bigview");
                            presenter.hideBigPicture(false, "click-zoom-all");
                        }
                        if (presenter.isNavEnd()) {
                            MR2Log.i(TAG, "navZoomBtn onclick zoomall, hide navend");
                            presenter.hideNavEndBigPicture(false, "click-zoom-all");
                        }
                    }

                    presenter.fullScreen(state);
                }

                // Reporting and the listener callback run even when the presenter is null.
                NavigationOmegaReport.navCardClickReport("10_1");
                if (navigationClickListener != null) {
                    navigationClickListener.onZoomBackClick(state);
                }
                // The mode is "fast" only when a skin provider exists and reports fast mode; with
                // the default day skin in normal mode it is "normal".
                String mode = (skinProvider != null && skinProvider.getisFastMode()) ? "fast" : "normal";
                DidiNaviOmegaReport.clickFullviewBtn(NavigationGlobalInfo.getInstance().getUserId(), mode, "navi");
            }
        });
        navBridgeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && !UtilsFunction.isFastClick() && null != presenter) {
                    presenter.switchBridge((int) v.getTag());
                }
            }
        });
        navReportBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UtilsFunction.isFastClick() && null != presenter) {
                    presenter.onClickReport();
                }
            }
        });
        navSettingsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UtilsFunction.isFastClick() && null != presenter) {
                    presenter.onClickQuickSetting();
                }
            }
        });
        // No fast-click check here; each click asks the presenter to quit the mjo state.
        navMjoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    presenter.onClickMjoQuitBtn();
                }
            }
        });

        // Plays the manual lane voice and reports card click "2".
        navShiningLaneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    presenter.playManualVoice();
                }
                NavigationOmegaReport.navCardClickReport("2");
            }
        });

        // Hides itself first, then returns to the zoom-back state 2 unless the presenter is in
        // big-picture mode. The listener is told 2 in either case, even with a null presenter.
        navContinueNavBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(GONE);
                if (null != presenter) {
                    boolean showBigview = presenter.isBigMode();
                    MR2Log.i(TAG, "navContinueNavBtn onclick isBigMode = " + showBigview);
                    if (!showBigview) {
                        presenter.fullScreen(2);
                    }
                }
                if (navigationClickListener != null) {
                    navigationClickListener.onZoomBackClick(2);
                }
            }
        });
    }

    /**
     * Stores the new provider before reloading icons, because the icon getters read the field. The
     * stateful buttons derive their icon from their Integer tag, and an untagged button keeps its
     * current icon. The pay button's tag is a String, so its icon comes from getPayIcon with no
     * tag check.
     */
    @Override
    public void onSkin(SkinProvider skinProvider) {
        super.onSkin(skinProvider);
        this.skinProvider = skinProvider;
        navReportBtn.updateBtnIcon(getReportIcon());
        navPayBtn.updateBtnIcon(getPayIcon());
        navExitBtn.updateBtnIcon(getExitIcon());
        navSettingsBtn.updateBtnIcon(getSettingsIcon());
        // Background and text color both come from skin resource keys, so the continue button
        // follows day/night changes.
        navContinueNavBtn.setBackgroundResource(skinProvider.getResourceInt("FULL_NAV_BOTTOM_CARD_BG"));
        navContinueNavBtn.setTextColor(getResources().getColor(skinProvider.getResourceInt("DIDI_NAV_LANDSCAPE_CONTINUEBTN_TEXT_COLOR")));
        if (navBridgeBtn.getTag() != null && (navBridgeBtn.getTag() instanceof Integer)) {
            navBridgeBtn.updateBtnIcon(getBridgeId((int) navBridgeBtn.getTag()));
        }
        if (navMainSideBtn.getTag() != null && (navMainSideBtn.getTag() instanceof Integer)) {
            navMainSideBtn.updateBtnIcon(getMainSideIcon((int) navMainSideBtn.getTag()));
        }
        if (navZoomBtn.getTag() != null && (navZoomBtn.getTag() instanceof Integer)) {
            navZoomBtn.updateBtnIcon(getZoomIcon((int) navZoomBtn.getTag()));
        }

    }

    /**
     * Starts the road-condition bar through the holder created in initView, passing the caller's
     * data listener.
     */
    public void startRoadCondition(MapRoadConditionsHolder.OuterDataListener outerDataListener) {
        roadConditionsHolder.startNavi(outerDataListener);
    }

    /**
     * Forwards the car's point index, total points and radius to the road-condition holder.
     */
    public void onCarPositionChange(int currentPoint, int totalPoint, float currentRadius) {
        roadConditionsHolder.onCarPositionChange(currentPoint, totalPoint, currentRadius);
    }

    public void onGpsSignalLow(boolean isGpsSignalLow) {
        roadConditionsHolder.onGpsSignalLow(isGpsSignalLow);
    }

    /**
     * The null check keeps this a no-op after onDestroy has cleared navSpeedView.
     */
    public void onGpsStatusChange(int status) {
        if (navSpeedView != null) {
            navSpeedView.updateGpsStatus(status);
        }
    }

    /**
     * Clearing the handlers drops their references to the presenter captured in initClickListener.
     * After this the road-condition holder is destroyed and the speed view is nulled, so later
     * speed and GPS calls do nothing.
     */
    public void onDestroy() {
        navPayBtn.setOnClickListener(null);
        navMainSideBtn.setOnClickListener(null);
        navZoomBtn.setOnClickListener(null);
        navBridgeBtn.setOnClickListener(null);
        navReportBtn.setOnClickListener(null);
        navExitBtn.setOnClickListener(null);
        navSettingsBtn.setOnClickListener(null);
        navContinueNavBtn.setOnClickListener(null);
        navMjoLayout.setOnClickListener(null);
        navShiningLaneView.setOnClickListener(null);
        navShiningLaneView.setOnTouchListener(null);
        roadConditionsHolder.onDestroy();

        if (navSpeedView != null) {
            navSpeedView.setOnTouchListener(null);
            navSpeedView = null;
        }
        // Checked first so the unregister call is skipped when the view is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private int getReportIcon() {
        return skinProvider.getResourceInt("btnReportIcon");
    }

    private int getPayIcon() {
        return skinProvider.getResourceInt("btnPlayIcon");
    }

    private int getExitIcon() {
        return skinProvider.getResourceInt("FULL_NAV_BTN_EXIT_ICON_DRAWABLE");
    }

    private int getSettingsIcon() {
        return skinProvider.getResourceInt("FULL_NAV_BTN_SETTINGS_ICON_DRAWABLE");
    }

    /**
     * Maps 1 to the bridge-up icon, 2 to bridge-down and 3 to the load icon; any other value gives
     * 0. Example: updateBridgeStatus(true, 3) shows the load icon and disables the button.
     */
    private int getBridgeId(int sideRoad) {
        int sideIcon = 0;
        switch (sideRoad) {
            case 3: {
                sideIcon = skinProvider.getResourceInt("btnLoadIcon");
                break;
            }
            case 1: {
                sideIcon = skinProvider.getResourceInt("btnBridgeUpIcon");
                break;
            }
            case 2: {
                sideIcon = skinProvider.getResourceInt("btnBridgeDownIcon");
                break;
            }
        }
        return sideIcon;
    }

    /**
     * Maps 1 to the main-road icon, 2 to the side-road icon and 3 to the load icon; other values
     * give 0.
     */
    private int getMainSideIcon(int mainSide) {
        int mainSideIcon = 0;
        switch (mainSide) {
            case 3: {
                mainSideIcon = skinProvider.getResourceInt("btnLoadIcon");
                break;
            }
            case 1: {
                mainSideIcon = skinProvider.getResourceInt("btnMainIcon");
                break;
            }
            case 2: {
                mainSideIcon = skinProvider.getResourceInt("btnSideIcon");
                break;
            }
        }
        return mainSideIcon;
    }

    /**
     * Maps 1 to zoom-all and 2 to zoom-back, which are the two states the zoom click handler acts
     * on; other values give 0.
     */
    private int getZoomIcon(int zoomStatus) {
        int zoomIcon = 0;

        switch (zoomStatus) {
            case 1: {
                zoomIcon = skinProvider.getResourceInt("btnZoomAllIcon");
                break;
            }
            case 2: {
                zoomIcon = skinProvider.getResourceInt("btnZoomBackIcon");
                break;
            }
        }
        return zoomIcon;
    }

    private void init() {
        View.inflate(getContext(), R.layout.didinavi_full_landscape_all_button_view, this);
        initView();
        // The dip size converts to pixels, so at a density of 2 this is 20 px plus the dimension's
        // pixel size.
        leftMargin = UtilsFunction.dip(getContext(), 10) + getResources().getDimensionPixelSize(R.dimen.nav_new_speed_bg_blue_width);
        rightMargin = UtilsFunction.dip(getContext(), 28);
        // Guarded so the view registers with the default bus only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Hides every optional control, so none appears until its update method shows it. The exit and
     * settings buttons are not hidden here and start as the layout declares them. The
     * road-condition holder wraps the bar view bound just before it.
     */
    private void initView() {
        navReportBtn = findViewById(R.id.navReportBtn);
        navPayBtn = findViewById(R.id.navPayBtn);
        highSpeedServiceChargeContainer = findViewById(R.id.high_speed_container);
        navExitBtn = findViewById(R.id.navExitBtn);
        navSettingsBtn = findViewById(R.id.navSettingsBtn);
        navBridgeBtn = findViewById(R.id.navBridgeBtn);
        navMainSideBtn = findViewById(R.id.navMainSideBtn);
        navZoomBtn = findViewById(R.id.navZoomBtn);
        navSpeedView = findViewById(R.id.navSpeedView);
        navShiningLaneView = findViewById(R.id.navShiningLaneView);
        navRoadConditionsView = findViewById(R.id.navRoadConditionsView);
        roadConditionsHolder = new MapRoadConditionsHolder(navRoadConditionsView);
        navMjoLayout = findViewById(R.id.navMjoLayout);
        navContinueNavBtn = findViewById(R.id.navContinueNavBtn);
        // Bolds the continue button's text through its paint flag instead of a bold typeface.
        navContinueNavBtn.getPaint().setFakeBoldText(true);
        navReportBtn.setVisibility(GONE);
        navMainSideBtn.setVisibility(GONE);
        navBridgeBtn.setVisibility(GONE);
        navPayBtn.setVisibility(GONE);
        navZoomBtn.setVisibility(GONE);
        navShiningLaneView.setVisibility(GONE);
        navMjoLayout.setVisibility(GONE);
        navContinueNavBtn.setVisibility(GONE);

        // Returns true for every event, so the lane view consumes all touches given to it.
        navShiningLaneView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * With EventBus's default posting mode, this runs on whichever thread posts the event.
     */
    @Subscribe
    public void onLineMarginChangedEvent(OnLineMarginChangedEvent event) {
        if (event != null) {
            // While the landscape dialog shows, the continue button leaves the center and sits
            // right of the settings button, pulled 10dp left. Otherwise it is centered again with
            // no margin. The cast requires a RelativeLayout parent.
            if (event.isLandScapeDialogShow) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) navContinueNavBtn.getLayoutParams();
                lp.removeRule(CENTER_IN_PARENT);
                lp.addRule(RIGHT_OF, navSettingsBtn.getId());
                lp.leftMargin = -UtilsFunction.dip(getContext(), 10);
                navContinueNavBtn.setLayoutParams(lp);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) navContinueNavBtn.getLayoutParams();
                lp.removeRule(RIGHT_OF);
                // -1 is RelativeLayout.TRUE, which turns centering back on after the right-of rule
                // is removed.
                lp.addRule(CENTER_IN_PARENT, -1);
                lp.leftMargin = 0;
                navContinueNavBtn.setLayoutParams(lp);
            }
        }
    }

    /**
     * A no-op once onDestroy has nulled the speed view.
     */
    public void updateNormalSpeedStatus(boolean isShow, NavSpeedInfo navSpeedInfo) {
        if (navSpeedView != null) {
            navSpeedView.updateSpeed(isShow, navSpeedInfo);
        }
    }

    /**
     * Type 0 shows the lane view, configures it and updates it, type 1 hides it and reports, and
     * type 2 updates it. A null info hides the view in types 0 and 2, and any other type is
     * ignored.
     */
    public void onLaneLinePicture(int type, NavigationLaneDescriptor info, String mapType) {
        switch (type) {
            case 0: {
                //show shining lane linear
                if (info != null) {
                    navShiningLaneView.setVisibility(VISIBLE);
                    navShiningLaneView.configLaneView(info, false);
                    navShiningLaneView.updateLaneView(info, false);
                } else {
                    navShiningLaneView.setVisibility(GONE);
                }

                break;
            }
            case 1: {
                navShiningLaneView.setVisibility(GONE);
                if (info != null) {
                    // The count of lanes the lane view could not find; an error report is sent
                    // only when it is above zero.
                    int EmptyLaneNum = navShiningLaneView.getNotFoundLaneNum();
                    MR2Log.i(TAG, "onLaneLinePicture hide state: laneCount = " + info.laneCount + " ,emptyCount = " + EmptyLaneNum + " ,linkId = " + info.linkId);
                    if (EmptyLaneNum > 0) {
                        NavigationOmegaReport.showLaneErrorReport(mapType, info.linkId, info.laneCount, EmptyLaneNum);
                    }
                }
                // The hide report is sent for every type-1 call, including one with null info.
                NavigationOmegaReport.laneLineHideReport(mapType, navShiningLaneView.hasLaneLineShined());
                break;
            }
            // Configures only when the view is not yet visible, so repeated updates to a shown
            // view only refresh it.
            case 2: {
                //update shining lane linear
                if (info != null) {
                    if (navShiningLaneView.getVisibility() != VISIBLE) {
                        navShiningLaneView.setVisibility(VISIBLE);
                        navShiningLaneView.configLaneView(info, false);
                    }
                    navShiningLaneView.updateLaneView(info, false);
                } else {
                    navShiningLaneView.setVisibility(GONE);
                }
                break;
            }
        }
    }

    /**
     * The button shows only when isShow is true and the Apollo report-control switch is off. A
     * reportId of -1 leaves the icon as it is; any other value reloads the same skin icon whatever
     * the number is.
     */
    public void updateReportStatus(boolean isShow, int reportId) {
        if (isShow) {
            if (!MapNavApollo.isReportControlApolloOpen()) {
                navReportBtn.showBtn();
            } else {
                MR2Log.i(TAG, "updateReportStatus: report button hide by apollo");
                navReportBtn.hideBtn();
            }
        } else {
            MR2Log.i(TAG, "updateReportStatus: report button hide by isShow value");
            navReportBtn.hideBtn();
        }
        if (reportId == -1) {
            return;
        }
        navReportBtn.updateBtnIcon(getReportIcon());
    }

    /**
     * A payId of -1 skips both the icon and the tag, so a later pay click still sends the
     * previously stored info string.
     */
    public void updatePayStatus(boolean isShow, String infoStr, int payId) {
        if (isShow) {
            navPayBtn.showBtn();
        } else {
            navPayBtn.hideBtn();
        }
        if (payId == -1) {
            return;
        }
        navPayBtn.updateBtnIcon(getPayIcon());
        navPayBtn.setTag(infoStr);
    }

    public boolean isNavMainSideBtnVisable() {
        return navMainSideBtn != null && navMainSideBtn.getVisibility() == VISIBLE;
    }

    /**
     * Calls updateBridgeBottomMargin with isShow before the visibility change. A mainSide of -1
     * changes only visibility; otherwise the value becomes the icon and the tag that the click
     * handler sends.
     */
    public void updateMainSideStatus(boolean isShow, int mainSide) {
        updateBridgeBottomMargin(isShow);
        if (isShow) {
            navMainSideBtn.showBtn();
        } else {
            navMainSideBtn.hideBtn();
        }
        if (mainSide == -1) {
            return;
        }
        navMainSideBtn.updateBtnIcon(getMainSideIcon(mainSide));
        navMainSideBtn.setTag(mainSide);
        // Mode 3 shows the load icon and disables the button, so it ignores clicks.
        navMainSideBtn.setEnabled(3 != mainSide);
    }

    public boolean isNavBridgeBtnVisable() {
        return navBridgeBtn != null && navBridgeBtn.getVisibility() == VISIBLE;
    }

    /**
     * The margin is only adjusted when showing, using the main/side button's current visibility,
     * so updateMainSideStatus should run first when both change.
     */
    public void updateBridgeStatus(boolean isShow, int brideId) {
        if (isShow) {
            updateBridgeBottomMargin(navMainSideBtn.getVisibility() == VISIBLE);
            navBridgeBtn.showBtn();
        } else {
            navBridgeBtn.hideBtn();
        }
        if (brideId == -1) {
            return;
        }
        navBridgeBtn.updateBtnIcon(getBridgeId(brideId));
        navBridgeBtn.setTag(brideId);
        // Mode 3, the load icon, disables the button in the same way as the main/side button.
        navBridgeBtn.setEnabled(!(3 == brideId));
    }


    /**
     * The cast requires the bridge button's parent to be a LinearLayout. With the main/side button
     * showing, the bottom margin becomes -5dp, for example -15 px at a density of 3, which closes
     * up the space below the bridge button; otherwise the margin is 0.
     */
    private void updateBridgeBottomMargin(boolean hasShowMainSideBtn) {
        if (hasShowMainSideBtn) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) navBridgeBtn.getLayoutParams();
            lp.bottomMargin = -UtilsFunction.dip(getContext(), 5);
            navBridgeBtn.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) navBridgeBtn.getLayoutParams();
            lp.bottomMargin = 0;
            navBridgeBtn.setLayoutParams(lp);
        }
    }

    /**
     * The tag written here is the state the zoom click handler reads: 1 means zoom all and 2 means
     * zoom back.
     */
    public void updateZoomStatus(boolean isShow, int zoomId) {
        if (isShow) {
            navZoomBtn.showBtn();
        } else {
            navZoomBtn.hideBtn();
        }
        if (zoomId == -1) {
            return;
        }
        navZoomBtn.updateBtnIcon(getZoomIcon(zoomId));
        navZoomBtn.setTag(zoomId);
    }

    public void updateSettingsBtnStatus(boolean isShow) {
        if (isShow) {
            navSettingsBtn.showBtn();
        } else {
            navSettingsBtn.hideBtn();
        }
    }

    public void updateExitBtnStatus(boolean isShow) {
        if (isShow) {
            navExitBtn.showBtn();
        } else {
            navExitBtn.hideBtn();
        }
    }

    /**
     * Unlike the other buttons this sets visibility directly; the continue button also hides
     * itself when clicked.
     */
    public void updateNavContinueNavBtnVisible(boolean isShow) {
        navContinueNavBtn.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Delegates to the highway facility container; the big-view and facility-list methods below
     * are plain pass-throughs too.
     */
    public void updateHighSpeedImmersionStatus(boolean isImmersion) {
        highSpeedServiceChargeContainer.updateImmersionStatus(isImmersion);
    }

    public void updateHighSpeedBigViewModeStatus(boolean isOnBigView) {
        highSpeedServiceChargeContainer.updateBigViewModeStatus(isOnBigView);
    }

    public void onShowHighwayFacility(ArrayList<NavHighwayFacility> list) {
        highSpeedServiceChargeContainer.onShowHighwayFacility(list);
    }

    public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> list) {
        highSpeedServiceChargeContainer.onUpdateHighwayFacility(list);
    }

    public void onHideHighwayFacility() {
        highSpeedServiceChargeContainer.onHideHighwayFacility();
    }

    /**
     * Returns the holder created in initView, which stays in place after onDestroy has destroyed
     * it.
     */
    public MapRoadConditionsHolder getRoadConditionsHolder() {
        return roadConditionsHolder;
    }

    public void setNavMjoLayoutVisible(boolean isVisible) {
        navMjoLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Gives the same result as isMjoLayoutVisible.
     */
    public boolean getNavMjoLayoutVisible() {
        return navMjoLayout.getVisibility() == VISIBLE;
    }

    public boolean isMjoLayoutVisible() {
        return navMjoLayout.getVisibility() == VISIBLE;
    }

    /**
     * Like the other speed-view calls, this does nothing after onDestroy.
     */
    public void resetGpsSpeedStatus() {
        if (navSpeedView != null) {
            navSpeedView.resetGpsSpeedStatus();
        }
    }
}
