/*
 * Gson model of the trip-finish overview response. TripFinishPresenter treats ret 0 as success and
 * passes the whole object to the view's showView; any other ret becomes a failure code.
 */
package com.didi.nav.driving.sdk.tripfinish;

import com.didi.nav.driving.sdk.homeact.model.Text;
import com.didi.nav.driving.sdk.tripfinish.model.TripData;
import com.didi.nav.driving.sdk.tripfinish.model.TripPannel;
import com.didi.nav.driving.sdk.tripfinish.model.TripPopup;
import com.didi.nav.driving.sdk.tripfinish.model.TripRiskInfo;
import com.didi.nav.driving.sdk.tripfinish.model.TripTrackInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 行程结束总览页面
 */
public class TripFinishResponse {

    /**
     * Gson leaves any missing key at its default, so a body without ret parses as 0 and is shown
     * as a success, and lists or nested objects may be null.
     */
    @SerializedName("ret")
    public int ret;
    @SerializedName("msg")
    public String msg;
    @SerializedName("startName")
    public String startName;
    @SerializedName("endName")
    public String endName;

    //行程榜单信息
    @SerializedName("tripDatas")
    public List<TripData> tripDatas;
    //行程结束总览:总结信息
    @SerializedName("summary")
    public TripFinishSummary summary;
    //行程轨迹信息
    @SerializedName("traj")
    public TripTrackInfo traj;
    //声音信息
    @SerializedName("TTS")
    public String tts;
    //弹窗信息
    @SerializedName("popup")
    public TripPopup popup;
    //各区域信息
    @SerializedName("pannels")
    public List<TripPannel> pannels;
    //轨迹风险点信息
    @SerializedName("riskInfos")
    public List<TripRiskInfo> riskInfos;

    //行程榜单界面 h5承接页信息
    @SerializedName("h5PannelURL")
    public String h5PannelURL;

    /**
     * The JSON key h5Url binds this field, so the Java name can differ from the wire name, but the
     * annotation must match the server key.
     */
    @SerializedName("h5Url")
    public String webUrl;

    //驾驶行为文案
    @SerializedName("drivingBehaviorText")
    public String behaviorText;

    //本次行程
    @SerializedName("curTripSummary")
    public Text tripSummary;


    /**
     * Used for request logging; lists and nested objects print through their own toString, so
     * those model classes shape this output.
     */
    @Override
    public String toString() {
        return "TripFinishResponse{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", startName='" + startName + '\'' +
                ", endName='" + endName + '\'' +
                ", tripDatas=" + tripDatas +
                ", summary=" + summary +
                ", traj=" + traj +
                ", tts='" + tts + '\'' +
                ", popup=" + popup +
                ", pannels=" + pannels +
                ", riskInfos=" + riskInfos +
                ", h5PannelURL='" + h5PannelURL + '\'' +
                ", webUrl='" + webUrl + '\'' +
                ", behaviorText='" + behaviorText + '\'' +
                ", tripSummary=" + tripSummary +
                '}';
    }
}
