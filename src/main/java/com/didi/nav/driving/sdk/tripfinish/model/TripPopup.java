/*
 * Gson model of a popup's text, countdown settings, action URL and type. The two constants are the
 * values of type: 0 for an ordinary popup and 1 for a scan popup.
 */
package com.didi.nav.driving.sdk.tripfinish.model;

import com.google.gson.annotations.SerializedName;

public class TripPopup {

    /**
     * 0:普通弹窗(默认)
     */
    public static final int TRIP_NONE_SCAN = 0;
    /**
     * 1:扫码
     */
    public static final int TRIP_SCAN_QRCODE = 1;

    @SerializedName("text")
    public String text;

    @SerializedName("countdownSec")
    public int countdownSec;

    /**
     * TripFinishDialog.show takes a location of the same shape, where 1 counts down on confirm and
     * 2 on cancel.
     */
    @SerializedName("countdownLoc")
    public int countdownLoc;

    @SerializedName("actURL")
    public String actURL;

    @Override
    public String toString() {
        return "TripPopup{" +
                "text='" + text + '\'' +
                ", countdownSec=" + countdownSec +
                ", countdownLoc=" + countdownLoc +
                ", actURL='" + actURL + '\'' +
                '}';
    }

    @SerializedName("type")
    public int type;
    // 0: 使用通用弹窗组件
    // 1: 扫码弹窗
}
