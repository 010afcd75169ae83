/*
 * Builds and drives the landscape overview card of the navigation screen: the current turn icon,
 * distance and road name, an optional next-turn hint, a GPS status label, a voice assistant
 * button, and a bottom strip that alternates between remaining time/distance and arrival time.
 * init inflates the layout, looks up every child view, applies the current skin and starts a timer
 * that swaps the two bottom-strip layouts every five seconds until onDestory cancels it. Callers
 * push navigation data through the public update methods. The voice button's visibility and icon
 * come from stored permission, call and allow flags, and skin changes re-run updateSkin against
 * the stored provider.
 */
package com.didi.nav.ui.widget.full.landscape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.map.sdk.assistant.PermissionChecker;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.skin.SkinLinearLayout;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.ui.R;
import com.didi.nav.ui.widget.skin.FullNavDaySkinProvider;
import com.didi.sdk.util.ToastHelper;

/**
 * 全览模式下，默认的信息显示View
 *
 */
public class FullNavNormalCardLSView extends SkinLinearLayout {

    private static final String TAG = "FullNavNormalCardLSView";

    private TextView navDistanceNowTextView;

    private TextView navDistanceUnitTextView;

    private TextView navDistanceTextView;

    private TextView navNormalRoadNameTextView;

    private TextView navGpsView;

    private ImageView navNormalHighWayView;

    private ImageView navVoiceAssistBtn;

    private ImageView navNormalDirectionImage;

    private TextView fullnavi_bottom_card_ArriveDay,fullnavi_bottom_card_ArriveDay2;
    private TextView fullnavi_bottom_card_ArriveTime;
    private TextView fullnavi_bottom_card_EdaValue,fullnavi_bottom_card_EdaUnit,fullnavi_bottom_card_EdaUnit_Left;
    private TextView fullnavi_bottom_card_EtaValue_hour,fullnavi_bottom_card_EtaValue_minute,fullnavi_bottom_card_EtaUnit_hour,fullnavi_bottom_card_EtaUnit_minute;
    private TextView fullnavi_bottom_card_LightCntText;
    private ImageView fullnavi_bottom_card_LightCntIcon;
    private View fullnavi_bottom_card_yuji_layout, fullnavi_bottom_card_EtaEdaLayout;

    private TextView navBigRoadNext;
    private ImageView navBigNextDirectionImage;

    private boolean isAllowVoiceAssist;// 能否显示语音助手;
    private boolean isRecordPermissionForbidden;// 无权限
    private boolean isInCallState;// 通话中;
    private PermissionChecker permissionChecker;

    /**
     * Starts as the day skin; onSkin replaces it, and later icon, colour and fast-mode lookups
     * read whichever provider is stored here.
     */
    private SkinProvider skinProvider = FullNavDaySkinProvider.getInstance();

    /**
     * The last type passed to updateNavGpsView other than -1, kept so updateSkin can restyle the
     * label after a skin change; it stays -1 until the first real type arrives.
     */
    private int gpsType = -1; // -1不显示gps讯号，0正常，1弱，2智能
    /**
     * -1 means no route data has arrived yet; getETAText and getEDAText return an empty string
     * while their cache is still -1.
     */
    private int cacheETA = -1;//记录ETA/EDA
    private int cacheEDA = -1;
    /**
     * Delay in milliseconds between automatic swaps of the ETA/EDA layout and the arrival-time
     * layout.
     */
    private int CHANGE_EDAETA_TIME = 5 * 1000;//切换时间

    public FullNavNormalCardLSView(Context context) {
        this(context, null);
    }

    public FullNavNormalCardLSView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FullNavNormalCardLSView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void updateDirectionImage(Bitmap directionImage) {
        navNormalDirectionImage.setImageBitmap(directionImage);
    }

