/*
 * Draws the bottom card of the full-screen navigation view and manages its state. init inflates
 * the layout, looks up every child view once and colors them from a skin provider, which onSkin
 * can swap and reapply. updateEtaEda is the main data path: it caches the remaining time and
 * distance, fills the hour, minute and distance texts, and decides together with
 * updateRouteLightCnt whether the traffic-light count still fits. The cached values also drive
 * resetEtaEdaInfo and the text getters. The exit and settings buttons only forward host listeners,
 * and the embedded close-confirm panel is shown, hidden and destroyed through this card.
 */
package com.didi.nav.ui.widget.full.portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinRelativeLayout;
import com.didi.nav.ui.R;
import com.didi.nav.ui.widget.skin.FullNavDaySkinProvider;

/**
 * Nav模块主状态Bottom卡片
 */
public class FullNavBottomCardView extends SkinRelativeLayout {

    public static final String STR_RESIDUE = "剩余";
    private final static String TAG = "fullnavbottomcard";
    private ImageView imgBg;
    private TextView fullnavi_bottom_card_exit;
    private TextView fullnavi_bottom_card_setting;
    private TextView fullnavi_bottom_card_ArriveDay;
    private TextView fullnavi_bottom_card_ArriveDay2;
    private TextView fullnavi_bottom_card_ArriveTime;
    private TextView fullnavi_bottom_card_EtaValue_hour;
    private TextView fullnavi_bottom_card_EtaUnit_hour;
    private TextView fullnavi_bottom_card_EtaValue_minute;
    private TextView fullnavi_bottom_card_EtaUnit_minute;
    private TextView fullnavi_bottom_card_EdaValue;
    private TextView fullnavi_bottom_card_EdaUnit;
    private TextView fullnavi_bottom_card_EdaUnit_Left;
    private View fullnavi_bottom_card_line_left;
    private View fullnavi_bottom_card_line_right;

    private TextView fullnavi_bottom_card_LightCntText;
    private ImageView fullnavi_bottom_card_LightCntIcon;

    private View fullnavi_bottom_card_yuji_layout;
    private View fullnavi_bottom_card_EtaEdaLayout;

    /**
     * lightCnt and disableLight are combined in onLightVisibleChanged, so either a new count or a
     * new time layout can change whether the light count is visible.
     */
    private int lightCnt;
    private boolean disableLight;

    /**
     * -1 means no value has arrived yet; resetEtaEdaInfo, getETAText and getEDAText all check this
     * sentinel before using the cache.
     */
    private int cacheETA = -1;
    private int cacheEDA = -1;

    private FullNavCloseConfirmView fullNavCloseConfirmView;

    /**
     * Day skin is the default until onSkin supplies another provider; updateSkin always reads this
     * field.
     */
    private SkinProvider skinProvider = FullNavDaySkinProvider.getInstance();

    public FullNavBottomCardView(Context context) {
        this(context, null);
    }

    public FullNavBottomCardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FullNavBottomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onSkin(SkinProvider skinProvider) {
        super.onSkin(skinProvider);
        // Stored before updateSkin runs, because updateSkin reads the field rather than the
        // parameter.
        this.skinProvider = skinProvider;
        updateSkin();
    }

