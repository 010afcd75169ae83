/*
 * Landscape full-screen navigation layout that inflates one layout and switches which bottom-left
 * card is visible. The choices are the normal guidance card, the road-network, loading and retry
 * card, the enlarged junction or arrival picture, the voice-assistant card, and a dialog-info card
 * that sits under floating dynamic-route, road-yaw and fast-road windows. Guidance updates fan out
 * to the normal card and the three big info views, while button-layer calls pass straight to
 * navAllButtonView. The curNavCard field records whether normal, big-view or big-voice mode is
 * active and decides where loading, road-net and dialog flows return to. Card switches report to
 * onNormalCardChanged, which shows or hides the voice-assistant entry and presenter; click
 * handling and road-yaw closing need initNavigationPresenter to have run first.
 */
package com.didi.nav.ui.widget.full.landscape;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewAttachHelper;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.assistant.SimpleDidiVoiceListener;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.DidiNaviOmegaReport;
import com.didi.nav.sdk.common.utils.DynamicRouteUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavOmega;
import com.didi.nav.sdk.common.utils.NavAnimationHelper;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.full.ABSNavDynamicView;
import com.didi.nav.sdk.common.widget.full.ABSNavRoadYawView;
import com.didi.nav.sdk.common.widget.full.NavDataLoadingWidget;
import com.didi.nav.sdk.common.widget.full.NavDataRetryWidget;
import com.didi.nav.sdk.common.widget.full.NavRoadNetView;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinRelativeLayout;
import com.didi.nav.ui.R;
import com.didi.nav.ui.widget.dialog.PassWayDialog;
import com.didi.nav.ui.widget.skin.FullNavDaySkinProvider;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;

import java.util.ArrayList;

public class FullNavLSView extends SkinRelativeLayout {
    /**
     * Prefix for every MR2Log call in this class; the trailing space separates it from the message
     * text.
     */
    private static final String TAG = "FullNavLSView ";

    /**
     * Durations in milliseconds; ANIM_TIME_SHOW is what the normal-card show paths pass to
     * showNormalCardAnimation.
     */
    private static final long ANIM_TIME_SHOW = 250L;
    private static final long ANIM_TIME_HIDE = 200L;
    private static final long ANIM_TIME_NONE = 0L;

    // 普通卡片切换到语音卡片时的来源标识
    private static final String NORMAL_CHANGE_SOURCE_TOVOICE = "changeNormalToBigVoice";

    /**
     * Values held by curNavCard: changeNormalToBig sets BIGVIEW, changeNormalToBigVoice sets
     * BIGVOICE, and changeBigToNormal, changeBigVoiceToNormal and changeBigVoiceToDialog set
     * NORMAL.
     */
    private static final int NAV_CARD_NORMAL = 0;
    private static final int NAV_CARD_BIGVIEW = 1;
    private static final int NAV_CARD_BIGVOICE = 2;

    private FullNavAllButtonLSView navAllButtonView;
    private View navCardView;
    private FullNavStatusBarLSView navStatusBarLSView;
    private FullNavCloseConfirmLSView closeConfirmView;
    private FullNavNormalCardLSView navNormalView;

    private FrameLayout navNormalCardView;
    private FrameLayout navRoadNetCardView;
    private FrameLayout navBigView;
    private FrameLayout navDialogInfoViewLayout;

    private ImageView navBigBitmapView;
    private FullNavBigInfoLSView navBigInfoView;
    private FullNavBigInfoLSView navDdvoiceInfoView;
    private ViewGroup navDdvoiceView;
    private ViewGroup navDdvoiceContentView;
    private FullNavBigInfoLSView navDialogInfoView;

    private NavRoadNetView navRoadNetView;
    private NavDataLoadingWidget navDataLoadingWidget;
    private NavDataRetryWidget navDataRetryWidget;

    private FullNavDynamicLSView navDynamicView;
    private FullNavRoadYawLSView navRoadYawView;
    private FullNavFastRoadLSView navFastRoadView;

    /**
     * This initializer runs after the super constructor but before the main constructor body,
     * which replaces it with the supplied provider before init reads it.
     */
    private SkinProvider skinProvider = FullNavDaySkinProvider.getInstance();
    /**
     * Both animator fields are ended or cancelled and then cleared by cancelAllNormalAndBigAnim
     * and doNormalCardHide, so any animator placed here is stopped on the next card switch.
     */
    private Animator normalHideAnimator; //正常卡片的隐藏动画
    private Animator normalShowAnimator;
    private AudioManager audioManager;
    private DiDiNavigationContract.INavigationPresenter mNavigationPresenter;
    private DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener;

    /**
     * Mode flag read when leaving loading or road-net views (BIGVIEW restores navBigView instead
     * of the normal card), when showing floating windows (BIGVOICE keeps the voice card visible),
     * and by onNormalCardChanged.
     */
    private int curNavCard = NAV_CARD_NORMAL; // 1-bigview 2-bigvoice
    /**
     * Set through setIsAllowVoiceAssist; when false, onNormalCardChanged always hides the
     * voice-assistant button and presenter.
     */
    private boolean mIsAllowVoiceAssist;
    /**
     * Assigned in resizeBigViewLayout from the bitmap view's layout height.
     */
    private int bigBitmapHeight; // 大图Bitmap高度
    /**
     * Constructor-supplied big picture size in pixels, used to size the bitmap view, the big card
     * and the dialog-width calculation; both are 0 when a short constructor is used.
     */
    private int bigBitmapActualHeight; // 大图BitmapView实际高度
    private int bigBitmapActualWidth; // 大图BitmapView实际宽度
    /**
     * Both values are computed by resetOnCutoutChanged and handed to each floating window at
     * construction, so windows created after a cutout change pick up the new width and margin.
     */
    private int bottomDialogWidth; // 详情弹框所有类型弹窗的宽度
    private int bottomDialogLeftMargin; // 离左边的距离，有刘海时需要

    /**
     * Records the vector flag last applied in resizeBigViewLayout; showBigView compares against it
     * and resizes only when the flag flips.
     */
    private boolean curBigmapIsVector; //当前大图是否是矢量图

    /**
     * Parent of the floating windows: the caller's group when one is passed, otherwise this view.
     * Each show call overwrites it, so it holds the most recent caller's choice.
     */
    private ViewGroup baseBottomWindowViewGroup;

    /**
     * Total height of navBigView as computed in resizeBigViewLayout (picture height plus info
     * strip plus padding).
     */
    private int bigviewHeight;
    /**
     * Wall-clock time when the fast-road window was created; click reports subtract it to get the
     * seconds the window was on screen.
     */
    private long fastViewShowTime;

    /**
     * Pixel sizes read once from dimension resources in init.
     */
    private int nav_normal_card_height;
    private int nav_bottom_card_height;

    /**
     * Main constructor; the others delegate here. The skin provider is stored before init so
     * updateSkin and navAllButtonView.onSkin use it. w and h are the big picture size in pixels
     * and isIPhoneX selects the cutout margins.
     */
    public FullNavLSView(Context context, AttributeSet attrs, int defStyleAttr, SkinProvider styleProvider,
        int w, int h, boolean isIPhoneX) {
        super(context, attrs, defStyleAttr);
        this.skinProvider = styleProvider;
        init(w, h, isIPhoneX);
    }

    public FullNavLSView(Context context) {
        this(context, null);
    }