    /**
     * A null bitmap means there is no next turn: the hint views are hidden and the road name is
     * centred in its parent with up to two lines. A bitmap shows the hint and moves the road name
     * above center_vertical_line with a single line, so it does not overlap the hint below. The
     * cast requires the road name view's parent to be a RelativeLayout.
     */
    public void updateNextDirection(Bitmap nextDirectionImage) {
        if (nextDirectionImage == null) {
            navBigRoadNext.setVisibility(View.GONE);
            navBigNextDirectionImage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams navNormalRoadNameTextViewParams = (RelativeLayout.LayoutParams) navNormalRoadNameTextView.getLayoutParams();
            navNormalRoadNameTextViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // Passing 0 clears the ABOVE anchor that the other branch may have set earlier, so the
            // centring rule alone positions the view.
            navNormalRoadNameTextViewParams.addRule(RelativeLayout.ABOVE, 0);
            navNormalRoadNameTextView.setLayoutParams(navNormalRoadNameTextViewParams);
            navNormalRoadNameTextView.setMaxLines(2);
        } else {
            navBigRoadNext.setVisibility(View.VISIBLE);
            navBigNextDirectionImage.setVisibility(View.VISIBLE);
            navBigNextDirectionImage.setImageBitmap(nextDirectionImage);
            RelativeLayout.LayoutParams navNormalRoadNameTextViewParams = (RelativeLayout.LayoutParams) navNormalRoadNameTextView.getLayoutParams();
            // Clears the centring rule that the null branch may have set, since it would conflict
            // with the ABOVE anchor.
            navNormalRoadNameTextViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            navNormalRoadNameTextViewParams.addRule(RelativeLayout.ABOVE, R.id.center_vertical_line);
            navNormalRoadNameTextView.setLayoutParams(navNormalRoadNameTextViewParams);
            navNormalRoadNameTextView.setMaxLines(1);
        }
    }

    @Override
    public void onSkin(SkinProvider provider) {
        super.onSkin(provider);
        // Stored before updateSkin so that the icon and GPS lookups it triggers read the new
        // provider.
        this.skinProvider = provider;
        updateSkin();
    }

