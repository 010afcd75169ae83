/*
 * Holds the settings for a navigation request: order and dispatch identifiers, trip and plate
 * data, feature switches, a route strategy, a waypoint list and a guide point. Values are set
 * through plain setters or through the nested builder, and the builder's build() returns a copy
 * made by the copy constructor. The copy is shallow, so the waypoint list, the route strategy and
 * the guide point are shared by reference between the source and every copy.
 */
package com.didi.nav.sdk.common.navigation;

import com.didi.hawiinav.v2.request.params.GuidePoint;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteStrategy;

import java.util.List;

public class ReqParam {

    /**
     * Possible values for naviPage; nothing in this class checks that naviPage actually holds one
     * of them.
     */
    public static final int NAVIPAGE_LIGHTNAVI = 0;         // 轻导航
    public static final int NAVIPAGE_FULLNAVI = 1;          // 全导航
    public static final int NAVIPAGE_MULTIROUTES = 2;       // 多路线导航

    /**
     * A field that is never set keeps the Java default: false for flags, 0 for ints other than
     * naviPage, and null for strings, lists and objects.
     */
    private boolean autoNav;
    private String naviEngine;
    private String orderId;
    private int orderStage;
    private String dispatchId;
    private String dispatchType;
    private int source;
    private int bizType;
    private String passengerTraceId;
    private boolean requestExtendData;
    private boolean yawResidentialEnable;
    private boolean newAccidentBubbleEnable;
    private boolean isBTSScene;
    private boolean newVecEnlargeMapEnable;
    private String tripId;
    private String plateNumber;
    private RouteStrategy routeStrategy;
    private boolean isDolphin;
    /**
     * Starts at -1, outside the constants 0 to 2, so a page that was never set can be told apart
     * from light navigation, which is 0.
     */
    private int naviPage = -1;
    private boolean manualStartPoint;
    /**
     * Stored by reference; neither the setter nor the getter copies it or checks it for null, so a
     * change made through any holder of the list shows up in every ReqParam that shares it.
     */
    private List<NaviPoi> haitunPasswayList;

    private GuidePoint guidePoint;

    /**
     * Leaves every field at its default, including naviPage at -1.
     */
    public ReqParam() {

    }

    /**
     * Copies each field through its getter; param must not be null, or the first getter call
     * throws NullPointerException. A field added to the class must also be copied here, or copies
     * and built objects silently lose it.
     */
    public ReqParam(ReqParam param) {
        this.autoNav = param.getAutoNav();
        this.naviEngine = param.getNaviEngine();
        this.orderId = param.getOrderId();
        this.orderStage = param.getOrderStage();
        this.dispatchId = param.getDispatchId();
        this.dispatchType = param.getDispatchType();
        this.source = param.getSource();
        this.bizType = param.getBizType();
        this.passengerTraceId = param.getPassengerTraceId();
        this.requestExtendData = param.getRequestExtendData();
        this.yawResidentialEnable = param.getYawResidentialEnable();
        this.newAccidentBubbleEnable = param.getNewAccidentBubbleEnable();
        this.isBTSScene = param.getIsBTSScene();
        this.newVecEnlargeMapEnable = param.getNewVecEnlargeMapEnable();
        this.tripId = param.getTripId();
        this.plateNumber = param.getPlateNumber();
        this.routeStrategy = param.getRouteStrategy();
        this.isDolphin = param.getIsDolphin();
        this.naviPage = param.getNaviPage();
        this.manualStartPoint = param.getManualStartPoint();
        this.haitunPasswayList = param.getHaitunPasswayList();
        this.guidePoint = param.getGuidePoint();
    }

    //Getter && Setter
    public boolean getAutoNav() {
        return autoNav;
    }

    public void setAutoNav(boolean autoNav) {
        this.autoNav = autoNav;
    }

    public String getNaviEngine() {
        return naviEngine;
    }

    public void setNaviEngine(String naviEngine) {
        this.naviEngine = naviEngine;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderStage() {
        return orderStage;
    }

    public void setOrderStage(int orderStage) {
        this.orderStage = orderStage;
    }

    public String getDispatchId() {
        return dispatchId;
    }

    public void setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
    }

    public String getDispatchType() {
        return dispatchType;
    }

