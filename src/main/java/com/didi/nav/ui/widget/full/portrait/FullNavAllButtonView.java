/*
 * A full-screen navigation overlay that inflates one layout holding the map buttons (report, pay,
 * normal and fast mode, bridge, main and side road, zoom), the speed view, the lane-line picture,
 * the road-condition bar, the charging-gun badge, the highway facility container and a quit
 * layout. All of these start hidden, and the caller reveals them through the update methods. Most
 * update methods toggle a widget's visibility and store an integer state in its tag. The click
 * handlers installed by initClickListener read those tags back and pass them to the presenter, and
 * onSkin reads them to pick icons again from the current skin provider. onDestroy detaches
 * listeners, stops the road-condition holder and cancels the pending dismissal of the fast-mode
 * tips.
 */
package com.didi.nav.ui.widget.full.portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.nav.driving.sdk.base.event.RemainChargingGunEvent;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.DidiNaviOmegaReport;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.full.NavNewSpeedView;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsViewWithTrafficIcon;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinRelativeLayout;
import com.didi.nav.ui.R;
import com.didi.nav.ui.widget.DidiFullButtonWidget;
import com.didi.nav.ui.widget.RemainingChargingGunView;
import com.didi.nav.ui.widget.full.HighSpeedServiceChargeContainer;
import com.didi.nav.ui.widget.full.LaneLineView;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;

import java.util.ArrayList;

public class FullNavAllButtonView extends SkinRelativeLayout {
    private static final String TAG = "FullNavAllButtonView";

    private DidiFullButtonWidget navReportBtn;  //举报按钮
    private DidiFullButtonWidget navPayBtn;     //支付按钮
    private DidiFullButtonWidget navModeNormal, navModeFast; //模式选择按钮(普通，极速)

    private DidiFullButtonWidget navBridgeBtn; //桥上/桥下按钮
    private DidiFullButtonWidget navMainSideBtn;  //主辅路按钮
    private DidiFullButtonWidget navZoomBtn;  //全览全屏

    private FrameLayout navNormalLaneViewLayout;    //普通车道图容器
    private NavNewSpeedView navSpeedView;       //实时车速，限速
    private LaneLineView navShiningLaneView;  // 闪光车道训图
    private MapRoadConditionsViewWithTrafficIcon navRoadConditionsView; //全览模式的路况提示
    private MapRoadConditionsHolder roadConditionsHolder; // 路况控件holder
    private FrameLayout navRoadConditionsViewForOut;//外部传入的路况展示容器
    private View navMjoLayout;    //极致模式退出按钮布局
    private HighSpeedServiceChargeContainer highSpeedServiceChargeContainer;

    private DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener;
    private RemainingChargingGunView remainingChargingGunView; //剩余充电桩
    private TextView navFastModeTipsText; // 模式选择的提示文字

    /**
     * Horizontal offsets computed once in init and used only by resetLaneViewLayoutParams to shift
     * the lane container when there are many lanes.
     */
    int leftMargin;
    int rightMargin;

    public FullNavAllButtonView(Context context) {
        this(context, null);
    }

    public FullNavAllButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FullNavAllButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setNavigationClickListener(DiDiNavigationContract.INavigationView.NavigationClickListener listener) {
        this.navigationClickListener = listener;
    }

    /**
     * Starts as the day skin and is replaced on every onSkin call. All icon getters resolve
     * through it, and showFastModeTips picks the day background only while it is a
     * DaySkinProvider.
     */
    private SkinProvider skinProvider = DaySkinProvider.getInstance();

