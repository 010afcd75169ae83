/*
 * Positions the map's scale bar and logo through UiSettings, raising them when a lower-left
 * setting button is present. The offsets are computed once in the constructor, and
 * resetScaleAndoLogoPosition applies the same left and bottom offsets to both widgets.
 */
package com.didi.nav.sdk.common.widget.full;

import android.content.Context;

import com.didi.map.outer.map.UiSettings;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;

public class LogoAndScalePresenter {
    private static final String TAG = "LogoAndScalePresenter";

    public static final int MODE_WITH_SETTING_BTN = 0;
    public static final int MODE_WITHOUT_SETTING_BTN = 1;

    private int logoWithSettingBtnNormal;
    private int logoWithoutSettingBtnNormal;
    private int logoLeft;
    private UiSettings uiSettings;

    public LogoAndScalePresenter(Context ctx, UiSettings uiSettings){
        this.uiSettings = uiSettings;
        logoLeft = UtilsFunction.dip(ctx,10);
        logoWithSettingBtnNormal = UtilsFunction.dip(ctx, 65);
        // Without the button, the bottom offset equals the left offset, so both widgets sit the
        // same distance from the corner.
        logoWithoutSettingBtnNormal = logoLeft;
    }

    /**
     * 更新Logo和比例尺的位置
     * @param mode : 按照该mode重置logo、scale位置，有2种情况
     *          0、界面包含左下角设置按钮，MODE_WITH_SETTING_BTN
     *          1、界面不包含左下角设置按钮，MODE_WITHOUT_SETTING_BTN
     *
     */
    public void resetScaleAndoLogoPosition(int mode, String sour){
        if(uiSettings == null) {
            return;
        }
        // sour is only written to the log and does not affect positioning.
        MR2Log.i(TAG, "resetScaleAndLogoPosition, mode:" + mode + ", sour:" + sour);
        // Any mode other than MODE_WITHOUT_SETTING_BTN, including unknown values, uses the offset
        // for the setting-button layout.
        int widgetBtnNorPadding = logoWithSettingBtnNormal;
        if(mode == MODE_WITHOUT_SETTING_BTN) {
            widgetBtnNorPadding = logoWithoutSettingBtnNormal;
        }
        // The scale bar and the logo receive identical left and bottom values below.
        uiSettings.setScaleAndLogoMode(4);
        uiSettings.setScaleViewLeft(logoLeft);
        uiSettings.setScaleViewBottom(widgetBtnNorPadding);
        uiSettings.setLogoLeft(logoLeft);
        uiSettings.setLogoBottom(widgetBtnNorPadding);
    }
}