    public void setDispatchType(String dispatchType) {
        this.dispatchType = dispatchType;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getPassengerTraceId() {
        return passengerTraceId;
    }

    public void setPassengerTraceId(String passengerTraceId) {
        this.passengerTraceId = passengerTraceId;
    }

    public boolean getRequestExtendData() {
        return requestExtendData;
    }

    public void setRequestExtendData(boolean requestExtendData) {
        this.requestExtendData = requestExtendData;
    }

    public boolean getYawResidentialEnable() {
        return yawResidentialEnable;
    }

    public void setYawResidentialEnable(boolean yawResidentialEnable) {
        this.yawResidentialEnable = yawResidentialEnable;
    }

    public boolean getNewAccidentBubbleEnable() {
        return newAccidentBubbleEnable;
    }

    public void setNewAccidentBubbleEnable(boolean newAccidentBubbleEnable) {
        this.newAccidentBubbleEnable = newAccidentBubbleEnable;
    }

    public boolean getIsBTSScene() {
        return isBTSScene;
    }

    public void setIsBTSScene(boolean isBTSScene) {
        this.isBTSScene = isBTSScene;
    }

    public boolean getNewVecEnlargeMapEnable() {
        return newVecEnlargeMapEnable;
    }

    public void setNewVecEnlargeMapEnable(boolean newVecEnlargeMapEnable) {
        this.newVecEnlargeMapEnable = newVecEnlargeMapEnable;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public RouteStrategy getRouteStrategy() {
        return routeStrategy;
    }

    public void setRouteStrategy(RouteStrategy routeStrategy) {
        this.routeStrategy = routeStrategy;
    }

    public boolean getIsDolphin() {
        return isDolphin;
    }

    public void setIsDolphin(boolean isDolphin) {
        this.isDolphin = isDolphin;
    }

    public int getNaviPage() {
        return naviPage;
    }

    public void setNaviPage(int naviPage) {
        this.naviPage = naviPage;
    }

    public boolean getManualStartPoint() {
        return manualStartPoint;
    }

    public void setManualStartPoint(boolean manualStartPoint) {
        this.manualStartPoint = manualStartPoint;
    }

    /**
     * Returns the stored list itself, so a caller can change the waypoints of this object and of
     * any copy that shares the list.
     */
    public List<NaviPoi> getHaitunPasswayList() {
        return haitunPasswayList;
    }

    public void setHaitunPasswayList(List<NaviPoi> haitunPasswayList) {
        this.haitunPasswayList = haitunPasswayList;
    }

    public GuidePoint getGuidePoint() {
        return guidePoint;
    }

    public void setGuidePoint(GuidePoint guidePoint) {
        this.guidePoint = guidePoint;
    }

    /*
     * Builder
     */
    public static class ReqParamBuilder {
        /**
         * The builder writes into its own private ReqParam and never hands that object out, so it
         * can go on being changed and built from.
         */
        private ReqParam reqParam;

        public ReqParamBuilder() {
            reqParam = new ReqParam();
        }

        /**
         * Each builder method returns the same builder so calls can be chained, and setting a
         * value twice keeps only the last one.
         */
        public ReqParamBuilder autoNav(boolean autoNav) {
            reqParam.setAutoNav(autoNav);
            return this;
        }

        public ReqParamBuilder naviEngine(String naviEngine) {
            reqParam.setNaviEngine(naviEngine);
            return this;
        }

        public ReqParamBuilder orderId(String orderId) {
            reqParam.setOrderId(orderId);
            return this;
        }

        public ReqParamBuilder orderStage(int orderStage) {
            reqParam.setOrderStage(orderStage);
            return this;
        }

        public ReqParamBuilder dispatchId(String dispatchId) {
            reqParam.setDispatchId(dispatchId);
            return this;
        }

        public ReqParamBuilder dispatchType(String dispatchType) {
            reqParam.setDispatchType(dispatchType);
            return this;
        }

        public ReqParamBuilder source(int source) {
            reqParam.setSource(source);
            return this;
        }

        public ReqParamBuilder bizType(int bizType) {
            reqParam.setBizType(bizType);
            return this;
        }

        public ReqParamBuilder passengerTraceId(String passengerTraceId) {
            reqParam.setPassengerTraceId(passengerTraceId);
            return this;
        }

        public ReqParamBuilder requestExtendData(boolean requestExtendData) {
            reqParam.setRequestExtendData(requestExtendData);
            return this;
        }

        public ReqParamBuilder yawResidentialEnable(boolean yawResidentialEnable) {
            reqParam.setYawResidentialEnable(yawResidentialEnable);
            return this;
        }

        public ReqParamBuilder newAccidentBubbleEnable(boolean newAccidentBubbleEnable) {
            reqParam.setNewAccidentBubbleEnable(newAccidentBubbleEnable);
            return this;
        }

        public ReqParamBuilder isBTSScene(boolean isBTSScene) {
            reqParam.setIsBTSScene(isBTSScene);
            return this;
        }

        public ReqParamBuilder newVecEnlargeMapEnable(boolean newVecEnlargeMapEnable) {
            reqParam.setNewVecEnlargeMapEnable(newVecEnlargeMapEnable);
            return this;
        }

        public ReqParamBuilder tripId(String tripId) {
            reqParam.setTripId(tripId);
            return this;
        }

        public ReqParamBuilder plateNumber(String plateNumber) {
            reqParam.setPlateNumber(plateNumber);
            return this;
        }

        public ReqParamBuilder routeStrategy(RouteStrategy routeStrategy) {
            reqParam.setRouteStrategy(routeStrategy);
            return this;
        }

        public ReqParamBuilder isDolphin(boolean isDolphin) {
            reqParam.setIsDolphin(isDolphin);
            return this;
        }

        /**
         * Accepts any int without a range check, so a value other than the three page constants
         * passes through unchanged.
         */
        public ReqParamBuilder naviPage(int naviPage) {
            reqParam.setNaviPage(naviPage);
            return  this;
        }

        public ReqParamBuilder manualStartPoint(boolean manualStartPoint) {
            reqParam.setManualStartPoint(manualStartPoint);
            return this;
        }

        /**
         * The list is stored as given, so every object built afterwards shares this one list
         * instance.
         */
        public ReqParamBuilder haitunPasswayList(List<NaviPoi> haitunPasswayList) {
            reqParam.setHaitunPasswayList(haitunPasswayList);
            return this;
        }

        public ReqParamBuilder guidePoint(GuidePoint point) {
            reqParam.setGuidePoint(point);
            return this;
        }

        /**
         * Delegates to the copy constructor, so later changes to the builder's scalar fields stay
         * out of objects already built; for example, build(), then isDolphin(true), then build()
         * gives two objects, and the first still has isDolphin false.
         */
        public ReqParam build() {
            return new ReqParam(reqParam);
        }

    }

}