    /**
     * Must be called after construction, because every button is looked up in init. Each handler
     * captures the presenter given here. A null presenter turns most handlers into no-ops, but the
     * zoom and lane handlers still send their reports.
     */
    public void initClickListener(final DiDiNavigationContract.INavigationPresenter navigationPresenter) {
        navPayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsFunction.isFastClick()) {
                    return;
                }
                if (navigationPresenter == null) {
                    return;
                }
                // The tag is the text stored by updatePayStatus; it is null until a call with
                // actualType other than -1 sets it.
                navigationPresenter.jumpToPay((String) v.getTag());
            }
        });
        navMainSideBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationPresenter == null || v.getTag() == null) {
                    return;
                }
                if (UtilsFunction.isFastClick(v)) {
                    return;
                }

                // While the enlarged picture is shown, main and side road switching is ignored, as
                // is bridge switching. The tag is set by updateMainSideStatus; a click before that
                // does nothing.
                if (navigationPresenter.isBigMode()) {
                    //不响应
                } else {
                    // The tag holds the road type from updateMainSideStatus (1 main, 2 side, 3
                    // greyed out); type 3 also disables the button there, so normally only 1 or 2
                    // arrive here.
                    navigationPresenter.switchMainRoad((int) v.getTag());
                    if (navigationClickListener != null) {
                        navigationClickListener.onMainSideClick((int) v.getTag());
                    }
                }
            }
        });
        navZoomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) return;
                // State 1 means the overview icon and 2 the back icon, as set by updateZoomStatus.
                int state = (int) v.getTag();
                if (navigationPresenter != null) {
                    if (state == 2) {
                        // When the presenter chooses to keep showing the crossing enlargement on
                        // back, the handler returns here, so fullScreen, the click report and the
                        // listener callback are all skipped for that click.
                        if (navigationPresenter.checkNeedShowCrossingEnlargementOnBack("click-back")) {
                            MR2Log.i(TAG, "navZoomBtn onclick, continue show bigview ");
                            return;
                        }
                    }
                    if (state == 1) {
                        // Switching to overview first closes any enlarged crossing picture and any
                        // navigation-end picture, then fullScreen(1) below runs with those already
                        // hidden.
                        if (navigationPresenter.isBigMode()) {
                            MR2Log.i(TAG, "navZoomBtn onclick zoomall, hide bigview");
                            navigationPresenter.hideBigPicture(false, "click-zoom-all");
                        }
                        if (navigationPresenter.isNavEnd()) {
                            MR2Log.i(TAG, "navZoomBtn onclick zoomall, hide navend");
                            navigationPresenter.hideNavEndBigPicture(false, "click-zoom-all");
                        }
                    }
                    navigationPresenter.fullScreen(state);
                }
                // Reached for every click that did not return early, even with a null presenter.
                NavigationOmegaReport.navCardClickReport("10_1");

                if (navigationClickListener != null) {
                    navigationClickListener.onZoomBackClick(state);
                }
                // The reported mode follows the skin provider's fast-mode flag: "fast" when set,
                // otherwise "normal".
                String callBackMode = "normal";
                if (skinProvider != null && skinProvider.getisFastMode()) {
                    callBackMode = "fast";
                }
                DidiNaviOmegaReport.clickFullviewBtn(NavigationGlobalInfo.getInstance().getUserId(), callBackMode, "navi");
            }
        });
        navBridgeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the main and side road button: the tag from updateBridgeStatus (1
                // up, 2 down, 3 greyed) is forwarded only when the enlarged picture is not
                // showing.
                if (navigationPresenter == null || v.getTag() == null) return;
                if (UtilsFunction.isFastClick(v)) {
                    return;
                }

                if (navigationPresenter.isBigMode()) {
                    //不响应
                } else {
                    navigationPresenter.switchBridge((int) v.getTag());
                }
            }
        });
        navReportBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsFunction.isFastClick(v)) {
                    return;
                }
                if (navigationPresenter == null) {
                    return;
                }

                navigationPresenter.onClickReport();

            }
        });
        // The normal and fast mode buttons trigger the same presenter toggle; only one of them is
        // shown at a time by updateNavModeStatus.
        navModeNormal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsFunction.isFastClick(v)) {
                    return;
                }
                if (navigationPresenter == null) {
                    return;
                }

                navigationPresenter.onClickNaviModeChange();
            }
        });
        navModeFast.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsFunction.isFastClick(v)) {
                    return;
                }
                if (navigationPresenter == null) {
                    return;
                }
                navigationPresenter.onClickNaviModeChange();
            }
        });
        navMjoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationPresenter == null) {
                    return;
                }
                navigationPresenter.onClickMjoQuitBtn();
            }
        });

        navShiningLaneView.setOnClickListener(new OnClickListener() { // 车道图点击的地方
            @Override
            public void onClick(View v) {
                if (navigationPresenter != null) {
                    // The voice is replayed only with a presenter, but the click report below is
                    // sent either way.
                    navigationPresenter.playManualVoice();
                }
                // 这里埋点声音播放的点击事件
                NavigationOmegaReport.navCardClickReport("2");
            }
        });
    }

    @Override
    public void onSkin(SkinProvider navSkinProvider) {
        super.onSkin(navSkinProvider);
        skinProvider = navSkinProvider;
        navReportBtn.updateBtnIcon(getReportIcon());
        navPayBtn.updateBtnIcon(getPayIcon());
        updateNavModeStatus(true);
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
     * Delegates to the holder created in init around the road-condition view; the listener
     * receives data the holder produces for outside use.
     */
    public void startRoadCondition(MapRoadConditionsHolder.OuterDataListener outerDataListener) {
        roadConditionsHolder.startNavi(outerDataListener);
    }

    public void onCarPositionChange(int segmentId, int index, float onRoutePercent) {
        roadConditionsHolder.onCarPositionChange(segmentId, index, onRoutePercent);
    }

    public void onGpsSignalLow(boolean isLow) {
        roadConditionsHolder.onGpsSignalLow(isLow);
    }

    public void onGpsStatusChange(int gpsStatus) {
        if (navSpeedView != null) {
            navSpeedView.updateGpsStatus(gpsStatus);
        }
    }

    /**
     * Clearing the listeners drops the presenter references they captured. The speed view is
     * nulled, and every speed-related method checks for null, so those calls become no-ops
     * afterwards. Removing the runnable stops a pending tips dismissal from running after
     * teardown.
     */
    public void onDestroy() {
        navPayBtn.setOnClickListener(null);
        navMainSideBtn.setOnClickListener(null);
        navZoomBtn.setOnClickListener(null);
        navBridgeBtn.setOnClickListener(null);
        navReportBtn.setOnClickListener(null);
        navModeNormal.setOnClickListener(null);
        navModeFast.setOnClickListener(null);
        navMjoLayout.setOnClickListener(null);
        navShiningLaneView.setOnClickListener(null);
        roadConditionsHolder.onDestroy();
        navNormalLaneViewLayout.setOnTouchListener(null);
        if (navSpeedView != null) {
            navSpeedView.setOnTouchListener(null);
            navSpeedView = null;
        }
        removeCallbacks(dismissNavFastModeTipsTextRunnable);

    }

    private int getReportIcon() {
        return skinProvider.getResourceInt("btnReportIcon");
    }

    private int getPayIcon() {
        return skinProvider.getResourceInt("btnPlayIcon");
    }

    private int getNavModeNormalIcon() {
        return skinProvider.getResourceInt("btnModeNormalIcon");
    }

    private int getNavModeFastIcon() {
        return skinProvider.getResourceInt("btnModeFastIcon");
    }

    /**
     * Maps the bridge state to a skin icon id; any state other than 1, 2 or 3 yields 0. Callers
     * pass -1 never, because the update methods return before reaching here in that case.
     */
    private int getBridgeId(int actualType) {
        switch (actualType) {
            case 1: //上桥
                return skinProvider.getResourceInt("btnBridgeUpIcon");
            case 2: //下桥
                return skinProvider.getResourceInt("btnBridgeDownIcon");
            case 3: //不可点击(灰色按钮)
                return skinProvider.getResourceInt("btnLoadIcon");//灰色
            default:
                break;
        }
        return 0;
    }

    /**
     * Same mapping scheme as getBridgeId but with the main and side road icons; unknown types
     * return 0.
     */
    private int getMainSideIcon(int type) {
        switch (type) {
            case 1: //主路
                return skinProvider.getResourceInt("btnMainIcon");
            case 2: //辅路
                return skinProvider.getResourceInt("btnSideIcon");
            case 3: //不可点击(灰色按钮)
                return skinProvider.getResourceInt("btnLoadIcon");//灰色
            default:
                break;
        }
        return 0;
    }

    /**
     * Only states 1 and 2 have icons; any other value returns 0.
     */
    private int getZoomIcon(int type) {
        switch (type) {
            case 1: //全览
                return skinProvider.getResourceInt("btnZoomAllIcon");
            case 2: //回退
                return skinProvider.getResourceInt("btnZoomBackIcon");
            default:
                break;
        }
        return 0;
    }

    public void setSpeedViewVisibility(boolean visible) {
        if (navSpeedView != null) {
            navSpeedView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showLaneView() {
        navNormalLaneViewLayout.setVisibility(VISIBLE);
    }

    public void hideLaneView() {
        navNormalLaneViewLayout.setVisibility(GONE);
    }

    //初始化一些View
    private void init() {
        // Inflates into this view, so every findViewById below searches the inflated children.
        // Every widget is hidden right after lookup, and the road-condition holder wraps the
        // overview road-condition view.
        inflate(getContext(), R.layout.didinavi_full_all_button_view, this);
        //按钮们
        navReportBtn = findViewById(R.id.navReportBtn);
        navPayBtn = findViewById(R.id.navPayBtn);

        navModeNormal = findViewById(R.id.navModeNormal);
        // The highway facility methods near the end delegate to this container without a null
        // check, so the layout must provide it.
        highSpeedServiceChargeContainer = (HighSpeedServiceChargeContainer) findViewById(R.id.high_speed_container);
        navModeFast = findViewById(R.id.navModeFast);
        navFastModeTipsText = findViewById(R.id.navFastModeTipsText);
        navBridgeBtn = findViewById(R.id.navBridgeBtn);
        navMainSideBtn = findViewById(R.id.navMainSideBtn);
        navZoomBtn = findViewById(R.id.navZoomBtn);

        navNormalLaneViewLayout = findViewById(R.id.navNormalLaneViewLayout);
        navSpeedView = findViewById(R.id.navSpeedView);
        navShiningLaneView = findViewById(R.id.navShiningLaneView);
        remainingChargingGunView = findViewById(R.id.remainingChargingGunView);
        navRoadConditionsView = findViewById(R.id.navRoadConditionsView);
        roadConditionsHolder = new MapRoadConditionsHolder(navRoadConditionsView);

        navMjoLayout = findViewById(R.id.navMjoLayout);
        navRoadConditionsViewForOut = findViewById(R.id.navRoadConditionsViewForOut);

        navReportBtn.setVisibility(View.GONE);
        navMainSideBtn.setVisibility(View.GONE);
        navBridgeBtn.setVisibility(View.GONE);
        navModeNormal.setVisibility(View.GONE);
        navModeFast.setVisibility(GONE);
        navFastModeTipsText.setVisibility(View.GONE);
        navPayBtn.setVisibility(View.GONE);
        navZoomBtn.setVisibility(View.GONE);

        navSpeedView.setVisibility(View.GONE);
        navShiningLaneView.setVisibility(View.GONE);

        navNormalLaneViewLayout.setVisibility(GONE);
        navMjoLayout.setVisibility(GONE);
        navRoadConditionsViewForOut.setVisibility(GONE);

        //「车道图」内部触摸事件拦截实现
        navNormalLaneViewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // leftMargin is dip(10) plus the speed background width in pixels, and rightMargin is
        // dip(28). For example, if dip(10) gives 20 and the width is 60, leftMargin is 80; if
        // dip(28) gives 56, rightMargin is 56.
        leftMargin = UtilsFunction.dip(getContext(), 10) + getResources().getDimensionPixelSize(R.dimen.nav_new_speed_bg_blue_width);
        rightMargin = UtilsFunction.dip(getContext(), 28);
    }

    /**
     * Replaces any earlier child with the given view and shows the container. It returns the
     * container so the caller can hold it, or null if the layout lacked it.
     */
    public FrameLayout addConditionOutLayout(View conditionView) {
        if (navRoadConditionsViewForOut != null) {
            navRoadConditionsViewForOut.removeAllViews();
            navRoadConditionsViewForOut.addView(conditionView);
            navRoadConditionsViewForOut.setVisibility(VISIBLE);
            return navRoadConditionsViewForOut;
        }
        return null;
    }

    public void removeConditionOutLayout() {
        if (navRoadConditionsViewForOut != null) {
            navRoadConditionsViewForOut.removeAllViews();
            navRoadConditionsViewForOut.setVisibility(GONE);
        }
    }

    /**
     * The event is dereferenced without a check, so it must not be null; data is pushed to the
     * badge only when it is to be shown.
     */
    public void setRemainingChargingGunView(RemainChargingGunEvent homePageUiData) {
        if (remainingChargingGunView != null) {
            if (homePageUiData.isNeedShow()) {
                remainingChargingGunView.setVisibility(VISIBLE);
                remainingChargingGunView.setMakerData(homePageUiData);
            } else {
                remainingChargingGunView.setVisibility(GONE);
            }
        }
    }

    public void updateNormalSpeedStatus(boolean hasgps, NavSpeedInfo navSpeedInfo) {
        if (navSpeedView != null) {
            navSpeedView.updateSpeed(hasgps, navSpeedInfo);
        }
    }

    /**
     * State 0 shows, 2 updates and 1 hides the lane picture; any other state does nothing. A null
     * descriptor on show or update hides the picture instead.
     */
    public void onLaneLinePicture(int state, NavigationLaneDescriptor navigationLaneDescriptor, String laneLineType) {
        switch (state) {
            case 0: // 显示
                if (navigationLaneDescriptor != null) {
                    navShiningLaneView.setVisibility(VISIBLE);
                    // Config runs before update on a fresh show, matching the update branch, which
                    // configures only when the view was hidden.
                    navShiningLaneView.configLaneView(navigationLaneDescriptor, false);
                    navShiningLaneView.updateLaneView(navigationLaneDescriptor, false);
                    // Copied into a final local so the layout callback, which runs later, uses the
                    // count from this call.
                    final int laneCount = navigationLaneDescriptor.laneCount;
                    // 布局完成后根据车道数调整容器位置
                    navNormalLaneViewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first so the callback runs once per show and does not pile
                            // up across repeated shows.
                            navNormalLaneViewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            resetLaneViewLayoutParams("updatelane", laneCount);
                        }
                    });
                } else {
                    navShiningLaneView.setVisibility(GONE);
                }

                break;
            case 2: // 更新

                if (navigationLaneDescriptor != null) {
                    //车道图未显示时先显示并配置
                    if (navShiningLaneView.getVisibility() != VISIBLE ) {
                        navShiningLaneView.setVisibility(VISIBLE);
                        navShiningLaneView.configLaneView(navigationLaneDescriptor, false);
                    }
                    navShiningLaneView.updateLaneView(navigationLaneDescriptor, false);
                } else {
                    navShiningLaneView.setVisibility(GONE);

                }
                break;
            case 1: // 隐藏
                navShiningLaneView.setVisibility(GONE);
                if (navigationLaneDescriptor != null) {
                    // Read after hiding, from the lane view's state left by the last update. A
                    // positive count triggers the lane error report with the link id and lane
                    // count.
                    int notFoundLaneNum = navShiningLaneView.getNotFoundLaneNum();
                    MR2Log.i(TAG, "onLaneLinePicture hide state: laneCount = " + navigationLaneDescriptor.laneCount +
                            " ,emptyCount = " + notFoundLaneNum + " ,linkId = " + navigationLaneDescriptor.linkId);
                    if (notFoundLaneNum > 0) {
                        NavigationOmegaReport.showLaneErrorReport(
                                laneLineType, navigationLaneDescriptor.linkId, navigationLaneDescriptor.laneCount, notFoundLaneNum);
                    }
                }

                // The hide report is sent on every hide, with or without a descriptor.
                NavigationOmegaReport.laneLineHideReport(laneLineType, navShiningLaneView.hasLaneLineShined());
                break;
            default:
                break;
        }
    }

    /**
     * Even when asked to be visible, the button stays hidden while the report-control switch is
     * on. An actualType of -1 changes only visibility and leaves the icon as is.
     */
    public void updateReportStatus(boolean visible, int actualType) {
        if (visible) {
            if (!MapNavApollo.isReportControlApolloOpen()) {
                navReportBtn.showBtn();
            } else {
                navReportBtn.hideBtn();
            }
        } else {
            navReportBtn.hideBtn();
        }
        if (actualType == -1) return;
        navReportBtn.updateBtnIcon(getReportIcon());
    }

    /**
     * With actualType -1 only visibility changes, and the tag keeps the previous text, so a later
     * click still passes the old value to jumpToPay.
     */
    public void updatePayStatus(boolean visible, String text, int actualType) {
        if (visible) {
            navPayBtn.showBtn();
        } else {
            navPayBtn.hideBtn();
        }
        if (actualType == -1) return;
        navPayBtn.updateBtnIcon(getPayIcon());
        navPayBtn.setTag(text);
    }

    /**
     * In fast mode the tips text is left as it is, so a tip shown by showFastModeTips survives
     * until its timed dismissal. In normal mode, or when hidden, the tips are hidden at once. Both
     * icons are refreshed on every call whatever the visibility.
     */
    public void updateNavModeStatus(boolean visible) {
        if (visible) {
            if (skinProvider.getisFastMode()) {
                navModeNormal.hideBtn();
                navModeFast.showBtn();
            } else {
                navModeNormal.showBtn();
                navModeFast.hideBtn();
                navFastModeTipsText.setVisibility(View.GONE);
            }
        } else {
            navModeNormal.hideBtn();
            navModeFast.hideBtn();
            navFastModeTipsText.setVisibility(View.GONE);
        }
        navModeNormal.updateBtnIcon(getNavModeNormalIcon());
        navModeFast.updateBtnIcon(getNavModeFastIcon());
    }

    public void updateMainSideStatus(boolean visible, int actualType) {
        // The bridge margin is adjusted first so the stacked bridge button sits correctly whether
        // or not this button becomes visible.
        updateBridgeBottomMargin(visible);
        if (visible) {
            navMainSideBtn.showBtn();
        } else {
            navMainSideBtn.hideBtn();
        }

        // A -1 type restores clickability but keeps the previous tag, icon and enabled state.
        if (actualType == -1) {
            navMainSideBtn.setClickable(true);
            return;
        }
        navMainSideBtn.updateBtnIcon(getMainSideIcon(actualType));
        navMainSideBtn.setTag(actualType);
        // Type 3 is the greyed-out icon, and disabling the button keeps it from sending that state
        // to the presenter.
        navMainSideBtn.setEnabled(actualType == 3 ? false : true);
    }

    public boolean isNavMainSideBtnVisable() {
        return navMainSideBtn != null && navMainSideBtn.getVisibility() == View.VISIBLE;
    }

    public void updateBridgeStatus(boolean visible, int actualType) {
        if (visible) {
            // The margin follows the main-side button's visibility at this moment. If that button
            // changes later, updateMainSideStatus adjusts the margin again.
            updateBridgeBottomMargin(navMainSideBtn.getVisibility() == View.VISIBLE ? true : false);
            navBridgeBtn.showBtn();
        } else {
            navBridgeBtn.hideBtn();
        }

        if (actualType == -1) {
            navBridgeBtn.setClickable(true);
            return;
        }

        navBridgeBtn.updateBtnIcon(getBridgeId(actualType));
        navBridgeBtn.setTag(actualType);
        navBridgeBtn.setEnabled(actualType == 3 ? false : true);
    }

    public boolean isNavBridgeBtnVisable() {
        return navBridgeBtn != null && navBridgeBtn.getVisibility() == View.VISIBLE;
    }

    /**
     * The cast requires the bridge button's parent to be a LinearLayout. A -5dp bottom margin
     * pulls the main-side button up against the bridge button; 0 removes that overlap.
     */
    private void updateBridgeBottomMargin(boolean hasMainSideBtn) {
        if (hasMainSideBtn == true) {
            //如果主辅路按钮显示，则设置为负margin
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) navBridgeBtn.getLayoutParams();
            param.bottomMargin = -UtilsFunction.dip(getContext(), 5f);
            navBridgeBtn.setLayoutParams(param);

        } else {
            //如果主辅路按钮不显示，则设置为margin为0
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) navBridgeBtn.getLayoutParams();
            param.bottomMargin = 0;
            navBridgeBtn.setLayoutParams(param);
        }
    }

    /**
     * With actualType -1 the tag is unchanged, so the zoom click handler keeps acting on the last
     * state set here.
     */
    public void updateZoomStatus(boolean visible, int actualType) {
        if (visible) {
            navZoomBtn.showBtn();
        } else {
            navZoomBtn.hideBtn();
        }
        if (actualType == -1) return;
        navZoomBtn.updateBtnIcon(getZoomIcon(actualType));
        navZoomBtn.setTag(actualType);
    }

    public void updateHighSpeedImmersionStatus(boolean visible) {
        highSpeedServiceChargeContainer.updateImmersionStatus(visible);
    }

    public void updateHighSpeedBigViewModeStatus(boolean visible) {
        highSpeedServiceChargeContainer.updateBigViewModeStatus(visible);
    }

    public void onShowHighwayFacility(ArrayList<NavHighwayFacility> highwayFacilityMapData) {
        highSpeedServiceChargeContainer.onShowHighwayFacility(highwayFacilityMapData);
    }

    public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> highwayFacilityMapData) {
        highSpeedServiceChargeContainer.onUpdateHighwayFacility(highwayFacilityMapData);
    }

    public void onHideHighwayFacility() {
        highSpeedServiceChargeContainer.onHideHighwayFacility();
    }

    public MapRoadConditionsHolder getRoadConditionsHolder() {
        return roadConditionsHolder;
    }

    public void setNavMjoLayoutVisible(boolean visible) {
        navMjoLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean getNavMjoLayoutVisible() {
        return navMjoLayout.getVisibility() == VISIBLE;
    }

    public boolean isMjoLayoutVisible() {
        return navMjoLayout.getVisibility() == VISIBLE;
    }

    public void resetGpsSpeedStatus() {
        if (navSpeedView != null) {
            navSpeedView.resetGpsSpeedStatus();
        }
    }

    // 当车道数量大于5个的时候，修正leftMargin=leftMargin-rightMargin，否则为0
    private void resetLaneViewLayoutParams(String traceId, int laneCount) {
        if (navShiningLaneView != null && navShiningLaneView.getVisibility() == VISIBLE) {
            MR2Log.i(TAG, "resetLaneViewLayoutParams:" + "source=" + traceId + ", laneCount=" + laneCount
                    + ", leftMargin:" + leftMargin + ", rightMargin:" + rightMargin);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navNormalLaneViewLayout.getLayoutParams();
            // 宽度铺满父布局
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            if (laneCount > 5) {
                params.leftMargin = leftMargin - rightMargin;
            } else {
                params.leftMargin = 0;
            }
            navNormalLaneViewLayout.setLayoutParams(params);
        }
    }


    /**
     * Posted by showFastModeTips and also removed in onDestroy. It checks for null before hiding
     * the tips text.
     */
    private Runnable dismissNavFastModeTipsTextRunnable = new Runnable() {
        @Override
        public void run() {
            if (navFastModeTipsText != null) {
                navFastModeTipsText.setVisibility(GONE);
            }
        }
    };

    public void showFastModeTips(String fastModeTipsText, int from, String trafficType) {
        // Tips show only next to a visible fast mode button; when it is gone nothing is shown or
        // reported.
        if (navModeFast.getVisibility() == GONE) {
            MR2Log.i(TAG, "showFastModeTips, but navModeFast gone, ret");
            return;
        }
        if (skinProvider instanceof DaySkinProvider) {
            navFastModeTipsText.setBackgroundResource(R.drawable.didinavi_fast_tips_text_bg_day);
        } else {
            navFastModeTipsText.setBackgroundResource(R.drawable.didinavi_fast_tips_text_bg_night);
        }
        navFastModeTipsText.setPadding(UtilsFunction.dip(getContext(), 25)
                , UtilsFunction.dip(getContext(), 1)
                , UtilsFunction.dip(getContext(), 9)
                , UtilsFunction.dip(getContext(), 5));
        navFastModeTipsText.setText(fastModeTipsText);
        navFastModeTipsText.setVisibility(View.VISIBLE);
        // fromX of -1.0 relative to itself starts the text one full width to its left and slides
        // it back to its laid-out position over 500 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        navFastModeTipsText.setAnimation(animation);
        animation.startNow();
        // The earlier dismissal is cancelled before posting, so repeated calls keep the tips
        // visible for 3.5 seconds after the latest call.
        removeCallbacks(dismissNavFastModeTipsTextRunnable);
        postDelayed(dismissNavFastModeTipsTextRunnable, 3500);
        DidiNaviOmegaReport.showFastModeTips(
                NavigationGlobalInfo.getInstance().getUserId(),
                "navi",
                from, trafficType);
    }
}