    /**
     * Re-applies skin colours and icons to every themed child view; called once from init and
     * again on every skin change, so the child views must already be found.
     */
    private void updateSkin() {
        //pager1 下一转弯信息文字配色
        navDistanceTextView.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));
        navDistanceNowTextView.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));
        navDistanceUnitTextView.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));
        navNormalRoadNameTextView.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));

        //更新语音助手皮肤
        ImageView navVoiceAssistBtn = this.navVoiceAssistBtn;
        // Only the icon is refreshed here; visibility is decided by the voice-assist show and hide
        // methods.
        if (navVoiceAssistBtn != null){
            navVoiceAssistBtn.setImageResource(getVoiceAssisIcon());
        }

        //更新GPS
        updateNavGpsView(gpsType);

        int color = getNavColor(skinProvider.getResourceInt("FULL_NAV_LANDSCAPE_BOTTOM_CARD_TEXT_COLOR"));
        fullnavi_bottom_card_ArriveTime.setTextColor(color);
        fullnavi_bottom_card_ArriveDay.setTextColor(color);
        fullnavi_bottom_card_ArriveDay2.setTextColor(color);
        fullnavi_bottom_card_EdaValue.setTextColor(color);
        fullnavi_bottom_card_EtaValue_hour.setTextColor(color);
        fullnavi_bottom_card_EtaValue_minute.setTextColor(color);
        fullnavi_bottom_card_LightCntText.setTextColor(color);

        fullnavi_bottom_card_EdaUnit.setTextColor(color);
        fullnavi_bottom_card_EtaUnit_hour.setTextColor(color);
        fullnavi_bottom_card_EtaUnit_minute.setTextColor(color);
        fullnavi_bottom_card_EdaUnit_Left.setTextColor(color);

        fullnavi_bottom_card_LightCntIcon.setImageResource(skinProvider.getResourceInt("FULL_NAV_LANDSCAPE_BOTTOM_CARD_LIGHT_CNT_ICON"));
    }


    /**
     * Returns the no-microphone icon when either the call flag or the record-forbidden flag is
     * set, otherwise the normal icon, both taken from the current skin.
     */
    private int getVoiceAssisIcon(){
        if(isInCallState || isRecordPermissionForbidden){ // 通话中或禁止录音时不能使用语音助手
            return skinProvider.getResourceInt("FULL_NAV_LANDSCAPE_BTN_DIVOICE_ICON_NO_MICP_DRAWABLE");
        }
        return skinProvider.getResourceInt("FULL_NAV_LANDSCAPE_BTN_DIVOICE_ICON_DRAWABLE");
    }

    /**
     * 昼夜模式下颜色
     *
     * @param colorint 颜色资源id
     */
    private int getNavColor(int colorint) {
        // The skin provider returns colour resource ids, and this resolves such an id to an ARGB
        // colour.
        return getContext().getResources().getColor(colorint);
    }

    /**
     * With nowDistance true only the "now" label stays visible and the number and unit are hidden;
     * otherwise the reverse. The distance text is set in either case so it is current when shown.
     */
    public void updateNextDistance(boolean nowDistance, String distance, String unit) {
        navDistanceNowTextView.setVisibility(nowDistance ? View.VISIBLE : View.GONE);
        navDistanceUnitTextView.setVisibility(nowDistance ? View.GONE : View.VISIBLE);
        navDistanceTextView.setVisibility(nowDistance ? View.GONE : View.VISIBLE);
        navDistanceTextView.setText(distance);
        // The unit is rewritten only when it differs from the displayed text; the text stored has
        // every "后" character removed.
        if (!unit.equals(navDistanceUnitTextView.getText().toString()))
            navDistanceUnitTextView.setText(unit.replace("后", ""));
    }

    public void updateDirectionText(String icon) {
    }

    /**
     * Sets the icon even when hiding, so a later updateHighWayStatus(int) call finds the view
     * hidden and leaves it alone.
     */
    public void updateHighWayStatus(boolean isHighWay, int directionIcon) {
        navNormalHighWayView.setImageResource(directionIcon);
        navNormalHighWayView.setVisibility(isHighWay ? View.VISIBLE : View.GONE);
    }

    /**
     * Swaps the icon only while the highway view is already shown; it never makes the view
     * visible.
     */
    public void updateHighWayStatus(int directionIcon) {
        if (navNormalHighWayView.getVisibility() == View.VISIBLE)
            navNormalHighWayView.setImageResource(directionIcon);
    }

    public void updateNextRoadName(String roadName) {
        navNormalRoadNameTextView.setText(roadName);
    }

    /**
     * Order matters: the layout must be inflated before any findViewById, the views must exist
     * before updateSkin, and the first swap is posted last, five seconds after construction.
     */
    private void init() {
        inflate(getContext(), R.layout.didinavi_full_landscape_normal_card_view, this);
        setOrientation(LinearLayout.VERTICAL);

        navNormalDirectionImage = (ImageView) findViewById(R.id.navNormalDirectionImage);
        navDistanceNowTextView = (TextView) findViewById(R.id.navDistanceNowTextView);
        navDistanceUnitTextView = (TextView) findViewById(R.id.navDistanceUnitTextView);
        navDistanceTextView = (TextView) findViewById(R.id.navDistanceTextView);
        navNormalHighWayView = (ImageView) findViewById(R.id.navNormalHighWayView);
        navNormalRoadNameTextView = (TextView) findViewById(R.id.navNormalRoadNameTextView);
        navGpsView = (TextView) findViewById(R.id.navGpsView);
        navVoiceAssistBtn = (ImageView) findViewById(R.id.navVoiceAssisBtn);

        navBigRoadNext = (TextView) findViewById(R.id.navBigRoadNext);
        navBigNextDirectionImage = (ImageView) findViewById(R.id.navBigNextDirectionImage);

        // The highway icon, voice button and next-turn hint start hidden until their update
        // methods decide otherwise.
        navNormalHighWayView.setVisibility(GONE);
        navVoiceAssistBtn.setVisibility(GONE);
        navBigRoadNext.setVisibility(GONE);
        navBigNextDirectionImage.setVisibility(GONE);

        navDistanceTextView.getPaint().setFakeBoldText(true);
        navDistanceNowTextView.getPaint().setFakeBoldText(true);
        navDistanceUnitTextView.getPaint().setFakeBoldText(true);
        navNormalRoadNameTextView.getPaint().setFakeBoldText(true);



        fullnavi_bottom_card_yuji_layout = findViewById(R.id.fullnavi_bottom_card_yuji_layout);
        fullnavi_bottom_card_EtaEdaLayout = findViewById(R.id.fullnavi_bottom_card_EtaEdaLayout);

        fullnavi_bottom_card_ArriveDay = (TextView) findViewById(R.id.fullnavi_bottom_card_ArriveDay);
        fullnavi_bottom_card_ArriveDay2 = (TextView) findViewById(R.id.fullnavi_bottom_card_ArriveDay2);

        fullnavi_bottom_card_ArriveTime = (TextView) findViewById(R.id.fullnavi_bottom_card_ArriveTime);
        fullnavi_bottom_card_EtaValue_hour = (TextView) findViewById(R.id.fullnavi_bottom_card_EtaValue_hour);
        fullnavi_bottom_card_EtaUnit_hour = (TextView) findViewById(R.id.fullnavi_bottom_card_EtaUnit_hour);
        fullnavi_bottom_card_EtaValue_minute = (TextView) findViewById(R.id.fullnavi_bottom_card_EtaValue_minute);
        fullnavi_bottom_card_EtaUnit_minute = (TextView) findViewById(R.id.fullnavi_bottom_card_EtaUnit_minute);


        fullnavi_bottom_card_EdaValue = (TextView) findViewById(R.id.fullnavi_bottom_card_EdaValue);
        fullnavi_bottom_card_EdaUnit = (TextView) findViewById(R.id.fullnavi_bottom_card_EdaUnit);
        fullnavi_bottom_card_EdaUnit_Left = (TextView) findViewById(R.id.fullnavi_bottom_card_EdaUnit_Left);
        fullnavi_bottom_card_LightCntText = (TextView) findViewById(R.id.fullnavi_bottom_card_LightCntText);
        fullnavi_bottom_card_LightCntIcon = (ImageView) findViewById(R.id.fullnavi_bottom_card_LightCntIcon);


        fullnavi_bottom_card_ArriveDay.getPaint().setFakeBoldText(true);
        fullnavi_bottom_card_ArriveDay2.getPaint().setFakeBoldText(true);
        fullnavi_bottom_card_ArriveTime.getPaint().setFakeBoldText(true);
        fullnavi_bottom_card_EdaUnit_Left.getPaint().setFakeBoldText(true);
        fullnavi_bottom_card_EdaUnit.getPaint().setFakeBoldText(true);
        fullnavi_bottom_card_EtaUnit_hour.getPaint().setFakeBoldText(true);
        fullnavi_bottom_card_EtaUnit_minute.getPaint().setFakeBoldText(true);
        fullnavi_bottom_card_EdaValue.getPaint().setFakeBoldText(true);
        fullnavi_bottom_card_EtaValue_hour.getPaint().setFakeBoldText(true);
        fullnavi_bottom_card_EtaValue_minute.getPaint().setFakeBoldText(true);
        fullnavi_bottom_card_LightCntText.getPaint().setFakeBoldText(true);
        //初始EDAETA状况
        fullnavi_bottom_card_yuji_layout.setVisibility(View.GONE);
        fullnavi_bottom_card_EtaEdaLayout.setVisibility(View.VISIBLE);

        //切换edaeta
        findViewById(R.id.fullnavi_bottom_card_edayuji_Layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the pending timed swap before swapping by hand; changeEdaEtaVisible posts
                // a new one, so without this removal two swaps would stay queued and the layouts
                // would flip twice as often.
                removeCallbacks(changeEdaEtaVisibleRunnable);
                changeEdaEtaVisible();
            }
        });

        permissionChecker = new PermissionChecker(getContext());
        updateSkin();
        postDelayed(changeEdaEtaVisibleRunnable, CHANGE_EDAETA_TIME);
    }

    /**
     * Type 1 shows the weak-signal tip and type 2 the smart-positioning tip, in red and yellow
     * respectively unless the skin is in fast mode, which keeps the white icon and colour. Any
     * other type except -1 clears the text and uses white. -1 returns at once, leaving both the
     * label and the stored gpsType unchanged.
     */
    public void updateNavGpsView(int type) {
        if (type == -1) {
            return;
        }
        //记录gpsType
        gpsType = type;

        String navGpsText = "";
        int iconId = R.drawable.full_nav_status_bar_gps_white;
        int colorId = R.color.white;
        boolean isFastMode = skinProvider.getisFastMode();

        switch (type) {
            case 1: // 信号弱
                navGpsText = getContext().getResources().getString(R.string.didinav_gps_weak_tip);
                if (!isFastMode) {
                    iconId = R.drawable.full_nav_status_bar_gps_red;
                    colorId = R.color.didi_nav_gps_tip_red_color;
                }
                break;
            case 2: // 智能
                navGpsText = getContext().getResources().getString(R.string.didinav_gps_intelligence_tip);
                if (!isFastMode) {
                    iconId = R.drawable.full_nav_status_bar_gps_yellow;
                    colorId = R.color.didi_nav_gps_tip_yellow_color;
                }
                break;
            default:
                break;
        }
        navGpsView.setTextColor(getContext().getResources().getColor(colorId));
        navGpsView.setText(navGpsText);
        Drawable drawable = getContext().getResources().getDrawable(iconId);
        int size = UtilsFunction.dip(getContext(), 13);
        // setCompoundDrawables uses the drawable's own bounds, so they are set first to a 13dp
        // square; without bounds the icon would not be drawn at a usable size.
        drawable.setBounds(0, 0, size, size);
        navGpsView.setCompoundDrawablePadding(UtilsFunction.dip(getContext(), 2));
        navGpsView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Wraps the caller's listener: a forbidden record permission shows a toast first, an active
     * call shows a different toast, and only when neither flag is set does the click reach the
     * caller. Nothing is attached if the button view was not found.
     */
    public void setVoiceIconClickListener(final View.OnClickListener listener) {
        if (navVoiceAssistBtn != null) {
            navVoiceAssistBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(isRecordPermissionForbidden){
                        ToastHelper.showShortInfo(getContext(),"请先在系统设置中打开麦克风权限");
                    }else if(isInCallState){
                        ToastHelper.showShortInfo(getContext(),"当前通话状态，无法使用语音助手");
                    }else{
                        listener.onClick(v);
                    }
                }
            });
        }
    }
    /** 语音助手按钮显示逻辑
     * 1. 如果没有录音权限，不显示语音助手按钮
     * @param hasAllowAudioPermission
     */
    public void updateVoiceAssistBtnStatus(boolean hasAllowAudioPermission,boolean isApkSupport){
        // The button is shown only when both arguments are true, and setNavVoiceAssistBtnShow also
        // requires the runtime record permission.
        if (hasAllowAudioPermission) {
            if (isApkSupport) {
                setNavVoiceAssistBtnShow();
            } else {
                setNavVoiceAssistBtnHide();
            }
        }else{
            setNavVoiceAssistBtnHide();
        }
    }


    /**
     * Stores the local allow flag that the permission and call callbacks also check before
     * re-showing the button.
     */
    public void setIsAllowVoiceAssist(boolean isAllowVoiceAssist) {
        this.isAllowVoiceAssist = isAllowVoiceAssist;
        if(isAllowVoiceAssist){
            setNavVoiceAssistBtnShow();
        }else{
            setNavVoiceAssistBtnHide();
        }
    }

    /**
     * Hides instead of showing when the permission checker reports no record permission, so a true
     * allow flag alone cannot reveal the button.
     */
    private void setNavVoiceAssistBtnShow(){
        if (navVoiceAssistBtn != null){
            if(hasRecordPermission()){
                if (navVoiceAssistBtn.getVisibility() != VISIBLE)
                    navVoiceAssistBtn.setVisibility(VISIBLE);
            }else{
                setNavVoiceAssistBtnHide();
            }
        }
    }

    /**
     * Returns false when no checker exists; the checker is created near the end of init.
     */
    private boolean hasRecordPermission() {
        if (permissionChecker != null) {
            return permissionChecker.hasRecordPermission();
        }
        return false;
    }

    private void setNavVoiceAssistBtnHide(){
        if (navVoiceAssistBtn != null && navVoiceAssistBtn.getVisibility() != GONE)
            navVoiceAssistBtn.setVisibility(GONE);
    }

    /**
     * Clears the call flag and stores the permission flag. If both the saved setting and the local
     * allow flag are true, the button is shown without a permission check, so with the flag set it
     * appears with the no-microphone icon and its click shows a toast.
     */
    public void audioPermissionForbiden(boolean isAudioPermissionForbiden){
        isInCallState = false;
        isRecordPermissionForbidden = isAudioPermissionForbiden;
        if (navVoiceAssistBtn != null && HaiTunMapSettingManager.getInstance(getContext()).getIsAllowVoiceAssist() && isAllowVoiceAssist) {
            navVoiceAssistBtn.setVisibility(VISIBLE);
            navVoiceAssistBtn.setImageResource(getVoiceAssisIcon());
        }
    }

    /**
     * Entering a call only swaps in the no-microphone icon and leaves visibility as it is; leaving
     * a call re-shows the button with the normal icon, but only when both allow flags are true.
     */
    public void audioPermissionForbiddenInCallState(boolean isAudioPermissionForbiddenInCallState){
        isInCallState = isAudioPermissionForbiddenInCallState;
        if (navVoiceAssistBtn != null) {
            if(isAudioPermissionForbiddenInCallState) {
                navVoiceAssistBtn.setImageResource(getVoiceAssisIcon());
            } else if (HaiTunMapSettingManager.getInstance(getContext()).getIsAllowVoiceAssist() && isAllowVoiceAssist) {
                navVoiceAssistBtn.setVisibility(VISIBLE);
                navVoiceAssistBtn.setImageResource(getVoiceAssisIcon());
            }
        }
    }


    // 更新eta和eda
    public void updateEtaEda(int routeEta, int routeEda){
        //设置EDA
        cacheEDA = routeEda;
        // Cached so the text getters can rebuild the same values later without new route data.
        cacheETA = routeEta;

        fullnavi_bottom_card_EdaValue.setText(UtilsFunction.getEdaValue(routeEda));
        fullnavi_bottom_card_EdaUnit.setText(UtilsFunction.getEdaUnit(routeEda));
        //设置ETA
        int naviEtaValue[] = UtilsFunction.getNaviEtaValue(routeEta);
        // The first element returned by getNaviEtaValue drives the hour fields and the second the
        // minute fields; a value of zero or less hides that pair. For example {0, 25} hides the
        // hour fields and shows 25 in the minute field.
        if(naviEtaValue[0] <= 0){
            fullnavi_bottom_card_EtaValue_hour.setVisibility(View.GONE);
            fullnavi_bottom_card_EtaUnit_hour.setVisibility(View.GONE);
        }else{
            fullnavi_bottom_card_EtaValue_hour.setVisibility(View.VISIBLE);
            fullnavi_bottom_card_EtaUnit_hour.setVisibility(View.VISIBLE);
            fullnavi_bottom_card_EtaValue_hour.setText(String.valueOf(naviEtaValue[0]));
        }

        if(naviEtaValue[1] <= 0){
            fullnavi_bottom_card_EtaUnit_minute.setVisibility(View.GONE);
            fullnavi_bottom_card_EtaValue_minute.setVisibility(View.GONE);
        }else{
            fullnavi_bottom_card_EtaUnit_minute.setVisibility(View.VISIBLE);
            fullnavi_bottom_card_EtaValue_minute.setVisibility(View.VISIBLE);
            fullnavi_bottom_card_EtaValue_minute.setText(String.valueOf(naviEtaValue[1]));
        }


        //设置 到达的时间
        updateArriveTime(routeEta);
    }

    // 设置到达的时间
    public void updateArriveTime(int routeEta){
        // The first returned string fills the day label and the second the time label.
        String[] lightNaviArriveTime = UtilsFunction.getLightNaviArriveTime(routeEta);
        fullnavi_bottom_card_ArriveDay.setText(lightNaviArriveTime[0]);
        fullnavi_bottom_card_ArriveTime.setText(lightNaviArriveTime[1]);
    }

    // 设置前方红绿灯数
    public void updateRouteLightCnt(int routeLightCnt){
        MR2Log.i("updateRouteLightCnt", "lightCnt:" + routeLightCnt);
        // The count is written even when it is zero or less; in that case the text and icon are
        // hidden together.
        fullnavi_bottom_card_LightCntText.setText(String.valueOf(routeLightCnt));
        if(routeLightCnt > 0){
            fullnavi_bottom_card_LightCntText.setVisibility(View.VISIBLE);
            fullnavi_bottom_card_LightCntIcon.setVisibility(View.VISIBLE);
        }else{
            fullnavi_bottom_card_LightCntText.setVisibility(View.GONE);
            fullnavi_bottom_card_LightCntIcon.setVisibility(View.GONE);
        }
    }

    public String getFormatETAText(){
        // Joins the two parts returned for the cached ETA into one string; unlike getETAText there
        // is no check for the -1 placeholder.
        String[] lightNaviArriveTime = UtilsFunction.getLightNaviArriveTime("", cacheETA);
        return lightNaviArriveTime[0] + lightNaviArriveTime[1];
    }

    public String getETAText(){
        MR2Log.i(TAG,"getETAText cacheETA="+cacheETA);
        if(cacheETA == -1) {
            return "";
        }
        // Hours and minutes are appended only when positive, so {1, 5} gives "1小时5分钟", {2, 0}
        // gives "2小时" and {0, 0} gives an empty string.
        int naviEtaValue[] = UtilsFunction.getNaviEtaValue(cacheETA);
        StringBuilder etaBuilder = new StringBuilder();
        if (naviEtaValue[0] > 0) {
            etaBuilder.append(naviEtaValue[0]);
            etaBuilder.append("小时");
        }
        if (naviEtaValue[1] > 0) {
            etaBuilder.append(naviEtaValue[1]);
            etaBuilder.append("分钟");
        }
        return etaBuilder.toString();
    }

    public String getEDAText(){
        MR2Log.i(TAG,"getEDAText cacheEDA="+cacheEDA);
        if(cacheEDA == -1) {
            return "";
        }
        // Joins the same value and unit strings that updateEtaEda shows on screen.
        return UtilsFunction.getEdaValue(cacheEDA)+UtilsFunction.getEdaUnit(cacheEDA);
    }

    /**
     * Removes the pending swap; since each swap re-posts itself, the five-second cycle would
     * otherwise keep running after the owner is done with the view.
     */
    public void onDestory(){
        removeCallbacks(changeEdaEtaVisibleRunnable);
    }

    private Runnable changeEdaEtaVisibleRunnable = new Runnable() {
        @Override
        public void run() {
            changeEdaEtaVisible();
        }
    };

    /**
     * Cancels any running animation on either layout, then reads the arrival-time layout's
     * visibility to choose the direction: if it is visible it fades out and the ETA/EDA layout
     * fades in, otherwise the reverse. The hide animation only sets GONE when it ends, so a layout
     * being hidden still counts as visible until then. Each call re-posts itself, which keeps the
     * cycle going.
     */
    private void changeEdaEtaVisible() {
        Animation yujiAnimation = fullnavi_bottom_card_yuji_layout.getAnimation();
        Animation etaEdaAnimation = fullnavi_bottom_card_EtaEdaLayout.getAnimation();
        if (yujiAnimation != null) {
            yujiAnimation.cancel();
        }
        if (etaEdaAnimation != null) {
            etaEdaAnimation.cancel();
        }
        if (fullnavi_bottom_card_yuji_layout.getVisibility() == View.VISIBLE) {
            //显示当前ETA/EDA
            startHideAnim(fullnavi_bottom_card_yuji_layout);
            startShowAnim(fullnavi_bottom_card_EtaEdaLayout);
        } else {
            //显示的到达时间
            startHideAnim(fullnavi_bottom_card_EtaEdaLayout);
            startShowAnim(fullnavi_bottom_card_yuji_layout);
        }
        postDelayed(changeEdaEtaVisibleRunnable, CHANGE_EDAETA_TIME);
    }

    /**
     * The view is made visible before the animation starts, so the fade-in is seen and the
     * visibility check in changeEdaEtaVisible treats it as shown at once.
     */
    private void startShowAnim(View view) {
        view.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.full_nav_landscape_edaeta_show);
        view.startAnimation(anim);
    }

    /**
     * The view stays visible while the hide animation runs and becomes GONE only in
     * onAnimationEnd, so it takes up space until the fade-out ends.
     */
    private void startHideAnim(final View view) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.full_nav_landscape_edaeta_hide);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }
}