    private void updateSkin() {
        // Each skin key resolves to a resource id; image and background ids are applied directly,
        // while text colors are resolved through getNavColor.
        imgBg.setImageResource(skinProvider.getResourceInt("FULL_NAV_BOTTOM_CARD_BG"));

        int navColor = skinProvider.getResourceInt("FULL_NAV_BOTTOM_CARD_BTN_TEXT_COLOR");
        fullnavi_bottom_card_exit.setTextColor(getNavColor(navColor));
        fullnavi_bottom_card_setting.setTextColor(getNavColor(navColor));

        int lineBg = skinProvider.getResourceInt("FULL_NAV_BOTTOM_CARD_LINE_BG");
        fullnavi_bottom_card_line_left.setBackgroundResource(lineBg);
        fullnavi_bottom_card_line_right.setBackgroundResource(lineBg);

        fullnavi_bottom_card_ArriveTime.setTextColor(getNavColor(skinProvider.getResourceInt("FULL_NAV_BOTTOM_CARD_ARRIVE_TEXT_COLOR")));
        fullnavi_bottom_card_ArriveDay.setTextColor(getNavColor(skinProvider.getResourceInt("FULL_NAV_BOTTOM_CARD_ARRIVE_TEXT_SUB_COLOR")));
        fullnavi_bottom_card_ArriveDay2.setTextColor(getNavColor(skinProvider.getResourceInt("FULL_NAV_BOTTOM_CARD_ARRIVE_TEXT_SUB_COLOR")));

        int itemTextColor = skinProvider.getResourceInt("FULL_NAV_BOTTOM_CARD_EDAETA_TEXT_COLOR");
        fullnavi_bottom_card_EdaValue.setTextColor(getNavColor(itemTextColor));
        fullnavi_bottom_card_EtaValue_hour.setTextColor(getNavColor(itemTextColor));
        fullnavi_bottom_card_EtaValue_minute.setTextColor(getNavColor(itemTextColor));
        fullnavi_bottom_card_LightCntText.setTextColor(getNavColor(itemTextColor));

        int itemSubTextColor = skinProvider.getResourceInt("FULL_NAV_BOTTOM_CARD_EDAETA_TEXT_SUB_COLOR");
        fullnavi_bottom_card_EdaUnit.setTextColor(getNavColor(itemSubTextColor));
        fullnavi_bottom_card_EtaUnit_hour.setTextColor(getNavColor(itemSubTextColor));
        fullnavi_bottom_card_EtaUnit_minute.setTextColor(getNavColor(itemSubTextColor));
        fullnavi_bottom_card_EdaUnit_Left.setTextColor(getNavColor(itemSubTextColor));

        fullnavi_bottom_card_LightCntIcon.setImageResource(skinProvider.getResourceInt("FULL_NAV_BOTTOM_CARD_LIGHT_CNT_ICON"));
    }

    private void init() {
        // The layout is inflated into this view itself, so the findViewById calls below find its
        // children.
        inflate(getContext(), R.layout.didinavi_full_bottom_card_view, this);
        imgBg = findViewById(R.id.fullnavi_bottom_card_bgimg);
        fullnavi_bottom_card_yuji_layout = findViewById(R.id.fullnavi_bottom_card_yuji_layout);
        fullnavi_bottom_card_EtaEdaLayout = findViewById(R.id.fullnavi_bottom_card_EtaEdaLayout);
        fullnavi_bottom_card_exit = findViewById(R.id.fullnavi_bottom_card_exit);
        fullnavi_bottom_card_setting = findViewById(R.id.fullnavi_bottom_card_setting);
        fullnavi_bottom_card_ArriveDay = findViewById(R.id.fullnavi_bottom_card_ArriveDay);
        fullnavi_bottom_card_ArriveDay2 = findViewById(R.id.fullnavi_bottom_card_ArriveDay2);
        fullnavi_bottom_card_ArriveTime = findViewById(R.id.fullnavi_bottom_card_ArriveTime);
        fullnavi_bottom_card_EtaValue_hour = findViewById(R.id.fullnavi_bottom_card_EtaValue_hour);
        fullnavi_bottom_card_EtaUnit_hour = findViewById(R.id.fullnavi_bottom_card_EtaUnit_hour);
        fullnavi_bottom_card_EtaValue_minute = findViewById(R.id.fullnavi_bottom_card_EtaValue_minute);
        fullnavi_bottom_card_EtaUnit_minute = findViewById(R.id.fullnavi_bottom_card_EtaUnit_minute);
        fullnavi_bottom_card_EdaValue = findViewById(R.id.fullnavi_bottom_card_EdaValue);
        fullnavi_bottom_card_EdaUnit = findViewById(R.id.fullnavi_bottom_card_EdaUnit);
        fullnavi_bottom_card_EdaUnit_Left = findViewById(R.id.fullnavi_bottom_card_EdaUnit_Left);
        fullnavi_bottom_card_line_left = findViewById(R.id.fullnavi_bottom_card_line_left);
        fullnavi_bottom_card_line_right = findViewById(R.id.fullnavi_bottom_card_line_right);

        fullnavi_bottom_card_LightCntText = findViewById(R.id.fullnavi_bottom_card_LightCntText);
        fullnavi_bottom_card_LightCntIcon = findViewById(R.id.fullnavi_bottom_card_LightCntIcon);

        // Must run after every lookup above, because it dereferences all of these view fields.
        updateSkin();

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
        fullnavi_bottom_card_exit.getPaint().setFakeBoldText(true);
        fullnavi_bottom_card_setting.getPaint().setFakeBoldText(true);

        // The arrival and time/distance areas stay hidden (still taking space) until the first
        // updateEtaEda makes them visible.
        fullnavi_bottom_card_yuji_layout.setVisibility(INVISIBLE);
        fullnavi_bottom_card_EtaEdaLayout.setVisibility(INVISIBLE);

        fullNavCloseConfirmView = findViewById(R.id.fullnavi_bottom_card_closeView);
        // The panel starts GONE, so the first showExitView counts as a transition and plays the
        // show animation.
        fullNavCloseConfirmView.setVisibility(GONE);
    }