    public FullNavLSView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FullNavLSView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Delegating constructors use the day skin, a 0 by 0 picture size and no cutout margins.
        this(context, attrs, defStyleAttr, DaySkinProvider.getInstance(), 0, 0, false);
    }

    /**
     * Wires every click handler to the given presenter. The anonymous listeners capture this
     * parameter rather than mNavigationPresenter, and each presenter call is null-checked, so a
     * null presenter leaves taps doing only their reporting and UI work.
     */
    private void initClickListener(final DiDiNavigationContract.INavigationPresenter navigationPresenter) {
        navAllButtonView.initClickListener(navigationPresenter);

        navNormalCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When UtilsFunction.isFastClick() returns true the tap is dropped, so rapid
                // repeat taps do not replay the manual voice prompt.
                if (UtilsFunction.isFastClick()) {
                    return;
                }
                if (navigationPresenter != null) {
                    navigationPresenter.playManualVoice();
                }
                NavigationOmegaReport.navCardClickReport("1");

            }
        });

        // 大图点击事件
        navBigBitmapView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set by the updateBigBitmap overloads decides what a tap closes:
                // "TYPE_CROSS" hides the junction picture, "TYPE_NAV_END" hides the arrival
                // picture, and no String tag (before any picture was set) makes the tap a no-op.
                Object o = navBigBitmapView.getTag();
                if (!(o instanceof String)) {
                    return;
                }

                if (o.equals("TYPE_CROSS")) {
                    if (navigationPresenter != null) {
                        navigationPresenter.hideBigPicture(true, "click-BigBitmapView");
                    }

                    NavigationOmegaReport.navCardClickReport("5");
                    if(navigationClickListener != null){
                        navigationClickListener.onBigCardClick();
                    }

                } else if (o.equals("TYPE_NAV_END")) {
                    if (navigationPresenter != null) {
                        navigationPresenter.hideNavEndBigPicture(true, "click-BigBitmapView");
                    }
                }
            }
        });

        navBigInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bitmap view's tag, not its own, so taps on the info strip follow the
                // same picture type as taps on the picture; only the report code differs ("1"
                // here, "5" for the picture).
                Object o = navBigBitmapView.getTag();
                if (!(o instanceof String)) {
                    return;
                }

                if (o.equals("TYPE_CROSS")) {
                    if (navigationPresenter != null) {
                        navigationPresenter.hideBigPicture(true, "click-BigInfoView");
                    }
                    NavigationOmegaReport.navCardClickReport("1");
                    if(navigationClickListener != null){
                        navigationClickListener.onBigCardClick();
                    }
                } else if (o.equals("TYPE_NAV_END")) {
                    if (navigationPresenter != null) {
                        navigationPresenter.hideNavEndBigPicture(true, "click-BigInfoView");
                    }
                }
            }
        });

        closeConfirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check passes the view, unlike the no-argument isFastClick used by the other
                // listeners.
                if (UtilsFunction.isFastClick(v)) {
                    return;
                }
                if (navigationPresenter != null) {
                    navigationPresenter.playManualVoice();
                }
                NavigationOmegaReport.navCardClickReport("3");
            }
        });

        navAllButtonView.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsFunction.isFastClick()) {
                    return;
                }
                // Night mode is false when no presenter is set, so the confirmation then opens
                // with its day look.
                boolean isNightMode = navigationPresenter != null && navigationPresenter.isNightMode();
                closeConfirmView.show(isNightMode);
                //停止导航
                DidiNaviOmegaReport.clickStopnavi(NavigationGlobalInfo.getInstance().getUserId());
            }
        });

        closeConfirmView.setConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsFunction.isFastClick(v)) {
                    return;
                }
                // Hides the normal card and button layer first; the hide goes through
                // onNormalCardChanged with source "onCloseClick", which also hides the voice
                // assistant, before the presenter ends navigation.
                hideNavNormalCardView("onCloseClick", true);
                if (navigationPresenter != null) {
                    navigationPresenter.onCloseClick();
                }
            }
        });

        // The road-net, loading and retry widgets hide their own close buttons here and get larger
        // text sizes for landscape.
        navRoadNetView.setNavCloseButtonVisible(false);
        navDataLoadingWidget.setNavCloseButtonVisible(false);
        navDataLoadingWidget.setNavDataLoadingText(R.string.didinav_nav_common_loading_navinfo);
        navDataLoadingWidget.setNavDataLoadingTextSize(20);
        navDataRetryWidget.setNavCloseButtonVisible(false);
        navDataRetryWidget.resetRetryText(getResources().getString(R.string.didinav_nav_common_get_route_failed_retry_text), 8);
        navDataRetryWidget.setNavRetryTextSize(20);
        // Retry taps are debounced the same way and then forwarded to the presenter's
        // onDataRetryClick.
        navDataRetryWidget.initRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UtilsFunction.isFastClick()) {
                    if (navigationPresenter != null) {
                        navigationPresenter.onDataRetryClick();
                    }
                }

            }
        });

        navNormalView.setVoiceIconClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsFunction.isFastClick()) {
                    return;
                }

                if (navigationPresenter != null) {
                    navigationPresenter.onClickVoiceAssistIcon();
                }
            }
        });
    }

    /**
     * Stores the presenter for later use by road-condition distance, road-yaw closing, scene
     * checks and the back key, then registers all click listeners against it. A second call
     * registers new listeners bound to the new presenter.
     */
    public void initNavigationPresenter(DiDiNavigationContract.INavigationPresenter inavigationPresenter) {
        this.mNavigationPresenter = inavigationPresenter;
        initClickListener(inavigationPresenter);
    }


    public MapRoadConditionsHolder getRoadConditionHolder(){
        return navAllButtonView.getRoadConditionsHolder();
    }

    /**
     * The flag is also pushed into the normal card; onNormalCardChanged and
     * updateVoiceAssistBtnStatus read the stored copy.
     */
    public void setIsAllowVoiceAssist(boolean isAllowVoiceAssist) {
        this.mIsAllowVoiceAssist = isAllowVoiceAssist;
        navNormalView.setIsAllowVoiceAssist(isAllowVoiceAssist);
    }

    @Override
    public void onSkin(SkinProvider styleProvider){
        super.onSkin(styleProvider);
        this.skinProvider = styleProvider;
        updateSkin();
    }

    // 更新换肤
    public void updateSkin() {
        // 正常卡片背景更换
        int cardBgIcon = skinProvider.getResourceInt("navCardBgIcon");
        // The "navCardBgIcon" resource goes to the four normal-size card views, and the
        // "navBigCardBgIcon" resource to the voice and dialog info views.
        navNormalView.setBackgroundResource(cardBgIcon);
        navRoadNetView.setBackgroundResource(cardBgIcon);
        navDataRetryWidget.setBackgroundResource(cardBgIcon);
        navDataLoadingWidget.setBackgroundResource(cardBgIcon);

        // 大图卡片背景更换
        int bigCardBgIcon = skinProvider.getResourceInt("navBigCardBgIcon");
        navDdvoiceInfoView.setBackgroundResource(bigCardBgIcon);
        navDialogInfoView.setBackgroundResource(bigCardBgIcon);

    }

    // 更新eta eda
    public void updateEtaEda(int eta, int edt) {
        // Forwarded to the normal card, which also answers the ETA and EDA text getters below.
        navNormalView.updateEtaEda(eta, edt);
    }
    public String getETAText() {
        return navNormalView.getETAText();
    }
    public String getFormatETAText() {
        return navNormalView.getFormatETAText();
    }
    public String getEDAText(){
        return  navNormalView.getEDAText();
    }

    // 更新路名
    public void updateNextRoadName(String nextRoadName) {
        // The same road name goes to the normal card and all three big info views so every card
        // stays in step whichever is shown.
        navNormalView.updateNextRoadName(nextRoadName);
        navBigInfoView.updateNextRoadName(nextRoadName);
        navDdvoiceInfoView.updateNextRoadName(nextRoadName);
        navDialogInfoView.updateNextRoadName(nextRoadName);
    }

    // 更新路名下导航信息
    public void updateHighWayStatus(boolean highWayEnable, int res) {
        //普通卡片使用海豚版高速图标
        navNormalView.updateHighWayStatus(highWayEnable, getHighWayResIdForHaitunNormalCard(res));
        // Only the normal card receives the resource mapped by getHighWayResIdForHaitunNormalCard;
        // the three big info views get res unchanged.
        navBigInfoView.updateHighWayStatus(highWayEnable, res);
        navDdvoiceInfoView.updateHighWayStatus(highWayEnable, res);
        navDialogInfoView.updateHighWayStatus(highWayEnable, res);
    }
    public void updateHighWayStatus(int resId) {
        // Same split as the two-argument overload: mapped resource for the normal card, original
        // for the big views.
        navNormalView.updateHighWayStatus(getHighWayResIdForHaitunNormalCard(resId));
        navBigInfoView.updateHighWayStatus(resId);
        navDdvoiceInfoView.updateHighWayStatus(resId);
        navDialogInfoView.updateHighWayStatus(resId);
    }

    public void updateDirectionIcon(Bitmap bitmap, Bitmap bigCardbitMap) {
        // The normal card takes the small bitmap, while the three big info views share
        // bigCardbitMap.
        navNormalView.updateDirectionImage(bitmap);
        navBigInfoView.updateDirectionImage(bigCardbitMap);
        navDdvoiceInfoView.updateDirectionImage(bigCardbitMap);
        navDialogInfoView.updateDirectionImage(bigCardbitMap);
    }

    public void updateDirectionText(String directionText) {
        // Direction text goes to the normal card, the big picture info view and the dialog info
        // view.
        navNormalView.updateDirectionText(directionText);
        navBigInfoView.updateDirectionText(directionText);
        navDialogInfoView.updateDirectionText(directionText);
    }

    // 更新连续转向
    public void updateContinueTurnDirection(Bitmap bitmap) {
        // The same next-turn bitmap is given to the normal card and all three big info views.
        navNormalView.updateNextDirection(bitmap);
        navBigInfoView.updateNextDirection(bitmap);
        navDdvoiceInfoView.updateNextDirection(bitmap);
        navDialogInfoView.updateNextDirection(bitmap);
    }

    // 更新Next距离
    public void updateNextDistanceView(boolean showOrHide, String desStr, String distStr) {
        // showOrHide, the description and the distance string are applied identically to all four
        // cards.
        navNormalView.updateNextDistance(showOrHide, desStr, distStr);
        navBigInfoView.updateNextDistance(showOrHide, desStr, distStr);
        navDdvoiceInfoView.updateNextDistance(showOrHide, desStr, distStr);
        navDialogInfoView.updateNextDistance(showOrHide, desStr, distStr);
    }

    public void onLaneLinePicture(int isNormal, NavigationLaneDescriptor naviLaneDescriptors, String description) {
        navAllButtonView.onLaneLinePicture(isNormal, naviLaneDescriptors, description);
    }

    // 上报内容更改
    public void updateReportStatus(boolean visibity, int resId) {
        navAllButtonView.updateReportStatus(visibity, resId);
    }

    public void updateBridgeStatus(boolean visibity, int resId) {
        navAllButtonView.updateBridgeStatus(visibity, resId);
    }

    /**
     * 过立交按钮是否显示
     * @return
     */
    public boolean isNavBridgeBtnVisable() {
        // Null guard so the query returns false rather than failing if called before init has
        // looked up the button view.
        if (navAllButtonView != null) {
            return navAllButtonView.isNavBridgeBtnVisable();
        }
        return false;
    }

    public void updateMainSideStatus(boolean visibity, int resId) {
        navAllButtonView.updateMainSideStatus(visibity, resId);
    }

    public boolean isNavMainSideBtnVisable() {
        if (navAllButtonView != null) {
            return navAllButtonView.isNavMainSideBtnVisable();
        }
        return false;
    }

    public void updateZoomStatus(boolean visibity, int resId) {
        navAllButtonView.updateZoomStatus(visibity, resId);
    }

    public void updateHighSpeedImmersionStatus(boolean visibity) {
        navAllButtonView.updateHighSpeedImmersionStatus(visibity);
    }

    public void updateHighSpeedBigViewModeStatus(boolean visibity) {
        navAllButtonView.updateHighSpeedBigViewModeStatus(visibity);
    }

    public void onShowHighwayFacility(ArrayList<NavHighwayFacility> highwayFacilityList) {
        navAllButtonView.onShowHighwayFacility(highwayFacilityList);
    }

    public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> highwayFacilityList) {
        navAllButtonView.onUpdateHighwayFacility(highwayFacilityList);
    }

    public void onHideHighwayFacility() {
        navAllButtonView.onHideHighwayFacility();
    }

    public void updatePayStatus(boolean visibity, String payUrl, int resId) {
        navAllButtonView.updatePayStatus(visibity, payUrl, resId);
    }

    public void updateSettingstatus(boolean visibity) {
        navAllButtonView.updateSettingsBtnStatus(visibity);
    }

    public void updateExitStatus(boolean visibity) {
        navAllButtonView.updateExitBtnStatus(visibity);
    }

    public void updateNavContinueNavBtnStatus(boolean visibity) {
        navAllButtonView.updateNavContinueNavBtnVisible(visibity);
    }

    public void updateVoiceAssistBtnStatus(boolean visibity) {
        navNormalView.updateVoiceAssistBtnStatus(mIsAllowVoiceAssist, visibity);
    }

    /**
     * 更新航程灯总数
     */
    public void updateRouteLightCnt(int count){
        navNormalView.updateRouteLightCnt(count);
    }

    /**
     * gps速度信号是否连接
     */
    public void resetGpsSpeedStatus(){
        navAllButtonView.resetGpsSpeedStatus();
    }

    // 隐藏所有通用组件
    public void hideCommonView() {
        // Hides the road-condition bar and every optional button, including settings, exit and
        // continue-navigation, which hideCommonViewExceptSettingsAndExit leaves alone.
        getRoadConditionHolder().hideRoadConditionView();
        updateMainSideStatus(false,-1);
        updateBridgeStatus(false,-1);
        updatePayStatus(false,"",-1);
        updateSettingstatus(false);
        updateExitStatus(false);
        updateNavContinueNavBtnStatus(false);
    }

    /**
     * 隐藏所有通用组件（除了设置，退出和继续导航按钮）
     */
    public void hideCommonViewExceptSettingsAndExit() {
        getRoadConditionHolder().hideRoadConditionView();
        updateMainSideStatus(false,-1);
        updateBridgeStatus(false,-1);
        updatePayStatus(false,"",-1);
    }

    // 显示通用组件
    public void showCommonView(boolean isShowMainSide, boolean isShowBridge, boolean isShowCharge) {
        // The road-condition bar, settings and exit are always shown; main/side, bridge and charge
        // only when their flag is true, and a false flag leaves that button as it was. The
        // continue-navigation button is not touched.
        getRoadConditionHolder().showRoadConditionView();
        if (isShowMainSide) {
            updateMainSideStatus(true, -1);
        }
        if (isShowBridge) {
            updateBridgeStatus(true, -1);
        }
        if (isShowCharge) {
            updatePayStatus(true, "", -1);
        }
        updateSettingstatus(true);
        updateExitStatus(true);
    }

    private void startRoadCondition() {
        // Called from init and again from firstShowNavNormalCardView, each time handing the button
        // view a new data listener.
        navAllButtonView.startRoadCondition(new MapRoadConditionsHolder.OuterDataListener() {

            @Override
            public float getDrivedDistance() {
                // Driven distance comes from the presenter field, so it reads 0 until
                // initNavigationPresenter has been called.
                if (mNavigationPresenter != null) {
                    return mNavigationPresenter.getDrivedDistance();
                }
                return 0;
            }

            @Override
            public int getEdgependdingHeight() {
                // Landscape mode reports no edge padding and always answers true for isLandscape.
                return 0;
            }

            @Override
            public boolean isLandscape() {
                return true;
            }

        });
    }

    // 更新GPS速度信息
    public void updateSpeedStatus(boolean isLocWithoutLoc, NavSpeedInfo speedinfo) {

        navAllButtonView.updateNormalSpeedStatus(isLocWithoutLoc, speedinfo);
    }

    public void updateBigBitmap(BigViewData bigViewData) {
        // Junction pictures are stretched to the view bounds and tagged so taps call
        // hideBigPicture.
        navBigBitmapView.setScaleType(ImageView.ScaleType.FIT_XY);
        navBigBitmapView.setTag("TYPE_CROSS");

        // For vector data the bitmap view is emptied and made transparent; no drawable from
        // bigViewData is set on it.
        if (bigViewData.getIsVector()) {
            navBigBitmapView.setImageDrawable(null);
            navBigBitmapView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            updateBigBitmap(bigViewData.getDrawable());
        }
    }

    public void updateBigBitmap(NavEndData navEndData) {
        // Arrival pictures are cropped to fill the view and tagged so taps call
        // hideNavEndBigPicture.
        navBigBitmapView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        navBigBitmapView.setTag("TYPE_NAV_END");

        updateBigBitmap(navEndData.getDrawable());
    }

    private void updateBigBitmap(Drawable drawable) {
        navBigBitmapView.setImageDrawable(drawable);
    }

    public void onCarPositionChange(int screenX, int screenY, float angle){
        navAllButtonView.onCarPositionChange(screenX, screenY, angle);
    }

    public void onDestroy() {
        // Floating windows are removed first, which stops their countdowns and, for the road-yaw
        // window, calls the presenter; then listeners are cleared and each child is told to
        // release its resources.
        hideDynamicView();
        hideRoadYawWindow(false);
        navNormalCardView.setOnClickListener(null);
        navBigBitmapView.setOnClickListener(null);
        navBigInfoView.setOnClickListener(null);
        navDialogInfoView.setOnClickListener(null);
        closeConfirmView.setOnClickListener(null);
        navDataRetryWidget.initRetryClickListener(null);
        navDataRetryWidget.initCloseListener(null);
        navDataLoadingWidget.initCloseListener(null);
        navRoadNetView.initCloseListener(null);

        navBigBitmapView.setBackground(null);

        navDataRetryWidget.onDestroy();
        navDataLoadingWidget.onDestroy();
        navRoadNetView.onDestroy();
        navAllButtonView.onDestroy();
        navNormalView.onDestory();
        closeConfirmView.onDestory();
        navStatusBarLSView.onDestory();

    }

    private void init(int w, int h, boolean isIPhoneX) {
        // The picture size must be stored before the resize calls and resetOnCutoutChanged below,
        // which all read these fields.
        bigBitmapActualWidth = w;
        bigBitmapActualHeight = h;
        inflate(getContext(), R.layout.didinavi_full_landscape_nav_view, this);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        navCardView = findViewById(R.id.navCardView);
        navAllButtonView = (FullNavAllButtonLSView) findViewById(R.id.fullNavAllButtonView);
        navStatusBarLSView = (FullNavStatusBarLSView) findViewById(R.id.navStatusBarView);
        closeConfirmView = (FullNavCloseConfirmLSView) findViewById(R.id.fullNavBottomCardView);
        navNormalView = (FullNavNormalCardLSView) findViewById(R.id.navNormalView);
        navBigInfoView = (FullNavBigInfoLSView) findViewById(R.id.navBigInfoView);

        navBigBitmapView = (ImageView) findViewById(R.id.navBigBitmapView);
        navNormalCardView = (FrameLayout) findViewById(R.id.navNormalCardView);
        navRoadNetCardView = (FrameLayout) findViewById(R.id.navRoadNetCardView);
        navBigView = (FrameLayout) findViewById(R.id.navBigView);

        navRoadNetView = (NavRoadNetView) findViewById(R.id.navRoadNetView);
        navDataLoadingWidget = (NavDataLoadingWidget) findViewById(R.id.navDataLoadingView);
        navDataRetryWidget = (NavDataRetryWidget) findViewById(R.id.navDataRetryView);

        navDdvoiceInfoView = (FullNavBigInfoLSView) findViewById(R.id.navDdvoiceInfoView);
        navDdvoiceView = (ViewGroup) findViewById(R.id.navDdvoiceView);
        navDdvoiceContentView = (ViewGroup) findViewById(R.id.navDdvoiceContentView);

        navDialogInfoView = (FullNavBigInfoLSView) findViewById(R.id.navDialogInfoView);
        navDialogInfoViewLayout = (FrameLayout) findViewById(R.id.navDialogInfoViewLayout);

        // 设置大图圆角
        final int bitmapCornerRadius = UtilsFunction.dip(getContext(), 7);
        ViewOutlineProvider provider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline's top edge sits one radius above the view, so its top corners fall
                // outside the view and only the bottom corners appear rounded, with a radius of 7
                // dp.
                outline.setRoundRect(0, -bitmapCornerRadius, view.getWidth(), view.getHeight(), bitmapCornerRadius);
            }
        };
        navBigBitmapView.setOutlineProvider(provider);
        navBigBitmapView.setClipToOutline(true);
        // Every card container starts hidden and only the button layer is visible;
        // firstShowNavNormalCardView, showLoading or showNavErrorView reveal a card later.
        navDataRetryWidget.setVisibility(GONE);
        navDataLoadingWidget.setVisibility(GONE);
        navRoadNetView.setVisibility(GONE);
        navNormalCardView.setVisibility(GONE);
        navBigView.setVisibility(GONE);
        navRoadNetCardView.setVisibility(GONE);
        navAllButtonView.setVisibility(VISIBLE);

        navDialogInfoViewLayout.setVisibility(GONE);

        // Skin is applied only after all the views have been looked up, since updateSkin sets
        // their backgrounds.
        updateSkin();
        navAllButtonView.onSkin(skinProvider);

        nav_normal_card_height = getResources().getDimensionPixelSize(R.dimen.didinavi_full_normal_card_height);
        nav_bottom_card_height = getResources().getDimensionPixelSize(R.dimen.didinavi_full_bottom_card_height);
        // The dialog and voice containers are sized first, then the picture area is laid out as
        // non-vector, which also sets curBigmapIsVector to false.
        resizeBigDialogLayout(bigBitmapActualWidth);
        resizeBigViewLayout(false, bigBitmapActualWidth, bigBitmapActualHeight);
        resetOnCutoutChanged(isIPhoneX);
        // Starts the road-condition bar with a listener that reads driven distance lazily from the
        // presenter field.
        startRoadCondition();
    }

    /**
     * 刘海变化时需要重新设置边距
     *
     * @param isIPhoneX
     */
    public void resetOnCutoutChanged(boolean isIPhoneX) {
        // For example, with a 600 px picture width and a density of 2, the floating window width
        // is 600 + 40 = 640 px, the same width resizeBigDialogLayout gives the dialog and voice
        // containers.
        bottomDialogWidth = bigBitmapActualWidth + UtilsFunction.dip(getContext(), 20.0F);
        bottomDialogLeftMargin = getResources().getDimensionPixelSize(isIPhoneX ?
            R.dimen.didinavi_full_landscape_left_margin_with_cutout_with_shadow :
            R.dimen.didinavi_full_landscape_left_margin_with_shadow);

        RelativeLayout.LayoutParams paramsCard = (RelativeLayout.LayoutParams) navCardView.getLayoutParams();
        // The inflated layout normally supplies params; the defaults here are used only when none
        // exist, and the null branches also set margins and the RIGHT_OF rule the layout would
        // otherwise provide.
        if (paramsCard == null) {
            paramsCard = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            paramsCard.bottomMargin = UtilsFunction.dip(getContext(), 10.0F);
        }
        RelativeLayout.LayoutParams paramsButton = (RelativeLayout.LayoutParams) navAllButtonView.getLayoutParams();
        if (paramsButton == null) {
            paramsButton = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            paramsButton.leftMargin = -UtilsFunction.dip(getContext(), 10.0F);
            paramsButton.topMargin = -UtilsFunction.dip(getContext(), -1.0F);
            paramsButton.addRule(RIGHT_OF, R.id.navCardView);
        }
        // With a cutout, the card is pushed right and the button layer's right edge is pulled in
        // by the same cutout dimension; without one, both margins are reset to 0 so a later call
        // can undo an earlier cutout.
        if (isIPhoneX) {
            paramsCard.leftMargin = getResources().getDimensionPixelSize(R.dimen.didinavi_full_landscape_left_margin_with_cutout_with_shadow);
            paramsButton.rightMargin = getResources().getDimensionPixelSize(R.dimen.didinavi_full_landscape_left_margin_with_cutout_with_shadow);
        } else {
            paramsCard.leftMargin = 0;
            paramsButton.rightMargin = 0;
        }
        navCardView.setLayoutParams(paramsCard);
        navAllButtonView.setLayoutParams(paramsButton);
    }

    public void onActionTimeTick(){
        navStatusBarLSView.onActionTimeTick();
    }
    /**
     * 刷新导航路网卡片视图
     *
     * @param isNearRoad
     */
    public void updateRoadNetCardView(boolean isNearRoad) {
        updateRoadNetCardView(isNearRoad, false);
    }

    /**
     * 刷新导航路网卡片视图
     *
     * @param isNearRoad
     * @param dynamicAlignDest 航线规划重算至终点的特殊情况
     */
    public void updateRoadNetCardView(boolean isNearRoad, boolean dynamicAlignDest) {
        // Back on the road: acts only while the road-net prompt itself is visible, then restores
        // the big picture if big-view mode is active, otherwise the normal card, and clears the
        // loading widget and road-net animation.
        if (isNearRoad) {
            if (navRoadNetCardView.getVisibility() == VISIBLE && navRoadNetView.getVisibility() == VISIBLE) {
                if (curNavCard == NAV_CARD_BIGVIEW) {
                    navBigView.setVisibility(VISIBLE);
                    navNormalCardView.setVisibility(GONE);
                    onNormalCardChanged("updateRoadNetCardView is NearRoad but isBigMode", true);
                } else {
                    showNormalCardView();
                }
                navDataLoadingWidget.setVisibility(GONE);
                navRoadNetCardView.setVisibility(GONE);
                navRoadNetView.stopAnimation();
            }
        } else {
            // Off the road: the prompt replaces the normal card only when the normal card is
            // currently visible, so a big picture or dialog card is not interrupted.
            if (navNormalCardView.getVisibility() == VISIBLE) {
                onNormalCardChanged("updateRoadNetCardView not NearRoad", false);
                showRoadNetCardView();
                navDataRetryWidget.setVisibility(GONE);
                navDataLoadingWidget.setVisibility(GONE);
                navRoadNetView.setVisibility(VISIBLE);
                // dynamicAlignDest picks the message for a route recalculated to the destination;
                // otherwise the plain off-road message is animated.
                navRoadNetView.startAnimation(dynamicAlignDest ?
                    R.string.nav_net_view_arrivebasicroutedest_text : R.string.nav_net_view_not_nearroad_text);
            }
        }
    }

    // 显示正常卡片视图
    public void firstShowNavNormalCardView() {
        // Stops any road-net or loading animation left from before navigation data arrived, shows
        // the normal card, makes the button layer visible through the callback and restarts the
        // road-condition bar.
        navRoadNetView.stopAnimation();
        navDataLoadingWidget.stopAnimation();

        showNormalCardView();

        showNormalCardAnimation(new NavAnimationHelper.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                navAllButtonView.setVisibility(VISIBLE);
            }
        }, "firstShowNavNormalCardView", ANIM_TIME_SHOW);
        startRoadCondition();

    }

    public void showLoading() {
        // The loading widget replaces the normal card and the voice assistant is told the card is
        // hidden; retry and road-net children are hidden so only the spinner shows.
        navNormalCardView.setVisibility(GONE);
        onNormalCardChanged("showLoading", false);
        navRoadNetCardView.setVisibility(VISIBLE);
        navDataRetryWidget.setVisibility(GONE);
        navRoadNetView.setVisibility(GONE);
        navRoadNetView.stopAnimation();
        navDataLoadingWidget.setVisibility(VISIBLE);
        navDataLoadingWidget.startAnimation();
    }

    public void hideLoading() {
        // Acts only while the loading widget is visible, so extra calls are harmless.
        // onNormalCardChanged is first called with isShow true and again in the chosen branch.
        if (navDataLoadingWidget != null && navDataLoadingWidget.getVisibility() == VISIBLE) {
            onNormalCardChanged("hideLoading", true);
            if (curNavCard == NAV_CARD_BIGVIEW) {
                navBigView.setVisibility(VISIBLE);
                navNormalCardView.setVisibility(GONE);
                onNormalCardChanged("hideLoading is NearRoad but isBigMode", true);
            } else {
                navNormalCardView.setVisibility(VISIBLE);
                navBigView.setVisibility(GONE);
                onNormalCardChanged("hideLoading is NearRoad", true);
            }

            navDataLoadingWidget.setVisibility(GONE);
            navRoadNetCardView.setVisibility(GONE);
            navRoadNetView.stopAnimation();
            navDataLoadingWidget.stopAnimation();
        }
    }

    /**
     * 导航过程中错误视图处理
     *
     * @param errorType 1-重试 2-加载中 3-路网
     */
    public void showNavErrorView(int errorType) {
        // Switches to the road-net container and then makes exactly one child visible: 1 shows
        // retry, 2 starts the loading spinner, 3 starts the road-net animation. Any other value
        // shows the container with its children left as they were.
        onNormalCardChanged("showNavErrorView", false);
        showRoadNetCardView();

        switch (errorType) {
            case 1:
                navDataLoadingWidget.setVisibility(GONE);
                navDataLoadingWidget.stopAnimation();
                navRoadNetView.setVisibility(GONE);
                navRoadNetView.stopAnimation();
                navDataRetryWidget.setVisibility(VISIBLE);
                break;
            case 2:
                navDataRetryWidget.setVisibility(GONE);
                navRoadNetView.setVisibility(GONE);
                navRoadNetView.stopAnimation();
                navDataLoadingWidget.setVisibility(VISIBLE);
                navDataLoadingWidget.startAnimation();
                break;
            case 3:
                navDataLoadingWidget.setVisibility(GONE);
                navDataLoadingWidget.stopAnimation();
                navDataRetryWidget.setVisibility(GONE);
                navRoadNetView.setVisibility(VISIBLE);
                navRoadNetView.startAnimation();
                break;

            default:
                break;
        }
    }

    /**
     * 正常视图切换到大图视图
     */
    public void changeNormalToBig(boolean isVector) {
        MR2Log.i(TAG, "changeNormalToBig");
        // curNavCard is set before onNormalCardChanged runs so that, with voice assist allowed,
        // the hide branch sees BIGVIEW and leaves the voice assistant showing beside the picture.
        curNavCard = NAV_CARD_BIGVIEW;
        cancelAllNormalAndBigAnim();
        onNormalCardChanged("changeNormalToBig", false);
        showBigView(isVector);

        // 更新导航按钮
        updateAllNavBtnStatus(true);
    }

    public void changeNormalToBigVoice(boolean isAutoPlay, String message, SimpleDidiVoiceListener didiVoiceListener,
                                            boolean isMute, IHintSoundPlayDone hintSoundPlayDone, WakeScene scene,  boolean isDsrRemote) {
        // The source string passed to the hide makes onNormalCardChanged hide the voice button but
        // keep the voice-assistant presenter, which the voice card then takes over.
        curNavCard = NAV_CARD_BIGVOICE;
        hideNavNormalCardView(NORMAL_CHANGE_SOURCE_TOVOICE, true);
        showNavBigVoiceView(isAutoPlay, message, didiVoiceListener, isMute, hintSoundPlayDone, scene, isDsrRemote);
    }

    //大图视图切换到正常视图
    public void changeBigToNormal(NavAnimationHelper.AnimationEndCallback callback) {
        MR2Log.i(TAG, "changeBigToNormal");
        // Returning to normal mode first stops any running normal-card animators so they cannot
        // change visibility after the switch.
        curNavCard = NAV_CARD_NORMAL;
        cancelAllNormalAndBigAnim();

        ImageView bigBitmapView = navBigBitmapView;
        BitmapDrawable bitmapDrawableLast = UtilsFunction.getImageViewDrawable(bigBitmapView);

        BitmapDrawable bitmapDrawableCurrent = UtilsFunction.getImageViewDrawable(bigBitmapView);
        if (bitmapDrawableCurrent != null) {
            if (bitmapDrawableCurrent == bitmapDrawableLast) {
                MR2Log.i(TAG, "changeBigToNormal release last drawable");
                bigBitmapView.setBackgroundDrawable(null);
            }
        }

        // The bitmap behind the current picture is recycled here, so a new picture must be
        // supplied through updateBigBitmap before the big view is shown again.
        if (bitmapDrawableLast != null) {
            MR2Log.i(TAG, "changeBigToNormal release last Bitmap");
            Bitmap bitmap = bitmapDrawableLast.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        // 显示正常导航界面
        showNormalCardView();
        // The callback runs synchronously once the normal card is visible and before the voice
        // assistant is notified.
        if (null != callback) {
            callback.onAnimationEnd();
        }

        onNormalCardChanged("changeBigToNormal", true);
        // 更新导航按钮
        updateAllNavBtnStatus(true);
    }

    public void changeBigVoiceToNormal(NavAnimationHelper.AnimationEndCallback callback) {
        // Only the normal card container is made visible here; other containers keep their state,
        // and showNormalCardAnimation then shows the button layer, runs the callback and notifies
        // the voice assistant.
        curNavCard = NAV_CARD_NORMAL;
        hideDdVoiceView();
        navNormalCardView.setVisibility(VISIBLE);

        showNormalCardAnimation(callback, "changeBigVoiceToNormal", ANIM_TIME_SHOW);
    }

    public void changeBigVoiceToDialog() {
        // Mode is reset to NORMAL before showDialogInfoView so that call also hides the voice
        // container, since it keeps it only in BIGVOICE mode.
        curNavCard = NAV_CARD_NORMAL;
        hideDdVoiceView();
        showDialogInfoView();

    }

    /**
     * 隐藏语音动画界面
     */
    private void hideDdVoiceView() {
        // Hides the voice container and detaches the voice view attached by showNavBigVoiceView
        // from its content group.
        if (navDdvoiceView != null) {
            navDdvoiceView.setVisibility(GONE);
            DidiVoiceViewAttachHelper.detachDidiVoiceView(navDdvoiceContentView);
        }
    }

    /**
     * 处理动态算路
     *
     * @param windowViewGroup
     * @param requestId
     * @param content
     * @param countDownSeconds
     */
    public void showDynamicView(ViewGroup windowViewGroup, long requestId, String content, int countDownSeconds, int detail,
                                final DiDiNavigationContract.INavigationPresenter navigationPresenter,
                                boolean isLandscape, int scene, boolean autoOperationEnable, boolean autoShowDdVoiceView,
                                long ddvoiceDelayTime, DynamicRouteListener.TextParam textParam) {
        // A null group puts the window inside this view; any other group becomes the window parent
        // for this and later floating windows.
        if (windowViewGroup == null) {
            baseBottomWindowViewGroup = this;
        } else {
            baseBottomWindowViewGroup = windowViewGroup;
        }

        // The dialog-info card takes the bottom slot under the window, except in big-voice mode
        // where the voice card stays.
        if (curNavCard != NAV_CARD_BIGVOICE) {
            showDialogInfoView();
        }

        // A dynamic-route window already on screen is hidden, its countdown destroyed and it is
        // removed from its parent before the replacement is built, with a report sent through
        // AssistantOmegaReport.
        if(navDynamicView != null) {
            navDynamicView.setVisibility(GONE);
            navDynamicView.destroyCountDown();
            removeViewByParent(navDynamicView);
            AssistantOmegaReport.wakeSceneReportError(2);
        }

        // Each call builds a fresh window sized from bottomDialogWidth and bottomDialogLeftMargin
        // as they stand now.
        navDynamicView = new FullNavDynamicLSView(getContext(), bottomDialogWidth, bottomDialogLeftMargin);
        navDynamicView.setDayAndNight(isLandscape, scene);
        baseBottomWindowViewGroup.addView(navDynamicView);

        // Every listener returns to the normal card before calling navigationPresenter, which is
        // used without a null check and so must be non-null.
        navDynamicView.setSureClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalCardView();
                String isNaviCloseTag = "confirm";
                // A String stored under dynamic_view_close_tag on the clicked view replaces the
                // default reason "confirm"; the cancel listener does the same with default
                // "cancel".
                if (null != v && v.getTag(R.id.dynamic_view_close_tag) instanceof String) {
                    isNaviCloseTag = (String) v.getTag(R.id.dynamic_view_close_tag);
                }
                navigationPresenter.chooseDynamicRoute(isNaviCloseTag);

            }
        });
        navDynamicView.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalCardView();
                String isNaviCloseTag = "cancel";
                if (null != v && v.getTag(R.id.dynamic_view_close_tag) instanceof String) {
                    isNaviCloseTag = (String) v.getTag(R.id.dynamic_view_close_tag);
                }
                navigationPresenter.cancelDynamicRoute(isNaviCloseTag);
            }
        });
        navDynamicView.setCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭卡片，返回正常状态
                showNormalCardView();
                navigationPresenter.cancelDynamicRoute("cross");
            }
        });
        // When the countdown or wake scene closes the window on its own, bSure chooses between
        // accepting and rejecting the route, both with reason "auto".
        ABSNavDynamicView.AutoCloseListner autoCloseListner = new ABSNavDynamicView.AutoCloseListner() {
            @Override
            public void onAutoClose(boolean bSure) {
                showNormalCardView();
                if (bSure) {
                    navigationPresenter.chooseDynamicRoute("auto");
                } else {
                    navigationPresenter.cancelDynamicRoute("auto");
                }
            }
        };
        // The window is always non-null here because it was just created.
        if (navDynamicView != null) {
            navDynamicView.setVisibility(VISIBLE);
            navDynamicView.showDynamicView(requestId, content, countDownSeconds, detail, scene,
                    textParam);

            //判断当前唤醒场景,navi_page, cross_page，或其他
            WakeScene dsrWake = DynamicRouteUtils.mapWindowType2WakeScene(scene);
            // If the voice manager reports the "navi_page" wake scene for the mapped scene, the
            // window registers as the wake-scene host; otherwise it starts its own countdown,
            // which also receives the voice delay.
            if (VoiceManager.getInstance().isInWakeScene("navi_page", dsrWake)) {
                navDynamicView.registerWakeSceneHost(detail, autoCloseListner, autoOperationEnable, autoShowDdVoiceView, dsrWake);
            } else {
                navDynamicView.startCountDown(detail, autoCloseListner, autoOperationEnable, autoShowDdVoiceView, ddvoiceDelayTime);
            }

        }
    }

    /**
     * Makes the normal card the only visible container, hiding dialog, road-net, big picture and
     * voice cards, and tells the voice assistant the card is showing.
     */
    public void showNormalCardView() {
        navNormalCardView.setVisibility(VISIBLE);
        onNormalCardChanged("showNormalCardView", true);
        navDialogInfoViewLayout.setVisibility(GONE);
        navRoadNetCardView.setVisibility(GONE);
        navBigView.setVisibility(GONE);
        navDdvoiceView.setVisibility(GONE);
    }

    public boolean isNormalCardViewVisible() {
        return navNormalCardView.getVisibility() == VISIBLE;
    }

    /**
     * The picture area is re-laid out only when the vector flag differs from curBigmapIsVector, so
     * repeated calls with the same kind of picture skip the layout pass.
     */
    public void showBigView(boolean isVector) {
        // 矢量大图需要变宽显示，动态调整navBigBitmapView宽度
        if (isVector) {
            if (!curBigmapIsVector) {
                resizeBigViewLayout(isVector, bigBitmapActualWidth, bigBitmapActualHeight);
            }
        } else {
            if (curBigmapIsVector) {
                resizeBigViewLayout(isVector, bigBitmapActualWidth, bigBitmapActualHeight);
            }
        }

        // The big picture becomes the only visible container; unlike showNormalCardView this does
        // not notify the voice assistant, so callers do that themselves.
        navBigView.setVisibility(VISIBLE);
        navDialogInfoViewLayout.setVisibility(GONE);
        navNormalCardView.setVisibility(GONE);
        navRoadNetCardView.setVisibility(GONE);
        navDdvoiceView.setVisibility(GONE);
    }

    public void showRoadNetCardView() {
        // Shows the road-net container alone; it does not touch its children or the voice
        // assistant, so callers set both.
        navRoadNetCardView.setVisibility(VISIBLE);
        navBigView.setVisibility(GONE);

        navDialogInfoViewLayout.setVisibility(GONE);
        navNormalCardView.setVisibility(GONE);
        navDdvoiceView.setVisibility(GONE);
    }

    public void showDialogInfoView() {
        showDialogInfoView(false);
    }
    /**
     * 弹窗信息卡片控制
     *
     * @param isVisibility true时信息卡片占位但不可见(INVISIBLE)，false时显示
     */
    public void showDialogInfoView(boolean isVisibility) {

        // true keeps the dialog card INVISIBLE so it reserves its space without drawing; false
        // shows it.
        navDialogInfoViewLayout.setVisibility(isVisibility?INVISIBLE:VISIBLE);
        navNormalCardView.setVisibility(GONE);
        navRoadNetCardView.setVisibility(GONE);
        navBigView.setVisibility(GONE);

        // In big-voice mode the voice card stays visible next to the dialog card; in the other
        // modes it is hidden.
        if (curNavCard != NAV_CARD_BIGVOICE) {
            navDdvoiceView.setVisibility(GONE);
        }
    }

    public boolean isLandscapeInBigInfoView() {
        // INVISIBLE counts as shown here, so a dialog card reserving space still makes this return
        // true.
        return navDialogInfoViewLayout.getVisibility() != View.GONE
            || navBigView.getVisibility() != View.GONE
            || navDdvoiceView.getVisibility() != View.GONE;
    }

    public void setOuterDialogShow(boolean isOuterDilogShow) {
        // When an outer dialog closes, the normal card comes back unless the presenter reports
        // voice-assistant or modify mode, in which case the current cards are left untouched.
        if (isOuterDilogShow) {
            showDialogInfoView();
        } else if (isInVoiceAssistantOrModifyScene()) {
            MR2Log.i(TAG, "setOuterDialogShow not show normal for assist");
        } else {
            showNormalCardView();
        }
    }

    public void onDialogShow(boolean bShow, int dialogType, String dialogName) {
        // While the big picture is visible, dialog show and hide events are ignored so the picture
        // is not replaced.
        if (isBigViewShow()) {
            MR2Log.i(TAG, "call onDialogShow but navBigView is VISIBLE, return");
            return;
        }

        if (bShow) {
            // Type 1, or type 2 outside fast mode, gets an invisible placeholder card; any other
            // type shows the dialog card. For example type 2 in fast mode shows it visibly.
            if (dialogType == 1
                || (dialogType == 2 && !skinProvider.getisFastMode())) {
                showDialogInfoView(true);

            } else {
                showDialogInfoView(false);
            }
        } else {
            // Closing a dialog restores the normal card unless voice-assistant or modify mode is
            // active.
            if (!isInVoiceAssistantOrModifyScene()) {
                showNormalCardView();
            } else {
                MR2Log.i(TAG, "onDialogShow not show normal for assist");
            }
        }
    }

    public boolean isBigViewShow() {
        return navBigView.getVisibility() == VISIBLE;
    }

    // 判断是否在语音助手或修改场景中
    private boolean isInVoiceAssistantOrModifyScene() {
        // Without a presenter neither mode can be active, so the answer is false.
        if (mNavigationPresenter == null) {
            return false;
        }

        boolean isInVoiceAssistant = mNavigationPresenter.isVoiceAssistMode();
        boolean isInModifyScene = mNavigationPresenter.isInModifyScene();
        // The non-short-circuit OR means both presenter queries always run, so both values reach
        // the log line.
        boolean isShow = isInVoiceAssistant | isInModifyScene;
        MR2Log.i(TAG, "isInVoiceAssistantOrModifyScene v1:" + isInVoiceAssistant + " v2:" + isInModifyScene);
        return isShow;
    }

    public int getBigViewActualWidth() {
        return bigBitmapActualWidth;
    }

    /**
     * Removes both the dynamic-route and fast-road windows; the fields keep their references, so
     * the visibility getters below then return false because the views are GONE.
     */
    public void hideDynamicView() {
        if (null != navDynamicView) {
            navDynamicView.setVisibility(GONE);
            navDynamicView.destroyCountDown();
            removeViewByParent(navDynamicView);
        }
        if (null != navFastRoadView) {
            navFastRoadView.setVisibility(GONE);
            navFastRoadView.destroyCountDown();
            removeViewByParent(navFastRoadView);
        }
    }

    public boolean getNavDynamicViewVisible(){
        return navDynamicView != null && navDynamicView.getVisibility() == VISIBLE;
    }

    public boolean getRoadYawViewVisible() {
        return navRoadYawView != null && navRoadYawView.getVisibility() == VISIBLE;
    }

    public boolean getNavFastRoadViewVisible() {
        return navFastRoadView != null && navFastRoadView.getVisibility() == VISIBLE;
    }

    public void showRoadYawWindow(ViewGroup windowViewGroup, CachedNavigationData.RoadYawData roadYawData, boolean isLandscape,
            int scene, String orderId, String routeId, String traceId, long countDownSeconds,final DiDiNavigationContract.INavigationPresenter presenter,
            RoadYawWindowCallback roadYawWindowCallback) {

        // Same parent selection as showDynamicView: a null group places the window in this view.
        if(windowViewGroup == null) {
            baseBottomWindowViewGroup = this;
        } else {
            baseBottomWindowViewGroup = windowViewGroup;
        }
        if(curNavCard != NAV_CARD_BIGVOICE) {
            showDialogInfoView();
        }

        // An existing road-yaw window has its callbacks removed and is detached before the new one
        // is created, so its timer cannot fire after replacement.
        if (navRoadYawView != null) {
            navRoadYawView.setVisibility(GONE);
            navRoadYawView.removeAllCallbacks();
            removeViewByParent(navRoadYawView);
        }

        navRoadYawView = new FullNavRoadYawLSView(getContext(), bottomDialogWidth, bottomDialogLeftMargin);
        navRoadYawView.setDayAndNight(isLandscape);
        baseBottomWindowViewGroup.addView(navRoadYawView);
        // The click listener dereferences roadYawData, presenter and roadYawWindowCallback without
        // null checks, so all three must be non-null.
        navRoadYawView.setRoadYawBtnClickListener(new ABSNavRoadYawView.IRoadYawBtnClickListener() {
            @Override
            public void onClick(float confidence, boolean isSure, boolean isCancel) {
                showNormalCardView();
                MR2Log.i(TAG, "roadyaw onclick: " + ", " + "confidence: " + confidence + ", isSure: "
                        + isSure + ", autoCancel: " + isCancel);

                // Hiding also tells mNavigationPresenter to reset the zoom and switch road type,
                // then the caller's callback is notified.
                hideRoadYawWindow(isSure);
                roadYawWindowCallback.onRoadYawWindowClose();
                // type_click is 0 when confirmed, 2 when isCancel is true, otherwise 1; navi_type
                // is "passengerself_navi" only for scene 2. For example isSure false and isCancel
                // true reports "2".
                MapNavOmega.add("pub_map_navi_yaw_maintoside_ex")
                        .add("orderid", orderId)
                        .add("confidence", String.valueOf(confidence))
                        .add("type", String.valueOf(2))
                        .add("type_click", String.valueOf(isSure?0:(isCancel?2:1)))
                        .add("navi_type", scene == 2
                                ? "passengerself_navi" : "other_navi")
                        .add("dia_version", roadYawData.dia_version)
                        .add("route_id", routeId)
                        .add("trace_id", traceId)
                        .add("tripid", presenter.getTripId())
                        .add("yaw_type", roadYawData.mainSideYawType)
                        .report();
            }
        });
        // The window appears with its confidence and main-road flag and starts a countdown of
        // countDownSeconds.
        if (null != navRoadYawView) {
            navRoadYawView.setVisibility(VISIBLE);
            navRoadYawView.showRoadYawWindow(roadYawData.confidence, roadYawData.isMainRoad);
            navRoadYawView.startTimeTask(countDownSeconds);
        }
    }

    public void updateBigViewProgress(BigViewProgressData bigViewProgressData) {
        navBigInfoView.updateBigViewProgress(bigViewProgressData);
    }

    /**
     * 如果当前正在显示主辅路弹窗，则强行关闭。
     * @return true 说明存在弹窗并已关闭。
     */
    public boolean forceCloseRoadYawWindowIfExist() {
        // Any visibility other than GONE counts, so an INVISIBLE window is also closed. It is
        // closed as not confirmed, after the normal card is restored.
        if (null != navRoadYawView &&
                navRoadYawView.getVisibility() != View.GONE) {
            showNormalCardView();
            hideRoadYawWindow(false);
            return true;
        }
        return false;
    }

    /**
     * Clears the field after removal, so a second call does nothing. When a window exists,
     * mNavigationPresenter is used without a null check, so initNavigationPresenter must have run;
     * isSure selects the road type to switch to.
     */
    public void hideRoadYawWindow(boolean isSure) {
        if (null != navRoadYawView) {
            navRoadYawView.removeAllCallbacks();
            navRoadYawView.setVisibility(GONE);
            removeViewByParent(navRoadYawView);
            navRoadYawView = null;

            mNavigationPresenter.resetToDefaltZoomBack();
            mNavigationPresenter.switchToYawRoadType(isSure);
        }
    }

    /**
     * Implemented by callers of showRoadYawWindow and invoked after a button click has closed the
     * window.
     */
    public interface RoadYawWindowCallback {
        void onRoadYawWindowClose();
    }

    public void updateGpsSignalView(boolean visibility) {
        navAllButtonView.onGpsSignalLow(visibility);
    }

    public void onGpsStatusChange(int gpsStatus) {
        // GPS status goes both to the button layer and to the normal card's GPS indicator.
        navAllButtonView.onGpsStatusChange(gpsStatus);
        navNormalView.updateNavGpsView(gpsStatus);
    }

    /**
     * 更新所有导航按钮状态
     *
     * @param showOrHide 显示或隐藏
     */
    public void updateAllNavBtnStatus(boolean showOrHide) {
        // false uses GONE, so the button layer also gives up its space.
        navAllButtonView.setVisibility(showOrHide ? VISIBLE : GONE);
    }

    public void setNavMjoLayoutVisible(boolean visible) {
        navAllButtonView.setNavMjoLayoutVisible(visible);
    }

    public boolean getNavMjoLayoutVisible() {
        return navAllButtonView.getNavMjoLayoutVisible();
    }

    public boolean getBigViewVisible() {
        return (navBigView.getVisibility() == VISIBLE);
    }

    /**
     * No animator is started: the button layer is shown and the callback invoked at once, and only
     * then is the voice assistant notified with type as the source.
     */
    private void showNormalCardAnimation(NavAnimationHelper.AnimationEndCallback callback, String type, long duration) {
        MR2Log.i(TAG, "showNormalCardAnimation");
        updateAllNavBtnStatus(true);
        if (callback != null) {
            callback.onAnimationEnd();
        }
        onNormalCardChanged(type, true);
    }

    /**
     * Hides the button layer along with the normal card, then delegates the card hide.
     */
    private void hideNavNormalCardView(String isHideType, boolean useAnim) {
        MR2Log.i(TAG, "hideNavNormalCardView");
        updateAllNavBtnStatus(false);
        doNormalCardHide(isHideType, useAnim);
    }

    /**
     * 隐藏正常导航卡片
     */
    private void doNormalCardHide(String hideType, boolean isHide) {
        // end jumps a running show animator to its final values before the card is hidden, so it
        // cannot make the card visible again afterwards.
        if (normalShowAnimator != null) {
            normalShowAnimator.end();
            normalShowAnimator = null;
        }

        // The voice assistant is notified only when isHide is true; the card is hidden either way.
        if (isHide) {
            onNormalCardChanged(hideType, false);
        }
        navNormalCardView.setVisibility(GONE);

    }

    private void showNavBigVoiceView(boolean isAutoPlay, String message, SimpleDidiVoiceListener didiVoiceListener,
                                     boolean isMute, IHintSoundPlayDone hintSoundPlayDone, WakeScene scene, boolean isDsrRemote) {
        // The context is cast to Activity, so this view must be created with an Activity context
        // before big-voice mode is entered.
        navDdvoiceView.setVisibility(VISIBLE);
        DidiVoiceViewPresenter mDidiVoicePresenter = DidiVoiceViewAttachHelper.attachDidiVoiceView((Activity) getContext(),
                navDdvoiceContentView, true, false, isAutoPlay, 0, message, didiVoiceListener,
                scene, true, isDsrRemote);
        // For remote recognition the attached presenter is not registered with the voice manager;
        // otherwise it becomes the "navi_page" presenter with the given mute flag and hint-done
        // callback.
        if (!isDsrRemote) {
            VoiceManager.getInstance().setDidiVoiceViewPresenter("navi_page", mDidiVoicePresenter, isMute, hintSoundPlayDone);
        }
    }

    private float getAnimationDistance(View target, boolean isMiddle, int distance) {
        // isMiddle returns the current Y offset; otherwise the distance is taken in dp and
        // negated, for example 10 dp at density 2 gives -20 px.
        return isMiddle ? target.getTranslationY() : -UtilsFunction.dip(getContext(), distance);
    }

    private float getAnimationDistanceWithTrueDistance(View target, boolean isMiddle, int distance) {
        // Same as getAnimationDistance, but distance is already in pixels and is only negated.
        return isMiddle ? target.getTranslationY() : -distance;
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back event is handled: an open pass-way dialog is closed,
                // otherwise the exit confirmation is shown; either way the event is consumed.
                // Repeat events fall through to super.
                if (event.getRepeatCount() == 0) {
                    if (PassWayDialog.removeIfExist(getContext())) {
                        return true;
                    } else {
                        boolean isNightMode = mNavigationPresenter != null && mNavigationPresenter.isNightMode();
                       closeConfirmView.show(isNightMode);
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys change the music stream with the system volume UI and a feedback
                // sound, and are consumed.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isOnKeyDownAction() {
        // audioManager is set in init, so this is true once init has run and the audio service was
        // found.
        return audioManager != null;
    }

    public void setNavigationClickListener(DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener) {
        // Kept for big-picture taps and also passed to the button layer when it exists.
        this.navigationClickListener = navigationClickListener;
        if(navAllButtonView != null){
            navAllButtonView.setNavigationClickListener(navigationClickListener);
        }
    }

    public void updateVoiceStatus(boolean isEnabled) {

    }

    public void onMapVisibility(boolean isInVisible) {

    }

    public void checkMediaVoice(String source, boolean checked) {
        // Returns early when there is no context or application context.
        if (getContext() == null || getContext().getApplicationContext() == null) {
            return;
        }

        int flag = -1;
        // Only turning voice off does anything: it shows a warning toast and reports flag 1;
        // turning it on leaves flag at -1, so nothing is shown or reported.
        if (!checked) {
            flag = 1;
            SelfDrivingProvider.getToastProvider().showShortWarningToast(getContext().getString(R.string.nav_close_voice_toast_text));
            MR2Log.i(TAG, "checkMediaVoice 关闭导航声音");
        }

        if (flag != -1) {
            NavigationOmegaReport.checkMediaVoiceReport(source, String.valueOf(flag));
        }

    }

    private void resizeBigDialogLayout(int realBitmapWidth) {
        // Adds 20 dp to the picture width; for a 600 px picture at density 2 both the dialog and
        // voice containers become 640 px wide, matching the floating window width.
        int realBitmapWith = realBitmapWidth;
        realBitmapWith += DisplayUtils.dip2px(getContext(), 20.0F);
        ViewGroup.LayoutParams layoutParams = navDialogInfoViewLayout.getLayoutParams();
        layoutParams.width = realBitmapWith;
        navDialogInfoViewLayout.setLayoutParams(layoutParams);

        layoutParams = navDdvoiceView.getLayoutParams();
        layoutParams.width = realBitmapWith;
        navDdvoiceView.setLayoutParams(layoutParams);

        MR2Log.i(TAG, "resizeBigDialogLayout, w:" + realBitmapWith);
    }

    private void resizeBigViewLayout(boolean isVector, int realBitmapWidth, int realBitmapHeight) {
        // The vector flag is recorded even when the size passed in matches the current one, which
        // is what lets showBigView detect a flip.
        curBigmapIsVector = isVector;

        ViewGroup.LayoutParams layoutParams = navBigBitmapView.getLayoutParams();
        layoutParams.height = realBitmapHeight;
        layoutParams.width = realBitmapWidth;
        navBigBitmapView.setLayoutParams(layoutParams);

        bigBitmapHeight = layoutParams.height;

        ViewGroup.LayoutParams lParamsnavBigView = navBigView.getLayoutParams();
        // The card height is the picture height plus the info strip height plus 23 dp and the
        // width adds 20 dp; for a 600 by 300 px picture at density 2 the card is 640 px wide and
        // 346 px plus the info height tall.
        lParamsnavBigView.height = layoutParams.height
            + getResources().getDimensionPixelSize(R.dimen.didinavi_full_landscape_nav_big_info_height)
            + DisplayUtils.dip2px(getContext(), 23.0F);
        lParamsnavBigView.width = layoutParams.width + DisplayUtils.dip2px(getContext(), 20.0F);
        navBigView.setLayoutParams(lParamsnavBigView);
        bigviewHeight = lParamsnavBigView.height;

        MR2Log.i(TAG,
            "resizeBigViewLayout, w:" + UtilsFunction.getWindowWidth(getContext()) +
                ", h:" + UtilsFunction.getWindowHeight(getContext())
                + ", layoutParams.height:" + layoutParams.height
                + ", layoutParams.width:" + layoutParams.width
                + ", lParamsnavBigView.height:" + lParamsnavBigView.height
                + ", lParamsnavBigView.width:" + lParamsnavBigView.width
                + ", isVector:" + curBigmapIsVector
        );
    }

    /**
     * 语音麦克风权限被禁用时的处理
     * @param isForbidden  true代表语音权限禁用 false 代表语音权限正常
     */
    public void audioPermissionForbiden(boolean isForbidden) {
        // While the multimodal layer is visible the normal card's voice entry is left as it is.
        if(navAllButtonView.isMjoLayoutVisible()) {// mjo显示后状态为多模态
            return;
        }
        navNormalView.audioPermissionForbiden(isForbidden);
    }

    /**
     * 通话状态下录音权限被禁用时语音识别入口UI处理
     * @param isForbidden
     */
    public void audioPermissionForbiddenInCallState(boolean isForbidden) {
        if(navAllButtonView.isMjoLayoutVisible()) {// mjo显示后状态为多模态
            return;
        }
        navNormalView.audioPermissionForbiddenInCallState(isForbidden);
    }

    public void showFastRoadView(ViewGroup windowViewGroup, boolean isLandscape, long remainTimes,
                                 String content, String disclaim, int scene,
                                 final DiDiNavigationContract.INavigationPresenter navigationPresenter,
                                 String orderId, long countDownSeconds) {
        // Same parent selection and dialog-card handling as showDynamicView.
        if (windowViewGroup == null) {
            baseBottomWindowViewGroup = this;
        } else {
            baseBottomWindowViewGroup = windowViewGroup;
        }
        if (curNavCard != NAV_CARD_BIGVOICE) {
            showDialogInfoView();
        }

        // An existing fast-road window has its countdown destroyed and is removed before the
        // replacement, with a report sent through AssistantOmegaReport.
        if (navFastRoadView != null) {
            navFastRoadView.destroyCountDown();
            navFastRoadView.setVisibility(GONE);
            removeViewByParent(navFastRoadView);
            AssistantOmegaReport.wakeSceneReportError(3);
        }

        navFastRoadView = new FullNavFastRoadLSView(getContext(), bottomDialogWidth, bottomDialogLeftMargin);
        baseBottomWindowViewGroup.addView(navFastRoadView);
        // Timestamp taken right after the window is added; the click reports measure from here.
        fastViewShowTime = System.currentTimeMillis();
        navFastRoadView.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalCardView();
                // Cancel rejects with an empty reason and then also rejects the charge route; the
                // reason reported is the view's close tag if it is a String, otherwise "cancel".
                String closeTag = "";
                navigationPresenter.cancelDynamicRoute(closeTag);
                navigationPresenter.rejectChargeRoute();
                // Elapsed time uses integer division, so a window shown for 12,500 ms reports 12
                // seconds.
                DidiNaviOmegaReport.clickFastRoadView("navi",
                        null != v && v.getTag(R.id.fast_road_view_close_tag) instanceof String ?
                            (String) v.getTag(R.id.fast_road_view_close_tag) : "cancel", navigationPresenter.getTripId()
                        , "charge", (System.currentTimeMillis() - fastViewShowTime) / 1000
                        , navigationPresenter.isInFastNavi() ? "fast" : "normal", orderId, true);
            }
        });
        navFastRoadView.setConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalCardView();
                String closeTag = "";
                navigationPresenter.chooseDynamicRoute(closeTag);
                // A non-null plain tag on the clicked view is read as a Boolean auto-jump flag; it
                // chooses "auto" or "confirm" as the reported reason when no String close tag
                // exists.
                boolean isAutoJump = null != v && null != v.getTag() ? (boolean) v.getTag() : false;
                DidiNaviOmegaReport.clickFastRoadView("navi",
                        null != v && v.getTag(R.id.fast_road_view_close_tag) instanceof String ?
                                (String) v.getTag(R.id.fast_road_view_close_tag) : (isAutoJump ? "auto" : "confirm")
                        , navigationPresenter.getTripId()
                        , "charge", (System.currentTimeMillis() - fastViewShowTime) / 1000
                        , navigationPresenter.isInFastNavi() ? "fast" : "normal", orderId, true);
            }
        });
        // The countdown and content are handed to the window last, after both listeners are
        // attached.
        navFastRoadView.updateFastRoadInfo(isLandscape, remainTimes, content, "navi", navigationPresenter.getTripId(),
            countDownSeconds);
    }

    public void removeCloseConfirmView(){
        // Hides the exit confirmation opened by the close button or the back key.
        closeConfirmView.hide();
    }

    /**
     * Keeps the voice-assistant button and the "navi_page" presenter in step with card visibility.
     * With the multimodal layer visible, or when voice assist is not allowed, both are always
     * hidden.
     */
    private void onNormalCardChanged(String areaStr, boolean isShow) {
        MR2Log.i(TAG, "onNormalCardChanged:" + areaStr + ", isShow:" + isShow + "，" + " isAllow:" + mIsAllowVoiceAssist);

        if(navAllButtonView.isMjoLayoutVisible()) { //mjo全屏蓝条时不需要弹出语音助手
            updateVoiceAssistBtnStatus(false);
            if (getContext() != null) {
                MR2Log.i(TAG, "hideVoiceAssistant mjo is show");
                OrangePresenterFactory.getPresenter("navi_page").onHide();
            }

        }else if (mIsAllowVoiceAssist) {
            // With voice assist allowed, showing a card shows the button and presenter; hiding one
            // in big-view mode changes nothing, so the assistant stays beside the picture.
            if (isShow) {
                updateVoiceAssistBtnStatus(true);
                MR2Log.i(TAG, "showVoiceAssistant source =" + areaStr);
                OrangePresenterFactory.getPresenter("navi_page").onShow();
            } else if (curNavCard != NAV_CARD_BIGVIEW) {
                updateVoiceAssistBtnStatus(false);
                // 切换到语音卡片时不隐藏语音助手
                if (!areaStr.equals(NORMAL_CHANGE_SOURCE_TOVOICE) && getContext() != null) {
                    MR2Log.i(TAG, "hideVoiceAssistant source=" + areaStr);
                    OrangePresenterFactory.getPresenter("navi_page").onHide();
                }
            }
        } else {
            updateVoiceAssistBtnStatus(false);
            if (getContext() != null) {
                MR2Log.i(TAG, "hideVoiceAssistant not allow");
                OrangePresenterFactory.getPresenter("navi_page").onHide();
            }
        }
    }

    private void removeViewByParent(View v){
        // Removes v from whatever parent it was added to, which may be this view or the group
        // passed by the caller; a view without a parent is skipped.
        if(v != null && v.getParent() != null){
            ((ViewGroup)v.getParent()).removeView(v);
            MR2Log.i(TAG, "removeViewByParent:"+v);
        }

    }

    private void cancelAllNormalAndBigAnim() {
        // The show animator is ended, jumping to its final state, while the hide animator is
        // cancelled where it stands; both fields are then cleared.
        if (normalShowAnimator != null) {
            normalShowAnimator.end();
            normalShowAnimator = null;
        }
        if (normalHideAnimator != null) {
            normalHideAnimator.cancel();
            normalHideAnimator = null;
        }
    }

    // 普通导航卡片使用海豚版高速图标
    private int getHighWayResIdForHaitunNormalCard(int resId) {
        // Maps the four highway entrance and exit icons, plain and fast, to their haitun versions
        // for the normal card; any other resource id is returned unchanged.
        if (resId == R.drawable.nav_high_way_entrance_icon_fast) {
            resId = R.drawable.full_nav_high_way_entrance_icon_fast_for_haitun;
        }
        else if (resId == R.drawable.nav_high_way_exit_icon_fast) {
            resId = R.drawable.full_nav_high_way_exit_icon_fast_for_haitun;
        }
        else if (resId == R.drawable.nav_high_way_entrance_icon) {
            resId = R.drawable.full_nav_high_way_entrance_icon_for_haitun;
        }
        else if (resId == R.drawable.nav_high_way_exit_icon) {
            resId = R.drawable.full_nav_high_way_exit_icon_for_haitun;
        }
        return resId;
    }

    /** dsr callback start */
    public void voiceChooseDynamicRoute() {
        // Voice commands are forwarded only when a dynamic-route window has been created; the
        // fast-road pair below follows the same rule.
        if (navDynamicView != null) {
            navDynamicView.voiceChooseDynamicRoute();
        }
    }

    public void voiceCancelDynamicRoute() {
        if (navDynamicView != null) {
            navDynamicView.voiceCancelDynamicRoute();
        }
    }
    
    public void voiceChooseFastRoad(){
        if (navFastRoadView != null){
            navFastRoadView.voiceChooseFastRoad();
        }
    }
    
    public void voiceCancelFastRoad(){
        if (navFastRoadView != null){
            navFastRoadView.voiceCancelFastRoad();
        }
    }
    
    /** dsr callback end */
}
