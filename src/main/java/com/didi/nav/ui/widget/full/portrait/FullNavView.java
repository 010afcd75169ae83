/*
 * Drives the portrait full-screen navigation layer: it inflates one layout, looks up every card
 * and widget, and keeps the top area showing exactly one of the normal guidance card, big-picture
 * card, illegal-parking card, big voice-assistant card or road-net/loading/retry card. The field
 * curNavCard records which top card is meant to be shown, and every change method sets it first.
 * Guidance updates from the presenter fan out to all info cards, so whichever card becomes visible
 * is already current. Every card switch goes through onNormalCardChanged, which works out the
 * voice-assistant icon and assistant visibility. init registers with EventBus and onDestroy
 * unregisters; initNavigationPresenter must run before clicks or road-yaw hiding reach the
 * presenter.
 */
package com.didi.nav.ui.widget.full.portrait;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.outer.EnlargPicSetting;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewAttachHelper;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.nav.driving.sdk.base.event.RemainChargingGunEvent;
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
import com.didi.nav.sdk.common.widget.NavStatusBarWidget;
import com.didi.nav.sdk.common.widget.full.ABSNavDynamicView;
import com.didi.nav.sdk.common.widget.full.ABSNavRoadYawView;
import com.didi.nav.sdk.common.widget.full.NavDataLoadingWidget;
import com.didi.nav.sdk.common.widget.full.NavDataRetryWidget;
import com.didi.nav.sdk.common.widget.full.NavDynamicView;
import com.didi.nav.sdk.common.widget.full.NavFastRoadView;
import com.didi.nav.sdk.common.widget.full.NavIllegalParkingView;
import com.didi.nav.sdk.common.widget.full.NavRoadNetView;
import com.didi.nav.sdk.common.widget.full.NavRoadYawView;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinRelativeLayout;
import com.didi.nav.ui.R;
import com.didi.nav.ui.widget.dialog.PassWayDialog;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullNavView extends SkinRelativeLayout {

    /**
     * Supplies the map height used when the road-condition holder asks for its available height;
     * when no listener is set, this view's own height is used instead.
     */
    public interface OuterListener {
        int getMapHeight();
    }

    /**
     * Source tag passed through hideNavNormalCardView into onNormalCardChanged, where it is
     * compared so that switching to the big voice card hides the voice icon but does not hide the
     * assistant itself.
     */
    private static final String NORMAL_CHANGE_SOURCE_TOVOICE = "changeNormalToBigVoice";
    private static final String TAG = "FullNavView ";
    /**
     * Passed as the first argument of NavAnimationHelper.startAnimation: the big-picture
     * animations use ANIM_TIME_NONE, the illegal-parking show uses ANIM_TIME_SHOW and its hide
     * uses ANIM_TIME_HIDE.
     */
    private static final long ANIM_TIME_NONE = 0;
    private static final long ANIM_TIME_HIDE = 200;
    private static final long ANIM_TIME_SHOW = 250;

    /**是否允许使用语音助手*/
    private boolean mIsAllowVoiceAssist;

    private NavDataLoadingWidget navDataLoadingWidget;
    private NavDataRetryWidget navDataRetryWidget;
    private FullNavAllButtonView navAllButtonView;
    private NavStatusBarWidget navStatusBarWidget;
    private FullNavBottomCardView navBottomCardView;
    private FullNavNormalCardView navNormalView;
    private FullNavBigInfoView navBigInfoView;
    /**
     * A second big-info view that sits inside the illegal-parking card and receives the same road,
     * direction and distance updates as the other info cards.
     */
    private FullNavBigInfoView navIllegalParkingInfoView;
    private FrameLayout navIllegalParkingView;
    private FullNavBigBitmapView navBigBitmapView;
    private NavRoadNetView navRoadNetView;
    private NavIllegalParkingView navIllegalParkingTextView;
    /**
     * Outer container of the normal card; its visibility is what the road-net logic tests, while
     * navNormalView is the content inside it, and updateContinueTurnDirection resizes both.
     */
    private FrameLayout navNormalCardView;
    private FrameLayout navRoadNetCardView;
    private ImageView navBigShadowBg;
    private FrameLayout navBigView;
    /**
     * Fetched in init; isOnKeyDownAction reports true once this is non-null, and onKeyDown uses it
     * to change the music stream volume.
     */
    private AudioManager audioManager;
    private View navStatusBgView;
    private RelativeLayout navIllegalParkingViewBg;
    private View navIllegalParkingDivide;
    private FullNavBigInfoView navDdvoiceInfoView;
    private FrameLayout navDdvoiceView;

    private DiDiNavigationContract.INavigationPresenter mNavigationPresenter;
    private NavDynamicView navDynamicView;
    private NavFastRoadView navFastRoadView;
    private NavRoadYawView navRoadYawView;

    /**
     * Host for the dynamic-route, fast-road and road-yaw popups; each show method sets it to the
     * caller's view, or to this view when the caller passes null.
     */
    private ViewGroup baseBottomWindowViewGroup;

    private static final int NAV_CARD_NORMAL = 0; //标准导航卡片
    private static final int NAV_CARD_BIGVIEW = 1; //大图或者大电子眼卡片
    private static final int NAV_CARD_ILLEGAL = 2; //违停卡片
    private static final int NAV_CARD_BIGVOICE = 3; //大语音卡片
    /**
     * Set at the start of each change method, before any animation runs, so that asynchronous
     * callbacks can tell whether a later switch happened; lane, loading and road-net logic also
     * read it to keep or restore the big card.
     */
    private int curNavCard = NAV_CARD_NORMAL; //当前显示的是哪个状态

    /**
     * Each animator field is non-null only while its animation is pending or running; end
     * callbacks reset it to null, and later transitions end or cancel whatever is still set.
     */
    private Animator illegalShowAnimator;
    private Animator illegalHideAnimator;
    private Animator normalShowAnimator;
    private Animator normalHideAnimator;
    private Animator bigHideAnimatorSet;
    private Animator bigShowAnimatorSet;

    /**
     * Starts as the day skin; replaced by the four-argument constructor and by every onSkin call,
     * and read by updateSkin.
     */
    private SkinProvider skinProvider = DaySkinProvider.getInstance();

    private DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener;

    public FullNavView(Context context) {
        this(context, null);
    }

    public FullNavView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FullNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Defaults to the day skin and a width-to-height ratio of 1.6 for the big picture, which
        // resizeBigViewLayout turns into pixel heights.
        this(context, attrs, defStyleAttr, DaySkinProvider.getInstance(), 1.6f);
    }

    public FullNavView(Context context, AttributeSet attrs, int defStyle, SkinProvider skinProvider, float scale) {
        super(context, attrs, defStyle);
        // The skin must be stored before init, because init calls updateSkin, which reads this
        // field.
        this.skinProvider = skinProvider;
        init(scale);
    }

    /**
     * May stay null; every speed-view update treats a null option as "speed button hidden".
     */
    private FullNavigationView.Option option;
    public void setOption(FullNavigationView.Option option) {
        this.option = option;
    }

    // 初始化顶部消息卡片和底部信息卡片事件。
    private void initClickListener(final DiDiNavigationContract.INavigationPresenter navigationPresenter) {
        //各种点击事件
        navAllButtonView.initClickListener(navigationPresenter);
        // Tapping the normal card replays the current guidance voice; isFastClick drops rapid
        // repeat taps.
        navNormalCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsFunction.isFastClick()) {
                    return;
                }

                if (navigationPresenter != null) {
                    navigationPresenter.playManualVoice();
                }
                NavigationOmegaReport.navCardClickReport("1");
            }
        });


        navIllegalParkingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationPresenter != null) {
                    navigationPresenter.clickIllegalParkingView();
                }
            }
        });

        navBigBitmapView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is written only by updateBigBitmap, as "TYPE_CROSS" for a junction
                // picture or "TYPE_NAV_END" for the destination picture; before the first update
                // it is null, so the tap is ignored.
                Object tag = navBigBitmapView.getTag();
                if (!(tag instanceof String)) {
                    return;
                }

                // A junction-picture tap asks the presenter to hide the big picture, reports the
                // tap and notifies the outer click listener; a destination-picture tap only hides
                // that picture.
                if (tag.equals("TYPE_CROSS")) {
                    if (navigationPresenter != null) {
                        navigationPresenter.hideBigPicture(true, "click-BigBitmapView");
                    }
                    NavigationOmegaReport.navCardClickReport("5");

                    if (navigationClickListener != null) {
                        navigationClickListener.onBigCardClick();
                    }
                } else if (tag.equals("TYPE_NAV_END")) {
                    if (navigationPresenter != null) {
                        navigationPresenter.hideNavEndBigPicture(true, "click-BigBitmapView");
                    }
                }
            }
        });

        navBigInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bitmap view's tag rather than its own, since the info view and the
                // bitmap view are shown together inside navBigView and only the bitmap view is
                // tagged.
                Object tag = navBigBitmapView.getTag();
                if (!(tag instanceof String)) {
                    return;
                }

                if (tag.equals("TYPE_CROSS")) {
                    if (navigationPresenter != null) {
                        navigationPresenter.hideBigPicture(true, "click-BigInfoView");
                    }
                    NavigationOmegaReport.navCardClickReport("1");
                    if (navigationClickListener != null) {
                        navigationClickListener.onBigCardClick();
                    }
                } else if (tag.equals("TYPE_NAV_END")) {
                    if (navigationPresenter != null) {
                        navigationPresenter.hideNavEndBigPicture(true, "click-BigInfoView");
                    }
                }

            }
        });

        navBottomCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsFunction.isFastClick()) {
                    return;
                }

                if (navigationPresenter != null) {
                    navigationPresenter.playManualVoice();
                }
                NavigationOmegaReport.navCardClickReport("3");
            }
        });

        navBottomCardView.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Falls back to day styling when no presenter is set; the exit view is shown first
                // and the stop-navigation tap is reported with the global user id.
                boolean nightMode = false;
                if (navigationPresenter != null) {
                    nightMode = navigationPresenter.isNightMode();
                }
                navBottomCardView.showExitView(nightMode);
                DidiNaviOmegaReport.clickStopnavi(NavigationGlobalInfo.getInstance().getUserId());
            }
        });

        navBottomCardView.setOnSettingClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UtilsFunction.isFastClick()) {
                    return;
                }

                if (navigationPresenter != null) {
                    navigationPresenter.onClickQuickSetting();
                }
            }
        });

        navBottomCardView.setConfirmExitClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UtilsFunction.isFastClick()) {
                    return;
                }

                // Confirming exit hides the normal card, the lane view and all nav buttons, and
                // updates the voice state, before the presenter handles the close.
                hideNavNormalCardView("onCloseClick", true);
                if (navigationPresenter != null) {
                    navigationPresenter.onCloseClick();
                }
            }
        });
        // The road-net, loading and retry widgets never show their own close buttons in this
        // layout.
        navRoadNetView.setNavCloseButtonVisible(false);
        navDataLoadingWidget.setNavCloseButtonVisible(false);
        navDataRetryWidget.setNavCloseButtonVisible(false);

        //路网联调界面,用户点击重新加载时会触发此方法
        navDataRetryWidget.initRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsFunction.isFastClick()) {
                    return;
                }

                if (navigationPresenter != null) {
                    navigationPresenter.onDataRetryClick();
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

    public void initNavigationPresenter(DiDiNavigationContract.INavigationPresenter navigationPresenter) {
        this.mNavigationPresenter = navigationPresenter;
        // The click listeners capture this presenter argument, so calling again rebinds every
        // listener to the new presenter.
        initClickListener(navigationPresenter);
    }

    public MapRoadConditionsHolder getRoadConditionHolder() {
        return navAllButtonView.getRoadConditionsHolder();
    }

    /**
     * 是否允许使用语音助手。
     *
     * @param isAllow 为true允许，false不允许
     */
    public void setIsAllowVoiceAssist(boolean isAllow) {
        // The top card gets the same flag so that its voice icon logic matches this view.
        this.mIsAllowVoiceAssist  = isAllow;
        // 顶部卡片同步是否允许语音助手。
        navNormalView.setIsAllowVoiceAssist(isAllow);
    }

    public FrameLayout addConditionOutLayout(View view) {
        return navAllButtonView.addConditionOutLayout(view);
    }

    public void removeConditionOutLayout() {
        navAllButtonView.removeConditionOutLayout();
    }

    //此View需要主动监听皮肤的点
    @Override
    public void onSkin(SkinProvider skinProvider) {
        super.onSkin(skinProvider);
        this.skinProvider = skinProvider;
        updateSkin();
    }

    public void updateSkin() {
        // Each background is looked up by skin key on every call, so a skin change repaints the
        // status bar, all normal-style cards and the voice card together.
        navStatusBgView.setBackgroundResource(skinProvider.getResourceInt("statusBarBgIcon"));
        int normalCardBg = skinProvider.getResourceInt("navCardBgIcon");
        navNormalView.setBackgroundResource(normalCardBg);
        navIllegalParkingViewBg.setBackgroundResource(normalCardBg);
        // The skin returns a color resource id, which is resolved to a color before it is applied
        // to the divider.
        navIllegalParkingDivide.setBackgroundColor(getResources().getColor(
                skinProvider.getResourceInt("nav_illegal_parking_divide_color")
                ));
        navRoadNetView.setBackgroundResource(normalCardBg);
        navDataRetryWidget.setBackgroundResource(normalCardBg);
        navDataLoadingWidget.setBackgroundResource(normalCardBg);
        int bigCardBg = skinProvider.getResourceInt("navBigCardBgIcon");
        navDdvoiceInfoView.setBackgroundResource(bigCardBg);
    }

    /**
     * 语音只有开闭两个状态
     *
     * @param isNavVoiceOpen
     */
    public void updateVoiceStatus(boolean isNavVoiceOpen) {
        navStatusBarWidget.setNavVoiceOpen(isNavVoiceOpen);
    }

    public void resetEtaEdaInfo() {
        navBottomCardView.resetEtaEdaInfo();
    }

    public void updateEtaEda(int eta, int eda) {
        navBottomCardView.updateEtaEda(eta, eda);
    }

    public void updateBigViewProgress(BigViewProgressData bigViewProgressData) {
        navBigInfoView.updateBigViewProgress(bigViewProgressData);
    }

    public String getETAText() {
        return navBottomCardView.getETAText();
    }

    public String getFormatETAText() {
        return navBottomCardView.getFormatETAText();
    }

    public String getEDAText() {
        return navBottomCardView.getEDAText();
    }

    public void updateNextRoadName(String roadName) {
        navNormalView.updateNextRoadName(roadName);
        navBigInfoView.updateNextRoadName(roadName);
        navDdvoiceInfoView.updateNextRoadName(roadName);
        navIllegalParkingInfoView.updateNextRoadName(roadName);
    }

    public void updateHighWayStatus(boolean show, int res) {
        // Only the normal card gets the icon remapped through getHighWayResIdForHaitunNormalCard;
        // the other cards receive the id unchanged.
        navNormalView.updateHighWayStatus(show, getHighWayResIdForHaitunNormalCard(res));
        navBigInfoView.updateHighWayStatus(show, res);
        navIllegalParkingInfoView.updateHighWayStatus(show, res);
        navDdvoiceInfoView.updateHighWayStatus(show, res);
    }

    public void updateHighWayStatus(int res) {
        navNormalView.updateHighWayStatus(getHighWayResIdForHaitunNormalCard(res));
        navBigInfoView.updateHighWayStatus(res);
        navIllegalParkingInfoView.updateHighWayStatus(res);
        navDdvoiceInfoView.updateHighWayStatus(res);
    }

    /**
     * 更新下个路口方向箭头
     */
    public void updateDirectionIcon(Bitmap bitmap, Bitmap bigMapIconBitmap) {
        navNormalView.updateDirectionImage(bitmap);
        navBigInfoView.updateDirectionImage(bigMapIconBitmap);
        navIllegalParkingInfoView.updateDirectionImage(bigMapIconBitmap);
        navDdvoiceInfoView.updateDirectionImage(bigMapIconBitmap);
    }

    /**
     * 更新连续转向模块
     * @param bitmap
     */
    public void updateContinueTurnDirection(Bitmap bitmap, String nextTurnName, String nextNextTurnName) {
        // A null bitmap means no continuous-turn hint: both card heights go back to their base
        // values and the road-condition holder gets 0. Otherwise both grow and the holder gets
        // reduceHeight; for example, 100 px base and 140 px with-direction heights make it 40.
        MapRoadConditionsHolder holder = navAllButtonView.getRoadConditionsHolder();
        ViewGroup.LayoutParams layoutParams = navNormalCardView.getLayoutParams();
        ViewGroup.LayoutParams contentParams = navNormalView.getLayoutParams();

        if (bitmap == null) {
            layoutParams.height = didinavi_full_normal_card_height;
            contentParams.height = didinavi_full_normal_card_content_height;
            holder.onReduceHeightChanged(0);
        } else {
            layoutParams.height = didinavi_full_normal_card_with_next_direction_height;
            contentParams.height = didinavi_full_normal_card_with_next_direction_content_height;
            holder.onReduceHeightChanged(reduceHeight);
        }
        // The edited LayoutParams objects are set back on the views so the new heights are laid
        // out.
        navNormalCardView.setLayoutParams(layoutParams);
        navNormalView.setLayoutParams(contentParams);

        navNormalView.updateNextDirection(bitmap, nextTurnName, nextNextTurnName);
        navBigInfoView.updateNextDirection(bitmap);
        navIllegalParkingInfoView.updateNextDirection(bitmap);
        navDdvoiceInfoView.updateNextDirection(bitmap);
    }

    public int getDetalHeightWithNextDirection() {
        // Always returns the precomputed difference, whether or not the taller layout is currently
        // in use.
        return reduceHeight;
    }

    /**
     * 更新下个路口显示段文字描述
     */
    public void updateDirectionText(String text) {
        navNormalView.updateDirectionText(text);
        navBigInfoView.updateDirectionText(text);
        navIllegalParkingInfoView.updateDirectionText(text);
        navDdvoiceInfoView.updateDirectionText(text);
    }

    /**
     * 更新下个路口距离显示
     */
    public void updateNextDistanceView(boolean isWeak,
                                        String text,
                                        String format) {
        navNormalView.updateNextDistance(isWeak, text, format);
        navBigInfoView.updateNextDistance(isWeak, text, format);
        navIllegalParkingInfoView.updateNextDistance(isWeak, text, format);
        navDdvoiceInfoView.updateNextDistance(isWeak, text, format);
    }

    /**
     * 显示大图下面的车道线
     */
    public void onLaneLinePicture(int success,
                                  NavigationLaneDescriptor navigationLaneDescriptor,
                                  String updateAtTimeMills) {
        navBigBitmapView.onLaneLinePicture(success, navigationLaneDescriptor, updateAtTimeMills);
        navAllButtonView.onLaneLinePicture(success, navigationLaneDescriptor, updateAtTimeMills);
        // The button view may reveal its lane view on each update; in big-picture mode the lanes
        // go to the big bitmap view instead, so the button view's copy is hidden again.
        if (curNavCard == NAV_CARD_BIGVIEW) {
            navAllButtonView.hideLaneView();
        }
    }

    /**
     * 更新报告按钮
     */
    public void updateReportStatus(boolean show, int status) {
        navAllButtonView.updateReportStatus(show, status);
    }

    /**
     * 更新箭头播报模式按钮
     */
    public void updateNavModeStatus(boolean show) {
        navAllButtonView.updateNavModeStatus(show);
    }

    /**
     * 更新高架下匝道按钮
     */
    public void updateBridgeStatus(boolean show, int status) {
        navAllButtonView.updateBridgeStatus(show, status);
    }

    public boolean isNavBridgeBtnVisable(){
        // Returns false before the button view has been looked up.
        return navAllButtonView != null ? navAllButtonView.isNavBridgeBtnVisable() : false;
    }

    /**
     * 更新主辅路按钮
     */
    public void updateMainSideStatus(boolean show, int status) {
        navAllButtonView.updateMainSideStatus(show, status);
    }

    public boolean isNavMainSideBtnVisable(){
        return navAllButtonView != null ? navAllButtonView.isNavMainSideBtnVisable() : false;
    }


    /**
     * 更新缩放地图按钮
     */
    public void updateZoomStatus(boolean show, int status) {
        navAllButtonView.updateZoomStatus(show, status);
    }

    public void updateHighSpeedImmersionStatus(boolean show){
        navAllButtonView.updateHighSpeedImmersionStatus(show);
    }


    /**
     *高速大视图的显示
     */
    public void updateHighSpeedBigViewModeStatus(boolean show) {
        navAllButtonView.updateHighSpeedBigViewModeStatus(show);
    }
    /**
     * 显示收费站信息
     */
    public void onShowHighwayFacility(ArrayList<NavHighwayFacility> list) {
        navAllButtonView.onShowHighwayFacility(list);
    }

    /**
     * 更新收费站信息
     */
    public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> list) {
        navAllButtonView.onUpdateHighwayFacility(list);
    }

    /**
     * 隐藏收费站信息
     */
    public void onHideHighwayFacility() {
        navAllButtonView.onHideHighwayFacility();
    }

    /**
     * 更新缴费按钮
     *
     * @param show
     * @param url
     */
    public void updatePayStatus(boolean show, String url, int resId) {
        navAllButtonView.updatePayStatus(show, url, resId);
    }

    /**
     * 收到语音切换事件时，判断状态进行切换
     * @param visble 符合当前语音切换状态时是否显示
     */
    public void updateVoiceAssistBtnStatus(boolean visble) {
        navNormalView.updateVoiceAssistBtnStatus(mIsAllowVoiceAssist,visble);
    }

    public void updateRouteLightCnt(int cnt) {
        navBottomCardView.updateRouteLightCnt(cnt);
    }

    public void resetGpsSpeedStatus() {
        navAllButtonView.resetGpsSpeedStatus();
    }

    /** 用于副路时隐藏主路独享功能 */
    public void hideCommonView(boolean reset) {
        //交通状况隐藏
        getRoadConditionHolder().hideRoadConditionView();

        //报告按钮隐藏
        if (reset) {
            // The nav-mode button is hidden only on reset; the main/side, bridge and pay buttons
            // are always hidden, with -1 as the status and an empty URL.
            updateNavModeStatus(false);
        }

        //隐藏主辅路，桥下匝道，缴费站按钮
        updateMainSideStatus(false, -1);
        updateBridgeStatus(false, -1);
        updatePayStatus(false, "", -1);
    }

    /** 用于主路时重现主路独享功能
     *  @param showSideBar 是否显示主辅路按钮
     *  @param showBridgeBar 是否显示桥下匝道按钮
     *  @param highwayRoute 是否显示缴费按钮
     * */
    public void showCommonView(boolean showSideBar, boolean showBridgeBar, boolean highwayRoute) {
        //交通状况显示
        getRoadConditionHolder().showRoadConditionView();

        //报告按钮显示
        updateNavModeStatus(true);

        // Traffic and nav-mode controls always come back; the three optional buttons reappear only
        // when their flags are true, and a false flag leaves that button as it was.
        if (showSideBar) {
            //显示主辅路按钮
            updateMainSideStatus(true, -1);
        }

        if (showBridgeBar) {
            updateBridgeStatus(true, -1);
        }

        if (highwayRoute) {
            updatePayStatus(true, "", -1);
        }

    }

    public void hideBottomCardView() {
        navBottomCardView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams)navAllButtonView.getLayoutParams();
        // With the bottom card gone, the buttons sit at the bottom edge with no margin.
        layoutParams.bottomMargin = 0;
        navAllButtonView.setLayoutParams(layoutParams);
    }

    public void showBottomCardView() {
        navBottomCardView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams)navAllButtonView.getLayoutParams();
        // With the bottom card shown, the button view gets a negative 10 dp bottom margin.
        layoutParams.bottomMargin = UtilsFunction.dip(getContext(), -10);
        navAllButtonView.setLayoutParams(layoutParams);
    }

    /**
     * 启动交通状况
     */
    private void startRoadCondition() {
        // Called from init and again from firstShowNavNormalCardView; the listener is how the
        // road-condition view gets driven distance and its available height.
        navAllButtonView.startRoadCondition(new MapRoadConditionsHolder.OuterDataListener() {
            @Override
            public float getDrivedDistance() {
                if (mNavigationPresenter != null) {
                    // Returns 0 until a presenter has been set.
                    return mNavigationPresenter.getDrivedDistance();
                }
                return 0;
            }

            @Override
            public int getEdgependdingHeight() {
                // Available height is map height minus status bar, normal card content and bottom
                // card, plus 12.5 dp; for example, 2000 − 60 − 300 − 200 + about 37 px at density
                // 3 gives about 1477.
                int mapHeight = outerListener == null ? getHeight() : outerListener.getMapHeight();

                return mapHeight - navStatusBarWidgetHeight - nav_normal_card_height
                        - nav_bottom_card_height + UtilsFunction.dip(getContext(), 12.5f);
            }

            @Override
            public boolean isLandscape() {
                return false;
            }
        });
    }

    /**
     * 更新速度
     *
     * @param showAlert 是否显示
     */
    public void updateSpeedStatus(boolean showAlert, NavSpeedInfo speedInfo) {
        navAllButtonView.updateNormalSpeedStatus(showAlert, speedInfo);
        // Same rule as for lane pictures: the speed update may reveal the lane view, so in
        // big-picture mode it is hidden again.
        if (curNavCard == NAV_CARD_BIGVIEW) {
            navAllButtonView.hideLaneView();
        }
    }

    /**
     * 刷新剩余充电枪信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemainChargingGunEvent(RemainChargingGunEvent event) {
        // EventBus delivers this on the main thread because of ThreadMode.MAIN; a null event is
        // ignored.
        if (event != null) {
            navAllButtonView.setRemainingChargingGunView(event);
        }
    }

    /**
     * 更新大图数据
     */
    public void updateBigBitmap(BigViewData data) {
        // The tag is set before the data so that the click handlers see the right picture type as
        // soon as the picture appears.
        navBigBitmapView.setTag("TYPE_CROSS");
        navBigBitmapView.updateBigBitmap(data);
    }

    /**
     * 更新终点大图数据
     */
    public void updateBigBitmap(NavEndData data) {
        navBigBitmapView.setTag("TYPE_NAV_END");
        navBigBitmapView.updateBigBitmap(data);
    }

    /**
     * 车标移动
     */
    public void onCarPositionChange(int x, int y, float angle) {
        navAllButtonView.onCarPositionChange(x, y, angle);
    }

    //释放监听与子View资源
    public void onDestroy() {
        // Popups are removed first; hideRoadYawWindow calls the presenter when a yaw window still
        // exists, so the presenter must still be usable at this point.
        hideDynamicView();
        hideRoadYawWindow(false);

        navNormalCardView.setOnClickListener(null);
        navBigBitmapView.setOnClickListener(null);
        navBigInfoView.setOnClickListener(null);
        navBottomCardView.setOnClickListener(null);
        navDataRetryWidget.initRetryClickListener(null);
        navDataRetryWidget.initCloseListener(null);
        navDataLoadingWidget.initCloseListener(null);
        navRoadNetView.initCloseListener(null);
        navBigBitmapView.onDestroy();
        navDataRetryWidget.onDestroy();
        navDataLoadingWidget.onDestroy();
        navRoadNetView.onDestroy();
        navStatusBarWidget.onDestroy();
        navAllButtonView.onDestroy();
        navBottomCardView.onDestory();
        // Unregistering pairs with the registration in init, so a destroyed view no longer
        // receives charging-gun events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * These pixel sizes are filled in once by init and resizeBigViewLayout, and are read by the
     * layout and animation code.
     */
    private int nav_normal_card_height;
    private int nav_bottom_card_height;
    private int navStatusBarWidgetHeight;
    private int bigBitmapHeight;
    private int bigviewHeight;
    private int didinavi_full_normal_card_height;
    private int didinavi_full_normal_card_content_height;
    private int didinavi_full_normal_card_with_next_direction_height;
    private int didinavi_full_normal_card_with_next_direction_content_height;
    /**
     * Extra height the normal card needs when it shows the next-turn row, computed in init as the
     * with-direction height minus the plain height.
     */
    private int reduceHeight;

    private void init(float scale) {
        // Inflates the layout into this view, so every findViewById below searches that inflated
        // tree.
        inflate(getContext(), R.layout.didinavi_full_nav_view, this);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        navAllButtonView = findViewById(R.id.fullNavAllButtonView);
        navStatusBgView = findViewById(R.id.navStatusBgView);
        navStatusBarWidget = findViewById(R.id.navStatusBarWidget);
        navBottomCardView = findViewById(R.id.fullNavBottomCardView);
        navNormalView = findViewById(R.id.navNormalView);
        navBigInfoView = findViewById(R.id.navBigInfoView);
        navBigBitmapView = findViewById(R.id.navBigBitmapView);
        navNormalCardView = findViewById(R.id.navNormalCardView);
        navIllegalParkingView = findViewById(R.id.navIllegalParkingView);
        navIllegalParkingInfoView = findViewById(R.id.navIllegalParkingInfoView);
        navRoadNetCardView = findViewById(R.id.navRoadNetCardView);
        navBigShadowBg = findViewById(R.id.navBigShadowBg);
        navBigView = findViewById(R.id.navBigView);
        navRoadNetView = findViewById(R.id.navRoadNetView);
        navIllegalParkingViewBg = findViewById(R.id.navIllegalParkingViewBg);
        navIllegalParkingTextView = findViewById(R.id.navIllegalParkingTextView);
        navIllegalParkingDivide = findViewById(R.id.navIllegalParkingDivide);
        navDataLoadingWidget = findViewById(R.id.navDataLoadingView);
        navDataRetryWidget = findViewById(R.id.navDataRetryView);
        navDdvoiceInfoView = findViewById(R.id.navDdvoiceInfoView);
        navDdvoiceView = findViewById(R.id.navDdvoiceView);

        // At start only the button view is visible; the cards stay hidden until
        // firstShowNavNormalCardView, showLoading or an error view reveals one.
        navDataRetryWidget.setVisibility(GONE);
        navDataLoadingWidget.setVisibility(GONE);
        navRoadNetView.setVisibility(GONE);
        navNormalCardView.setVisibility(GONE);
        navBigView.setVisibility(GONE);
        navRoadNetCardView.setVisibility(GONE);
        navAllButtonView.setVisibility(VISIBLE);
        navBigShadowBg.setVisibility(GONE);
        navStatusBgView.setVisibility(GONE);
        navIllegalParkingView.setVisibility(GONE);

        // Needs every view above looked up first, since updateSkin dereferences them.
        updateSkin();
        navAllButtonView.onSkin(skinProvider);

        // Uses the content-height dimension, not the full card height; getEdgependdingHeight
        // subtracts this value.
        nav_normal_card_height = getResources()
                .getDimensionPixelSize(R.dimen.didinavi_full_normal_card_content_height);
        nav_bottom_card_height = getResources()
                .getDimensionPixelSize(R.dimen.didinavi_full_bottom_card_height);
        navStatusBarWidgetHeight = StatusBarUtils.getStatusBarHeight(getContext());

        // Must run before any big-picture animation, because those slide the bitmap view by
        // bigBitmapHeight, which this call sets.
        resizeBigViewLayout(scale);

        didinavi_full_normal_card_height =
                getResources().getDimensionPixelSize(R.dimen.didinavi_full_normal_card_height);
        didinavi_full_normal_card_with_next_direction_height =
                getResources().getDimensionPixelSize(R.dimen.didinavi_full_normal_card_with_next_direction_height);
        reduceHeight = didinavi_full_normal_card_with_next_direction_height - didinavi_full_normal_card_height;
        didinavi_full_normal_card_content_height =
                getResources().getDimensionPixelSize(R.dimen.didinavi_full_normal_card_content_height);
        didinavi_full_normal_card_with_next_direction_content_height =
                getResources().getDimensionPixelSize(R.dimen.didinavi_full_normal_card_with_next_direction_content_height);

        // The status bar widget is forced to the system status bar height so that it sits exactly
        // under the bar.
        ViewGroup.LayoutParams layoutParams = navStatusBarWidget.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(getContext());
        navStatusBarWidget.setLayoutParams(layoutParams);

        startRoadCondition();

        // EventBus rejects registering the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void updateRoadNetCardView(boolean isNearRoadNet) {
        updateRoadNetCardView(isNearRoadNet, false);
    }

    public void updateRoadNetCardView(boolean isNearRoadNet, boolean isArriveBasicRouteDest) {
        // Leaving the road net acts only while the normal card is visible: it switches to the
        // road-net card and animates a message chosen by isArriveBasicRouteDest; otherwise nothing
        // changes.
        if (!isNearRoadNet) {
            if (navNormalCardView.getVisibility() == View.VISIBLE) {
                navNormalCardView.setVisibility(View.GONE);
                onNormalCardChanged("updateRoadNetCardView not NearRoad", false);
                showRoadNetCardView();
                navDataRetryWidget.setVisibility(GONE);
                navDataLoadingWidget.setVisibility(GONE);

                navRoadNetView.setVisibility(VISIBLE);
                navRoadNetView.startAnimation(isArriveBasicRouteDest ? R.string.nav_net_view_arrivebasicroutedest_text : R.string.nav_net_view_not_nearroad_text);
            }
        } else {
            // Coming back near the road net acts only when the road-net card and its view are both
            // showing; the card then restored follows curNavCard, the big card in big mode and the
            // normal card otherwise.
            if (navRoadNetCardView.getVisibility() == View.VISIBLE && navRoadNetView.getVisibility() == View.VISIBLE) {
                if (curNavCard == NAV_CARD_BIGVIEW) {
                    navBigView.setVisibility(View.VISIBLE);
                    navNormalCardView.setVisibility(View.GONE);
                    onNormalCardChanged("updateRoadNetCardView is NearRoad but isBigMode", true);
                } else {
                    showNormalCardView();
                    onNormalCardChanged("updateRoadNetCardView is NearRoad", true);
                }
                navDataLoadingWidget.setVisibility(View.GONE);
                navRoadNetCardView.setVisibility(View.GONE);
                navRoadNetView.stopAnimation();
            }
        }
    }

    public void firstShowNavNormalCardView() {
        // Stops any road-net or loading animation before the normal card appears for the first
        // time.
        navRoadNetView.stopAnimation();
        navDataLoadingWidget.stopAnimation();

        showNormalCardView();
        // showNormalCardAnimation calls this callback before it returns, so the buttons and status
        // background appear immediately.
        showNormalCardAnimation(new NavAnimationHelper.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                navAllButtonView.setVisibility(View.VISIBLE);
                navStatusBgView.setVisibility(View.VISIBLE);
            }
        }, "firstShowNavNormalCardView", ANIM_TIME_SHOW);
        startRoadCondition();
    }

    public void showLoading() {
        // Loading replaces both the normal and big cards with the road-net container, which then
        // shows only the loading widget.
        navNormalCardView.setVisibility(View.GONE);
        onNormalCardChanged("showLoading", false);
        navBigView.setVisibility(View.GONE);
        navRoadNetCardView.setVisibility(View.VISIBLE);
        navDataRetryWidget.setVisibility(GONE);

        navRoadNetView.setVisibility(GONE);
        navRoadNetView.stopAnimation();
        navDataLoadingWidget.setVisibility(VISIBLE);
        navDataLoadingWidget.startAnimation();
    }

    public void hideLoading() {
        // Acts only while the loading widget is visible, so a second call or a call without
        // showLoading does nothing.
        if (null != navDataLoadingWidget && navDataLoadingWidget.getVisibility() == VISIBLE) {
            onNormalCardChanged("hideLoading", true);
            // The card restored after loading follows curNavCard, so big-picture mode returns to
            // the big card rather than the normal one.
            if (curNavCard == NAV_CARD_BIGVIEW) {
                navBigView.setVisibility(View.VISIBLE);
                navNormalCardView.setVisibility(View.GONE);
                onNormalCardChanged("hideLoading is NearRoad but isBigMode", true);
            } else {
                navNormalCardView.setVisibility(View.VISIBLE);
                navBigView.setVisibility(View.GONE);
                onNormalCardChanged("hideLoading is NearRoad", true);
            }
            navDataLoadingWidget.setVisibility(View.GONE);
            navRoadNetCardView.setVisibility(View.GONE);
            navRoadNetView.stopAnimation();
            navDataLoadingWidget.stopAnimation();
        }
    }

    public void showNavErrorView(int reCalRoute) {
        onNormalCardChanged("showNavErrorView", false);
        showRoadNetCardView();
        // Case 1 shows the retry widget, case 2 the loading widget and case 3 the road-net
        // message; any other value leaves the road-net container with its children as they were.
        switch (reCalRoute) {
            case 1:
                navDataLoadingWidget.setVisibility(GONE);
                navDataLoadingWidget.stopAnimation();
                navRoadNetView.setVisibility(GONE);
                navRoadNetView.stopAnimation();
                navDataRetryWidget.setVisibility(View.VISIBLE);
                break;
            case 2:
                navDataRetryWidget.setVisibility(GONE);
                navRoadNetView.setVisibility(GONE);
                navRoadNetView.stopAnimation();
                navDataLoadingWidget.setVisibility(View.VISIBLE);
                navDataLoadingWidget.startAnimation();
                break;
            case 3:
                navDataLoadingWidget.setVisibility(GONE);
                navDataLoadingWidget.stopAnimation();
                navDataRetryWidget.setVisibility(GONE);
                navRoadNetView.setVisibility(View.VISIBLE);
                navRoadNetView.startAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * 普通全览切大视图
     */
    public void changeNormalToBig() {
        MR2Log.i(TAG, "changeNormalToBig");
        // State is set before the views change, and running animations are cancelled so that a
        // late callback cannot undo the switch.
        curNavCard = NAV_CARD_BIGVIEW;
        cancelAllNormalAndBigAnim();
        navAllButtonView.hideLaneView();
        navAllButtonView.setSpeedViewVisibility(option != null && option.speedBtnVisible);
        onNormalCardChanged("changeNormalToBig", false);
        // Switches containers by visibility only, with no slide; the button view is shown again
        // afterwards.
        showBigView();
        updateAllNavBtnStatus(true);
    }

    /**
     * 语音切换动画需要，用于普通全览界面切换到语音大卡
     */
    public void changeNormalToBigVoice(boolean visibleStatus,
                                       String clientSecret,
                                       SimpleDidiVoiceListener simpleDidiVoiceListener,
                                       boolean isAutoWakeUp, IHintSoundPlayDone done,
                                       WakeScene wakeScene, boolean isOpenVoiceAssitant) {
        // A pending big-card hide is cancelled, which also hides the big container, before the
        // normal card is hidden with the voice-switch source tag.
        curNavCard = NAV_CARD_BIGVOICE;
        cancelBigHideAnim();
        hideNavNormalCardView(NORMAL_CHANGE_SOURCE_TOVOICE, true);
        showNavBigVoiceView(visibleStatus, clientSecret, simpleDidiVoiceListener, isAutoWakeUp, done,
                wakeScene, isOpenVoiceAssitant);
    }

    public void changeBigToNormal(final NavAnimationHelper.AnimationEndCallback animationEndCallback) {
        MR2Log.i(TAG, "changeBigToNormal");
        curNavCard = NAV_CARD_NORMAL;
        cancelAllNormalAndBigAnim();
        ImageView navBigBitmapImage = navBigBitmapView.getNavBigBitmapView();
        // The drawable is captured before the switch so that its bitmap can be recycled once the
        // big card is no longer shown.
        BitmapDrawable originBitmapDrawable = UtilsFunction.getImageViewDrawable(navBigBitmapImage);
        final BitmapDrawable curBitmapDrawable = UtilsFunction.getImageViewDrawable(navBigBitmapImage);
        if (curBitmapDrawable != null && curBitmapDrawable == originBitmapDrawable) { //如果当前正在显示的最后一个图片则移除
            MR2Log.i(TAG, "changeBigToNormal release last drawable");
            // Clears the image background first so the view no longer draws a bitmap that is about
            // to be recycled.
            navBigBitmapImage.setBackgroundDrawable(null);
        }
        if (originBitmapDrawable != null) {
            MR2Log.i(TAG, "changeBigToNormal release last Bitmap");
            Bitmap mapViewBitmap = originBitmapDrawable.getBitmap();
            if (mapViewBitmap != null && !mapViewBitmap.isRecycled()) {
                mapViewBitmap.recycle();
            }
        }
        //这里要区分一下，是否已经在路网联调部分
        if (mNavigationPresenter != null && mNavigationPresenter.getNavigationRequestLoadingStatus()) {
            // A route request still loading leads back to the loading card instead of the normal
            // card.
            showLoading();
        } else {
            showNormalCardView();
        }
        if (animationEndCallback != null) {
            // The callback runs synchronously; no animation is involved in this transition.
            animationEndCallback.onAnimationEnd();
        }
        onNormalCardChanged("changeBigToNormal", true);
        navAllButtonView.showLaneView();
        navAllButtonView.setSpeedViewVisibility(option != null && option.speedBtnVisible);
        updateAllNavBtnStatus(true);
    }

    /**
     * 语音切换动画需要，用于语音卡切换到普通全览界面
     */
    public void changeBigVoiceToNormal(final NavAnimationHelper.AnimationEndCallback animationEndCallback) {
        curNavCard = NAV_CARD_NORMAL;
        // Hiding the voice card also detaches the assistant view from its container.
        hideDdVoiceView();
        showNormalCardView();
        showNormalCardAnimation(animationEndCallback, "changeBigVoiceToNormal",
                ANIM_TIME_SHOW);
    }

    private void hideDdVoiceView() {
        if (null != navDdvoiceView) {
            navDdvoiceView.setVisibility(GONE);
            DidiVoiceViewAttachHelper.detachDidiVoiceView(navDdvoiceView);
        }
    }

    /**
     * 显示动态路径规划框
     */
    public void showDynamicView(ViewGroup view, long routeId, String title, int closeTime, int countDownTime,
                                final DiDiNavigationContract.INavigationPresenter navigationPresenter,
                                boolean isNight, int type, boolean autoSure, boolean autoCancel,
                                long countDown, DynamicRouteListener.TextParam textParam) {
        if (view == null) {
            // The popup goes into the caller's container when one is given, otherwise into this
            // view.
            baseBottomWindowViewGroup = this;
        } else {
            baseBottomWindowViewGroup = view;
        }
        // Only one dynamic-route view exists at a time: an older one has its countdown stopped and
        // is removed, and the replacement is reported as a wake-scene error.
        if (navDynamicView != null) {
            navDynamicView.setVisibility(GONE);
            navDynamicView.destroyCountDown();
            removeViewByParent(navDynamicView);
            //唤醒埋点
            AssistantOmegaReport.wakeSceneReportError(2);
        }
        navDynamicView = new NavDynamicView(getContext());
        navDynamicView.setDayAndNight(isNight, type);
        baseBottomWindowViewGroup.addView(navDynamicView);

        navDynamicView.setSureClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A String close tag on the tapped view overrides the default "confirm"; a null
                // view or any other tag type keeps the default. The cancel handler follows the
                // same rule with "cancel".
                String defaultTag = (v != null && v.getTag(R.id.dynamic_view_close_tag) instanceof String) ? (String) v.getTag(R.id.dynamic_view_close_tag) : "confirm";
                // Uses the presenter passed to this method, not the field, so the popup reports to
                // whichever presenter opened it.
                navigationPresenter.chooseDynamicRoute(defaultTag);
            }
        });
        navDynamicView.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String defaultTag = (v != null && v.getTag(R.id.dynamic_view_close_tag) instanceof String) ? (String) v.getTag(R.id.dynamic_view_close_tag) : "cancel";
                navigationPresenter.cancelDynamicRoute(defaultTag);
            }
        });
        navDynamicView.setCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationPresenter.cancelDynamicRoute("cross");
            }
        });
        // When the countdown ends on its own, the choice is reported with the reason "auto", as
        // confirm or cancel according to isChoose.
        ABSNavDynamicView.AutoCloseListner autoCloseListner = new ABSNavDynamicView.AutoCloseListner() {
            @Override
            public void onAutoClose(boolean isChoose) {
                if (isChoose) {
                    navigationPresenter.chooseDynamicRoute("auto");
                } else {
                    navigationPresenter.cancelDynamicRoute("auto");
                }
            }
        };
        if (navDynamicView != null) {
            navDynamicView.setVisibility(VISIBLE);
            navDynamicView.showDynamicView(routeId, title, closeTime, countDownTime, type, textParam);
            //倒计时开启
            WakeScene wakeScene = DynamicRouteUtils.mapWindowType2WakeScene(type);
            // When the voice manager is in this window's wake scene for "navi_page", the countdown
            // is registered with the voice host; otherwise a plain on-screen countdown runs using
            // countDown.
            if (VoiceManager.getInstance().isInWakeScene("navi_page", wakeScene)) {
                //注册倒计时唤醒场景
                navDynamicView.registerWakeSceneHost(countDownTime, autoCloseListner, autoSure, autoCancel,
                        wakeScene);
            } else {
                //正常更新界面显示倒计时
                navDynamicView.startCountDown(countDownTime, autoCloseListner, autoSure, autoCancel, countDown);
            }

        }
    }

    /**
     * 移除动态路径规划框
     */
    public void hideDynamicView() {
        if (navDynamicView != null) {
            navDynamicView.setVisibility(GONE);
            navDynamicView.destroyCountDown();
            removeViewByParent(navDynamicView);
        }
        if (navFastRoadView != null) {
            navFastRoadView.setVisibility(GONE);
            navFastRoadView.destroyCountDown();
            removeViewByParent(navFastRoadView);
        }
    }

    public boolean getNavDynamicViewVisible() {
        // Each of these visibility getters returns false while its popup has never been created.
        if (navDynamicView != null) {
            return navDynamicView.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public boolean getRoadYawViewVisible() {
        if (navRoadYawView != null) {
            return navRoadYawView.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public boolean getNavFastRoadViewVisible() {
        if (navFastRoadView != null) {
            return navFastRoadView.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * 展示road-yaw弹框
     */
    public void showRoadYawWindow(ViewGroup view, CachedNavigationData.RoadYawData cacheRoadYawData,
                                  boolean isNightMode, int mNaviType, String mOrderId,
                                  String mRouteId, String mTraceId, long countDownTime,
                                  final DiDiNavigationContract.INavigationPresenter navigationPresenter) {
        if (view == null) {
            baseBottomWindowViewGroup = this;
        } else {
            baseBottomWindowViewGroup = view;
        }
        // Same replacement rule as for dynamic routes: an existing yaw window loses its callbacks
        // and is removed before the new one is added.
        if (navRoadYawView != null) {
            navRoadYawView.setVisibility(GONE);
            navRoadYawView.removeAllCallbacks();
            removeViewByParent(navRoadYawView);
        }
        navRoadYawView = new NavRoadYawView(getContext());
        navRoadYawView.setDayAndNight(isNightMode);
        baseBottomWindowViewGroup.addView(navRoadYawView);

        //监听主辅路引导视窗（不管是进主路还是进副路）点击事件
        navRoadYawView.setRoadYawBtnClickListener(new ABSNavRoadYawView.IRoadYawBtnClickListener() {
            @Override
            public void onClick(float confidence, boolean isSure, boolean isCountDown) {
                MR2Log.i(TAG, "roadyaw onclick: "
                        + ", confidence: " + confidence + ", isSure: " + isSure + ", autoCancel: " + isCountDown);
                // The window is hidden before the report, and the hide also tells the presenter to
                // reset zoom and switch road type.
                hideRoadYawWindow(isSure);
                // type_click is 0 for confirm, 2 when the countdown closed the window, and 1 for a
                // manual cancel; for example isSure false with isCountDown true gives 2. navi_type
                // is "passengerself_navi" only when mNaviType is 2.
                MapNavOmega.add("pub_map_navi_yaw_maintoside_ex")
                        .add("orderid", mOrderId)
                        .add("confidence", String.valueOf(confidence))
                        .add("type", String.valueOf(2))
                        .add("type_click", String.valueOf(isSure ? 0 : isCountDown ? 2 : 1))
                        .add("navi_type", (mNaviType == 2) ? "passengerself_navi" : "other_navi")
                        .add("dia_version", cacheRoadYawData.dia_version)
                        .add("route_id", mRouteId)
                        .add("trace_id", mTraceId)
                        .add("tripid", navigationPresenter.getTripId())
                        .add("yaw_type", cacheRoadYawData.mainSideYawType)
                        .report();
            }
        });
        if (navRoadYawView != null) {
            navRoadYawView.setVisibility(VISIBLE);
            navRoadYawView.showRoadYawWindow(cacheRoadYawData.confidence, cacheRoadYawData.isMainRoad);
            // The countdown starts only after the window is visible and populated with its
            // confidence and road type.
            navRoadYawView.startTimeTask(countDownTime);
        }
    }

    /**
     * 强制关闭road-yaw弹窗
     *
     * @return 返回true为已成功关闭，否则无需主动移除
     */
    public boolean forceCloseRoadYawWindow() {
        // Returns true only when a yaw window exists and is not GONE; the close it triggers counts
        // as "not sure".
        if (navRoadYawView != null && navRoadYawView.getVisibility() != View.GONE) {
            hideRoadYawWindow(false);
            return true;
        }
        return false;
    }

    public void onMapVisibility(boolean visible) {
        //地图之前处于不可见，现在可见了，这里刷新下导航模块右上角的时间
        if (visible) {
            // Refreshes the status bar clock when the map becomes visible again.
            navStatusBarWidget.updateTime();
        }
    }

    /**
     * 移除road-yaw弹框
     */
    public void hideRoadYawWindow(boolean isSure) {
        if (null != navRoadYawView) {
            navRoadYawView.removeAllCallbacks();
            navRoadYawView.setVisibility(GONE);
            removeViewByParent(navRoadYawView);
            // Clearing the field makes later calls do nothing, so the presenter calls below run
            // once for each window shown.
            navRoadYawView = null;

            // Dereferences the presenter field directly, so initNavigationPresenter must have run
            // before any yaw window is hidden.
            mNavigationPresenter.resetToDefaltZoomBack();
            mNavigationPresenter.switchToYawRoadType(isSure);
        }
    }

    /**
     * 更新GPS信号弱视图
     */
    public void updateGpsSignalView(boolean weak) {
        navStatusBarWidget.setGpsWeak(weak);
        navAllButtonView.onGpsSignalLow(weak);
    }

    public void onGpsStatusChange(int status) {
        navAllButtonView.onGpsStatusChange(status);
        navNormalView.updateNavGpsView(status);
    }

    /**
     * 更新使用右下角按钮状态
     */
    public void updateAllNavBtnStatus(boolean show) {
        // Shows or hides the whole right-side button column as one unit.
        navAllButtonView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 更新移动百变怪平台的view
     */
    public void setNavMjoLayoutVisible(boolean visible) {
        navAllButtonView.setNavMjoLayoutVisible(visible);
    }

    /**
     * 获取移动百变怪平台View显示状态
     * @return true 为显示，false为隐藏
     */
    public boolean getNavMjoLayoutVisible() {
        return navAllButtonView.getNavMjoLayoutVisible();
    }

    public boolean getBigViewVisible() {
        return navBigView.getVisibility() == VISIBLE;
    }

    private void showNormalCardAnimation(final NavAnimationHelper.AnimationEndCallback animationEndCallback,
                                         String source, long showTimes) {
        // No animator is built here: the lane, speed and button state are restored, the callback
        // runs synchronously, and then the voice assistant is updated with the given source.
        MR2Log.i(TAG, "showNormalCardAnimation");
        navAllButtonView.showLaneView();
        navAllButtonView.setSpeedViewVisibility(option != null && option.speedBtnVisible);
        updateAllNavBtnStatus(true);
        if (animationEndCallback != null) {
            animationEndCallback.onAnimationEnd();
        }
        onNormalCardChanged(source, true);
    }

    private void hideNavNormalCardView(String source, boolean isHideAll) {
        MR2Log.i(TAG, "hideNavNormalCardView");
        navAllButtonView.hideLaneView();
        updateAllNavBtnStatus(false);
        doNormalCardHide(source, isHideAll);
    }

    private void doNormalCardHide(String source, boolean isHideAll) {
        // A pending normal-show animation is ended, which jumps it to its final state, before the
        // card is hidden.
        if (normalShowAnimator != null) {
            normalShowAnimator.end();
            normalShowAnimator = null;
        }

        // isHideAll decides whether the voice assistant is updated; the card itself is always
        // hidden.
        if (isHideAll) {
            onNormalCardChanged(source, false);
        }

        navNormalCardView.setVisibility(GONE);
    }

    private void showNavBigVoiceView(boolean visibleStatus, String assistantId,
                                     SimpleDidiVoiceListener simpleDidiVoiceListener,
                                     boolean isAutoWakeUp, IHintSoundPlayDone done, WakeScene wakeScene,
                                     boolean isOpenVoiceAssitant) {
        showSpeedView(true);
        navDdvoiceView.setVisibility(VISIBLE);
        int closeViewHeight = UtilsFunction.dip(getContext(), 52);
        // The context is cast to Activity, so this view must be inflated with an Activity context.
        // The close area is 52 dp tall.
        DidiVoiceViewPresenter didiVoiceViewPresenter = DidiVoiceViewAttachHelper.attachDidiVoiceView((Activity) getContext(),
                navDdvoiceView, true, false, visibleStatus, closeViewHeight, assistantId, simpleDidiVoiceListener, wakeScene, false, isOpenVoiceAssitant);
        // When the assistant is not opened right away, its presenter is only registered with the
        // voice manager for wake-up, together with the auto-wake flag and the hint-done callback.
        if (!isOpenVoiceAssitant) {
            //设置唤醒监听 不启动唤醒
            VoiceManager.getInstance().setDidiVoiceViewPresenter("navi_page", didiVoiceViewPresenter, isAutoWakeUp, done);
        }
    }

    private float getAnimationDistance(View childView, boolean isStart, int defaultValue) {
        // With isStart true the current translationY is returned, so the slide continues from
        // where the view is; otherwise it is minus defaultValue dp, for example 70 dp at density 3
        // gives −210 px.
        return isStart ? childView.getTranslationY() : -UtilsFunction.dip(getContext(), defaultValue);
    }

    private float getAnimationDistanceWithTrueDistance(View childView, boolean isStart, int defaultValue) {
        // Same as getAnimationDistance, but defaultValue is already in pixels, such as
        // bigBitmapHeight.
        return isStart ? childView.getTranslationY() : -defaultValue;
    }

    private void hideNavBigCardView(NavAnimationHelper.AnimationEndCallback animationEndCallback) {
        updateAllNavBtnStatus(false);
        doBigHideAnimator(animationEndCallback);
    }

    /**
     * 大图设置动画
     */
    private void showNavBigCardView() {
        navBigView.setVisibility(View.VISIBLE);
        // The bitmap stays invisible while the info strip slides in, and becomes visible only when
        // that slide ends and its own slide begins.
        navBigBitmapView.setVisibility(View.INVISIBLE);
        navBigShadowBg.setVisibility(View.GONE);
        bigShowAnimatorSet = (AnimatorSet) new NavAnimationHelper()
                .startAnimation(ANIM_TIME_NONE, bigShowAnimatorSet, new NavAnimationHelper.CreateAnimatorCallback() {
                    @Override
                    public Animator onCreateAnimator(boolean isStart) {
                        AnimatorSet animatorSet = new AnimatorSet();

                        Animator bigInfoTranslationYAnimator = ObjectAnimator.ofFloat(navBigInfoView, "translationY",
                                getAnimationDistance(navBigInfoView, isStart, 70), 0.0f);
                        bigInfoTranslationYAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                navBigBitmapView.setVisibility(View.VISIBLE);
                            }
                        });

                        Animator bigBitmapTranslationYAnimator = ObjectAnimator.ofFloat(navBigBitmapView, "translationY",
                                getAnimationDistanceWithTrueDistance(navBigBitmapView, isStart, getNavBigBitmapViewHeight()), 0.0f);

                        // The info strip slides first and the bitmap follows, so the picture
                        // appears to drop out from under the strip.
                        animatorSet.play(bigInfoTranslationYAnimator).before(bigBitmapTranslationYAnimator);
                        return animatorSet;
                    }
                }, new NavAnimationHelper.AnimationEndCallback() {
                    @Override
                    public void onAnimationEnd() {
                        // Once the show finishes, the shadow and the buttons come back and the
                        // field is cleared to mark the animation as done.
                        navBigShadowBg.setVisibility(View.VISIBLE);
                        bigShowAnimatorSet = null;
                        updateAllNavBtnStatus(true);
                    }
                });
        bigShowAnimatorSet.start();
    }

    private void doBigHideAnimator(final NavAnimationHelper.AnimationEndCallback animationEndCallback) {
        final ImageView navBigBitmapImage = navBigBitmapView.getNavBigBitmapView();
        // Captured before the animation so that the end callback recycles the bitmap that was
        // showing when the hide began.
        final BitmapDrawable originBitmapDrawable = UtilsFunction.getImageViewDrawable(navBigBitmapImage);
        navBigShadowBg.setVisibility(View.GONE);
        bigHideAnimatorSet = (AnimatorSet) new NavAnimationHelper()
                .startAnimation(ANIM_TIME_NONE, bigHideAnimatorSet, new NavAnimationHelper.CreateAnimatorCallback() {
                    @Override
                    public Animator onCreateAnimator(boolean isStart) {
                        AnimatorSet animatorSet = new AnimatorSet();

                        Animator bigBitmapTranslationYAnimator =
                                ObjectAnimator.ofFloat(navBigBitmapView, "translationY", 0.0f
                                        , getAnimationDistanceWithTrueDistance(navBigBitmapView, isStart, getNavBigBitmapViewHeight()));

                        Animator bigInfoTranslationYAnimator =
                                ObjectAnimator.ofFloat(navBigInfoView, "translationY", 0.0f,
                                        getAnimationDistance(navBigInfoView, isStart, 70));

                        // The reverse of the show order: the bitmap slides up first, then the info
                        // strip.
                        animatorSet.play(bigBitmapTranslationYAnimator).before(bigInfoTranslationYAnimator);
                        return animatorSet;
                    }
                }, new NavAnimationHelper.AnimationEndCallback() {
                    @Override
                    public void onAnimationEnd() {
                        navBigView.setVisibility(View.GONE);
                        BitmapDrawable curBitmapDrawable = UtilsFunction.getImageViewDrawable(navBigBitmapImage);
                        // The background is cleared only if the image is unchanged, so a picture
                        // set during the animation is left in place.
                        if (curBitmapDrawable != null && curBitmapDrawable == originBitmapDrawable) {
                            MR2Log.i(TAG, "doBigHideAnimator release last drawable");
                            navBigBitmapImage.setBackgroundDrawable(null);
                        }
                        if (originBitmapDrawable != null) {
                            MR2Log.i(TAG, "doBigHideAnimator release last Bitmap");
                            Bitmap mapViewBitmap = originBitmapDrawable.getBitmap();
                            if (mapViewBitmap != null && !mapViewBitmap.isRecycled()) {
                                mapViewBitmap.recycle();
                            }
                        }
                        // Called without a null check, so every caller must pass a callback.
                        animationEndCallback.onAnimationEnd();
                        bigHideAnimatorSet = null;
                    }
                });
        bigHideAnimatorSet.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys change the music stream with sound and the system volume UI, and are
                // consumed.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_PLAY_SOUND
                        | AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_PLAY_SOUND
                        | AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Only the first back-key event acts: it closes an open pass-way dialog, otherwise
                // it triggers the bottom card's close action. Repeated events fall through to the
                // superclass.
                if (event.getRepeatCount() == 0) {
                    if (!PassWayDialog.removeIfExist(getContext())) {
                        navBottomCardView.performCloseClick();
                    }
                    return true;
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isOnKeyDownAction() {
        // True once init has fetched the audio manager.
        return audioManager != null;
    }

    public void setNavigationClickListener(DiDiNavigationContract.INavigationView.NavigationClickListener listener) {
        navigationClickListener = listener;
        if (null != navAllButtonView) {
            navAllButtonView.setNavigationClickListener(listener);
        }
    }

    public void checkMediaVoice(String source, boolean enable) {
        if (getContext() == null || getContext().getApplicationContext() == null) {
            return;
        }
        // Only the disable path does anything: it shows a warning toast and reports "1". With
        // enable true, enableInt stays −1 and nothing is reported.
        int enableInt = -1;
        if (!enable) {
            enableInt = 1;
            SelfDrivingProvider.getToastProvider().showShortWarningToast(getContext().getString(R.string.nav_close_voice_toast_text));
            MR2Log.i(TAG, "checkMediaVoice 关闭导航声音");
        }
        if (enableInt != -1) {
            NavigationOmegaReport.checkMediaVoiceReport(source, String.valueOf(enableInt));
        }
    }

    public void showSpeedView(boolean alert) {
        //此逻辑的设计是，只有当当前界面可以显示速度且配置也配置允许显示时才显示，否则不显示
        navAllButtonView.setSpeedViewVisibility(alert && option != null && option.speedBtnVisible);
    }

    /**
     * 设置大图View布局
     *
     * @param scale 下面计算高度需要的宽高比
     */
    private void resizeBigViewLayout(float scale) {
        // Width is the window width minus 10 dp on each side; for example, 1080 px at density 3
        // gives 1020.
        final int margin = 10;
        int width = UtilsFunction.getWindowWidth(getContext()) - DisplayUtils.dip2px(getContext(),
                margin * 2);

        ViewGroup.LayoutParams layoutParams = navBigBitmapView.getLayoutParams();
        // Rounds width / scale to the nearest pixel; 1020 / 1.6 = 637.5, and adding 0.5 truncates
        // to 638.
        int bitmapHeight = (int) (width / scale + 0.5f);
        // The bitmap view is the picture plus 56 dp, so 638 + 168 = 806 px at density 3; the big
        // container adds 20 dp more, giving 866.
        layoutParams.height = DisplayUtils.dip2px(getContext(), 56) + bitmapHeight;
        navBigBitmapView.setLayoutParams(layoutParams);
        bigBitmapHeight = layoutParams.height;

        ViewGroup.LayoutParams bigViewParams = navBigView.getLayoutParams();
        bigViewParams.height = layoutParams.height + DisplayUtils.dip2px(getContext(), margin * 2);
        navBigView.setLayoutParams(bigViewParams);
        bigviewHeight = bigViewParams.height;

        // The picture size is also written to the static EnlargPicSetting fields, so every reader
        // of those fields sees this view's last resize.
        EnlargPicSetting.whRatio = scale;
        EnlargPicSetting.width = width;
        EnlargPicSetting.height = bitmapHeight;

        MR2Log.i(TAG, "resizeBigViewLayout scale:" + scale + ", width:" + width + ", bh:" + bigBitmapHeight +
         ", " + bigviewHeight + ", bitmapHeight:" + bitmapHeight);
    }

    public void changeNormalToIllegal(String title , String desc) {
        // Any pending big-card hide is cancelled before the illegal-parking text is set and its
        // card slides in.
        curNavCard = NAV_CARD_ILLEGAL;
        cancelBigHideAnim();
        navIllegalParkingTextView.updateIllegalParkingTitle(title, desc);
        hideNavNormalCardView("changeNormalToIllegal", true);
        showIllegalParkingView(null);
    }

    public void changeIllegalToNormal() {
        curNavCard = NAV_CARD_NORMAL;
        // The hide animation is asynchronous, so the callback checks that curNavCard is still
        // normal before it reveals the normal card.
        hideIllegalParkingView(new NavAnimationHelper.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                if (curNavCard != NAV_CARD_NORMAL) {
                    return;
                }
                showNormalCardView();
                showNormalCardAnimation(null, "changeIllegalToNormal", ANIM_TIME_SHOW);
            }
        });
    }

    public void showIllegalParkingView(final NavAnimationHelper.AnimationEndCallback animationEndCallback) {
        MR2Log.i(TAG, "showIllegalParkingView");
        // The card becomes visible before sliding in from −145 dp, or from its current offset when
        // restarted, to 0.
        navIllegalParkingView.setVisibility(View.VISIBLE);
        illegalShowAnimator = (ObjectAnimator) new NavAnimationHelper()
                .startAnimation(ANIM_TIME_SHOW, illegalShowAnimator, new NavAnimationHelper.CreateAnimatorCallback() {
                    @Override
                    public Animator onCreateAnimator(boolean isStart) {
                        return ObjectAnimator.ofFloat(navIllegalParkingView, "translationY",
                                getAnimationDistance(navIllegalParkingView, isStart, 145), 0.0f);
                    }
                }, new NavAnimationHelper.AnimationEndCallback() {
                    @Override
                    public void onAnimationEnd() {
                        MR2Log.i(TAG, "showIllegalParkingView onAnimationEnd");
                        if (animationEndCallback != null) {
                            animationEndCallback.onAnimationEnd();
                        }
                        illegalShowAnimator = null;
                    }
                });
        illegalShowAnimator.start();
        // The lane, speed and button updates run right after the animation starts, not when it
        // ends.
        navAllButtonView.showLaneView();
        navAllButtonView.setSpeedViewVisibility(option != null && option.speedBtnVisible);
        updateAllNavBtnStatus(true);
    }

    public void hideIllegalParkingView(final NavAnimationHelper.AnimationEndCallback animationEndCallback) {
        MR2Log.i(TAG, "hideIllegalParkingView");
        illegalHideAnimator = (ObjectAnimator) new NavAnimationHelper()
                .startAnimation(ANIM_TIME_HIDE, illegalHideAnimator, new NavAnimationHelper.CreateAnimatorCallback() {
                    @Override
                    public Animator onCreateAnimator(boolean isStart) {
                        return ObjectAnimator.ofFloat(navIllegalParkingView, "translationY", 0.0f,
                                getAnimationDistance(navIllegalParkingView, isStart, 145));
                    }
                }, new NavAnimationHelper.AnimationEndCallback() {
                    @Override
                    public void onAnimationEnd() {
                        MR2Log.i(TAG, "hideIllegalParkingView onAnimationEnd");
                        // The card is set to GONE only after it has slid up out of view.
                        navIllegalParkingView.setVisibility(View.GONE);
                        if (animationEndCallback != null) {
                            animationEndCallback.onAnimationEnd();
                        }
                        illegalHideAnimator = null;
                    }
                });
        illegalHideAnimator.start();
    }

    public void audioPermissionForbiden(boolean isShow) {
        // When the Mjo layout is visible the permission hint is skipped; the in-call variant below
        // follows the same rule.
        boolean isVisible = navAllButtonView.isMjoLayoutVisible();
        if (isVisible) {
            return;
        }
        navNormalView.audioPermissionForbiden(isShow);
    }

    public void audioPermissionForbiddenInCallState(boolean isShow) {
        boolean isVisible = navAllButtonView.isMjoLayoutVisible();

        if (isVisible) {
            return;
        }
        navNormalView.audioPermissionForbiddenInCallState(isShow);
    }

    public int getBigmodeTopMargin() {
        // Big-mode top offset is status bar height plus the big container height; for example, 60
        // + 866 = 926 px.
        return StatusBarUtils.getStatusBarHeight(getContext()) + bigviewHeight;
    }

    private int getNavBigBitmapViewHeight() {
        return bigBitmapHeight;
    }

    public void showFastModeTips(String msg, int type) {
        // Uses an empty trip id when no presenter is set.
        String navTripId = mNavigationPresenter != null ? mNavigationPresenter.getTripId() : "";
        navAllButtonView.showFastModeTips(msg, type, navTripId);
    }
    /** 快速路选择View弹出时间 */
    private long fastViewShowTime;

    public void showFastRoadView(ViewGroup view, final boolean show, final long cnt, final String msg, final String chooseNewMsg, final int information_type, final DiDiNavigationContract.INavigationPresenter presenter, final String orderId, final long fastDui) {
        if (view == null) {
            baseBottomWindowViewGroup = this;
        } else {
            baseBottomWindowViewGroup = view;
        }
        // Only one fast-road view exists at a time; an older one is torn down and reported as a
        // wake-scene error before the new one is added.
        if (navFastRoadView != null) {
            navFastRoadView.destroyCountDown();
            navFastRoadView.setVisibility(GONE);
            removeViewByParent(navFastRoadView);
            //唤醒埋点
            AssistantOmegaReport.wakeSceneReportError(3);
        }
        navFastRoadView = new NavFastRoadView(getContext());
        // These are RelativeLayout params aligned to the bottom of the host.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        baseBottomWindowViewGroup.addView(navFastRoadView, lp);
        // Start time used by both click reports to compute seconds on screen with integer
        // division; 4500 ms reports 4.
        fastViewShowTime = System.currentTimeMillis();

        navFastRoadView.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel both drops the dynamic route and rejects the charging route, then reports
                // the close tag or "cancel".
                presenter.cancelDynamicRoute("");
                presenter.rejectChargeRoute();
                DidiNaviOmegaReport.clickFastRoadView(
                        "navi"
                        ,v!= null && v.getTag(R.id.fast_road_view_close_tag) instanceof String ? (String)v.getTag(R.id.fast_road_view_close_tag) : "cancel"
                        , presenter.getTripId()
                        , "charge"
                        , (System.currentTimeMillis() - fastViewShowTime) / 1000
                        , presenter.isInFastNavi() ? "fast" : "normal"
                        ,orderId, true);
            }
        });
        navFastRoadView.setConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.chooseDynamicRoute("");
                showFastModeTips(chooseNewMsg, information_type);
                String defaultTag = "confirm";
                if (v != null && v.getTag() != null) {
                    // A non-null plain tag is cast to boolean, so the view must tag itself only
                    // with a Boolean; true reports "auto" instead of "confirm", and a String close
                    // tag overrides both.
                    boolean isAutoTag = (boolean) v.getTag();
                    if (isAutoTag) {
                        defaultTag = "auto";
                    }
                }

                DidiNaviOmegaReport.clickFastRoadView(
                        "navi"
                        ,v!= null && v.getTag(R.id.fast_road_view_close_tag) instanceof String ? (String)v.getTag(R.id.fast_road_view_close_tag) : defaultTag
                        , presenter.getTripId()
                        , "charge"
                        , (System.currentTimeMillis() - fastViewShowTime) / 1000
                        , presenter.isInFastNavi() ? "fast" : "normal"
                        , orderId, true);
            }
        });
        // The presenter's trip id is passed along with the display data when the view is filled
        // in.
        navFastRoadView.updateFastRoadInfo(show, cnt, msg, "navi", presenter.getTripId(), fastDui);
    }

    public void removeCloseConfirmView() {
        navBottomCardView.hideExitView();
    }

    private void onNormalCardChanged(String source, boolean isShow) {
        MR2Log.i(TAG, "onNormalCardChanged:" + source + ", isShow:" + isShow + "， isAllow:" + mIsAllowVoiceAssist);
        // While the Mjo layout is visible, the voice icon and the assistant are always hidden,
        // whatever the source.
        boolean isVisible = navAllButtonView.isMjoLayoutVisible();
        if (isVisible) {
            updateVoiceAssistBtnStatus(false);
            if (getContext() != null) { // 不显示语音助手icon时隐藏语音助手
                MR2Log.i(TAG, "hideVoiceAssistant mjo is show");
                OrangePresenterFactory.getPresenter("navi_page").onHide();
            }

            return;
        }

        if (mIsAllowVoiceAssist) {
            // When allowed, showing a card shows the icon and the assistant. Hiding a card is
            // ignored in big-picture mode; otherwise the icon is hidden, and the assistant too
            // unless the source is the switch to the big voice card.
            if (isShow) {
                updateVoiceAssistBtnStatus(true);
                MR2Log.i(TAG, "showVoiceAssistant source =" + source);
                OrangePresenterFactory.getPresenter("navi_page").onShow();
            } else {
                if (curNavCard != NAV_CARD_BIGVIEW) {
                    // 大图模式不更新语音助手显示状态
                    updateVoiceAssistBtnStatus(false);
                    if (!source.equals(NORMAL_CHANGE_SOURCE_TOVOICE)) { // 普通全览切换大语音时不隐藏语音助手
                        if (getContext() != null) { // 不显示语音助手icon时隐藏语音助手
                            MR2Log.i(TAG, "hideVoiceAssistant source=" + source);
                            OrangePresenterFactory.getPresenter("navi_page").onHide();
                        }
                    }
                }
            }
        } else {
            updateVoiceAssistBtnStatus(false);
            if (getContext() != null) { // 不显示语音助手icon时隐藏语音助手
                MR2Log.i(TAG, "hideVoiceAssistant not allow");
                OrangePresenterFactory.getPresenter("navi_page").onHide();
            }
        }
    }

    private void removeViewByParent(View view) {
        // Does nothing for a null view or a view with no parent, so repeated removals are
        // harmless.
        if (view != null && view.getParent()!= null) {
            ((ViewGroup)view.getParent()).removeView(view);
            MR2Log.i(TAG, "removeViewByParent");
        }
    }

    private void cancelBigHideAnim() {
        if (bigHideAnimatorSet != null) {
            // Besides cancelling, it hides the shadow and the big container directly, so the
            // hidden state is set without depending on the animation's end callback.
            bigHideAnimatorSet.cancel();
            bigHideAnimatorSet = null;
            navBigShadowBg.setVisibility(View.GONE);
            navBigView.setVisibility(View.GONE);
        }
    }

    private void cancelAllNormalAndBigAnim() {
        if (bigHideAnimatorSet != null) {
            bigHideAnimatorSet.cancel();
            bigHideAnimatorSet = null;
        }
        if (bigShowAnimatorSet != null) {
            bigShowAnimatorSet.cancel();
            bigShowAnimatorSet = null;
        }
        if (normalShowAnimator != null) {
            // The normal-show animator is ended, which completes it, while the other three are
            // cancelled.
            normalShowAnimator.end();
            normalShowAnimator = null;
        }
        if (normalHideAnimator != null) {
            normalHideAnimator.cancel();
            normalHideAnimator = null;
        }
    }

    private int getHighWayResIdForHaitunNormalCard(int resId) {
        int id = resId;
        // Four highway entrance and exit icons are swapped for their haitun variants; any other id
        // is returned unchanged.
        if (resId == R.drawable.nav_high_way_entrance_icon_fast) {
            id = R.drawable.full_nav_high_way_entrance_icon_fast_for_haitun;
        } else if (resId == R.drawable.nav_high_way_exit_icon_fast) {
            id = R.drawable.full_nav_high_way_exit_icon_fast_for_haitun;
        } else if (resId == R.drawable.nav_high_way_entrance_icon) {
            id = R.drawable.full_nav_high_way_entrance_icon_for_haitun;
        } else if (resId == R.drawable.nav_high_way_exit_icon) {
            id = R.drawable.full_nav_high_way_exit_icon_for_haitun;
        }
        return id;
    }

    /**
     * 通过语音选择可选路线
     */
    public void voiceChooseDynamicRoute() {
        // Each voice command does nothing when its popup has never been created.
        if (null != navDynamicView) {
            navDynamicView.voiceChooseDynamicRoute();
        }
    }

    /**
     * 通过语音取消可选路线
     */
    public void voiceCancelDynamicRoute() {
        if (null != navDynamicView) {
            navDynamicView.voiceCancelDynamicRoute();
        }
    }

    /**
     * 通过语音选择快速路
     */
    public void voiceChooseFastRoad() {
        if (null != navFastRoadView) {
            navFastRoadView.voiceChooseFastRoad();
        }
    }

    /**
     * 通过语音取消快速路
     */
    public void voiceCancelFastRoad() {
        if (null != navFastRoadView) {
            navFastRoadView.voiceCancelFastRoad();
        }
    }

    private OuterListener outerListener;
    public void setOuterListener(OuterListener outerListener) {
        this.outerListener = outerListener;
    }

    public void showNormalCardView() {
        // Each show method makes its own container visible and sets the other top containers to
        // GONE, so only one top card shows; only this one also updates the voice assistant.
        navNormalCardView.setVisibility(View.VISIBLE);
        onNormalCardChanged("showNormalCardView", true);
        navRoadNetCardView.setVisibility(View.GONE);
        navBigView.setVisibility(View.GONE);
        navDdvoiceView.setVisibility(View.GONE);
        navIllegalParkingView.setVisibility(View.GONE);
    }

    public void showBigView() {
        navBigView.setVisibility(View.VISIBLE);
        navNormalCardView.setVisibility(View.GONE);
        navRoadNetCardView.setVisibility(View.GONE);
        navDdvoiceView.setVisibility(View.GONE);
        navIllegalParkingView.setVisibility(View.GONE);
    }

    public void showRoadNetCardView() {
        navRoadNetCardView.setVisibility(View.VISIBLE);
        navBigView.setVisibility(View.GONE);
        navNormalCardView.setVisibility(View.GONE);
        navDdvoiceView.setVisibility(View.GONE);
        navIllegalParkingView.setVisibility(View.GONE);
    }
}