    public void setOnCloseClickListener(OnClickListener onClickListener) {
        fullnavi_bottom_card_exit.setOnClickListener(onClickListener);
    }

    public void performCloseClick() {
        // Runs the listener set by setOnCloseClickListener as if the button were tapped; with no
        // listener it does nothing.
        fullnavi_bottom_card_exit.performClick();
    }

    public void setOnSettingClickListener(OnClickListener onClickListener) {
        fullnavi_bottom_card_setting.setOnClickListener(onClickListener);
    }

    /**
     * 刷新预计到达/剩余距离/剩余时间信息
     */
    public void resetEtaEdaInfo() {
        // Replays the last values, for example after the layout is shown again; if either value
        // has never arrived, the -1 sentinel skips the replay.
        if (cacheETA >= 0 && cacheEDA >= 0) {
            updateEtaEda(cacheETA, cacheEDA);
        }
    }

    /**
     * 更新预计到达时间
     *
     * @param eta       预计到达剩余时间
     */
    public void updateEtaEda(int eta, int eda) {
        // Cached first so that the text getters and resetEtaEdaInfo see exactly what the card
        // shows.
        cacheETA = eta;
        cacheEDA = eda;
        fullnavi_bottom_card_yuji_layout.setVisibility(VISIBLE);
        fullnavi_bottom_card_EtaEdaLayout.setVisibility(VISIBLE);

        // 剩余距离
        fullnavi_bottom_card_EdaValue.setText(UtilsFunction.getEdaValue(eda));
        fullnavi_bottom_card_EdaUnit.setText(UtilsFunction.getEdaUnit(eda));

        // 预计到达
        int length = 0;
        // Index 0 is shown as hours and index 1 as minutes, the same reading getETAText uses.
        int[] naviEtaValueInfo = UtilsFunction.getNaviEtaValue(eta);

        boolean isShowHour;
        // With zero hours the hour pair is removed entirely, so only minutes show, e.g. 45 min.
        if (naviEtaValueInfo[0] <= 0) {
            fullnavi_bottom_card_EtaValue_hour.setVisibility(GONE);
            fullnavi_bottom_card_EtaUnit_hour.setVisibility(GONE);
            isShowHour = false;
        } else {
            fullnavi_bottom_card_EtaValue_hour.setVisibility(VISIBLE);
            fullnavi_bottom_card_EtaUnit_hour.setVisibility(VISIBLE);
            fullnavi_bottom_card_EtaValue_hour.setText(String.valueOf(naviEtaValueInfo[0]));
            // length counts the digits shown: 1 hour adds 1 and 12 hours add 2.
            length += fullnavi_bottom_card_EtaValue_hour.length();
            isShowHour = true;
        }

        // With zero minutes the minute pair is removed; if hours are also zero, both pairs are
        // GONE and no time text shows.
        if (naviEtaValueInfo[1] <= 0) {
            fullnavi_bottom_card_EtaUnit_minute.setVisibility(GONE);
            fullnavi_bottom_card_EtaValue_minute.setVisibility(GONE);
        } else {
            fullnavi_bottom_card_EtaUnit_minute.setVisibility(VISIBLE);
            fullnavi_bottom_card_EtaValue_minute.setVisibility(VISIBLE);
            fullnavi_bottom_card_EtaValue_minute.setText(String.valueOf(naviEtaValueInfo[1]));
            length += fullnavi_bottom_card_EtaValue_minute.length();
        }

        // 时间文案过长时隐藏红绿灯数量
        if (isShowHour && length > 2) {
            disableLight = true;
        } else {
            disableLight = false;
        }
        // Re-evaluated here because disableLight just changed, while lightCnt keeps the last value
        // from updateRouteLightCnt.
        onLightVisibleChanged();
        // The arrival clock text is derived from the same eta, so both stay in step.
        updateArriveTime(eta);
    }

    /**
     * 预计到达时间更新
     *
     * @param eta
     */
    public void updateArriveTime(int eta) {
        // Element 0 goes to the day label and element 1 to the clock time; ArriveDay2 is only
        // styled, never filled here.
        String[] arriveInfo = UtilsFunction.getLightNaviArriveTime(eta);
        fullnavi_bottom_card_ArriveDay.setText(arriveInfo[0]);
        fullnavi_bottom_card_ArriveTime.setText(arriveInfo[1]);
    }

    /**
     * 更新灯数量
     *
     * @param lightCnt 红绿灯数量
     */
    public void updateRouteLightCnt(int lightCnt) {
        MR2Log.i("updateRouteLightCnt", "lightCnt:" + lightCnt);
        // The text is updated even while hidden, so the latest count appears as soon as
        // disableLight clears.
        fullnavi_bottom_card_LightCntText.setText(String.valueOf(lightCnt));
        this.lightCnt = lightCnt;
        onLightVisibleChanged();
    }

    private void onLightVisibleChanged() {
        // The count shows only when it is positive and the time text is short enough; a zero or
        // negative count always hides both icon and text.
        if (disableLight || lightCnt <= 0) {
            fullnavi_bottom_card_LightCntIcon.setVisibility(GONE);
            fullnavi_bottom_card_LightCntText.setVisibility(GONE);
        } else {
            fullnavi_bottom_card_LightCntIcon.setVisibility(VISIBLE);
            fullnavi_bottom_card_LightCntText.setVisibility(VISIBLE);
        }
    }

    /**
     * 获取预计到达时间格式文案
     */
    public String getFormatETAText() {
        // Uses the two-argument overload on the cached ETA and joins its day part and time part
        // into one string; no -1 check is made here.
        String[] arriveInfo = UtilsFunction.getLightNaviArriveTime("", cacheETA);
        return arriveInfo[0] + arriveInfo[1];
    }

    /**
     * Plain text form of the remaining time, e.g. 1 hour and 25 minutes gives "1小时25分钟" and 25
     * minutes alone gives "25分钟". An unset cache, or a value with zero hours and zero minutes,
     * yields an empty string.
     */
    public String getETAText() {
        MR2Log.i(TAG, "getETAText cacheETA=" + cacheETA);
        if (cacheETA == -1) {
            return "";
        }
        int[] naviEtaValueInfo = UtilsFunction.getNaviEtaValue(cacheETA);
        StringBuilder builder = new StringBuilder();
        if (naviEtaValueInfo[0] > 0) {
            builder.append(naviEtaValueInfo[0]);
            builder.append("小时");
        }
        if (naviEtaValueInfo[1] > 0) {
            builder.append(naviEtaValueInfo[1]);
            builder.append("分钟");
        }
        return builder.toString();
    }

    /**
     * 获取剩余距离格式文案
     */
    public String getEDAText() {
        MR2Log.i(TAG, "getEDAText cacheEDA=" + cacheEDA);
        if (cacheEDA == -1) {
            return "";
        }
        // The same value and unit pair the card displays, concatenated without a separator.
        return UtilsFunction.getEdaValue(cacheEDA) + UtilsFunction.getEdaUnit(cacheEDA);
    }

    /**
     * 显示退出导航面板
     */
    public void showExitView(boolean isNight) {
        fullNavCloseConfirmView.show(isNight);
    }

    /**
     * 隐藏退出导航面板
     */
    public void hideExitView() {
        fullNavCloseConfirmView.hide();
    }

    public void setConfirmExitClickListener(OnClickListener onClickListener) {
        fullNavCloseConfirmView.setConfirmClickListener(onClickListener);
    }

    /**
     * Clears both button listeners and has the confirm panel drop its listeners and any pending
     * auto-dismiss.
     */
    public void onDestory() {
        fullnavi_bottom_card_exit.setOnClickListener(null);
        fullnavi_bottom_card_setting.setOnClickListener(null);
        fullNavCloseConfirmView.onDestory();
    }

    /**
     * Converts a color resource id from the skin provider into a color value for setTextColor.
     */
    private int getNavColor(int resId) {
        return getContext().getResources().getColor(resId);
    }
}
