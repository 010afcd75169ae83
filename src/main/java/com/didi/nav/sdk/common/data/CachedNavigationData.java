/*
 * Caches the latest navigation display values so a view can be refilled from one object instead of
 * waiting for new callbacks. Callers write each value through its setter and read it back later.
 * Setters store the reference passed in, so lists, arrays and descriptors are shared with whoever
 * supplied them. clear drops most object-valued fields between uses, while numeric counters,
 * indexes, road names and the yaw data survive it. Three nested holders bundle the dynamic-route
 * window, fast-road and yaw payloads.
 */
package com.didi.nav.sdk.common.data;

import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;

import java.util.ArrayList;

/**
 * 缓存展示所需的内容
 */
public class CachedNavigationData {
    /**
     * Null until a dynamic-route window event is cached; clear resets it.
     */
    private DynmicWindowData dynmicWindowData;
    private FastRoadData     fastRoadData;
    /**
     * Not touched by clear, so the last yaw data persists until it is overwritten.
     */
    private RoadYawData roadYawData;
    private NavSpeedInfo navSpeedInfo;

    /**
     * 诱导距离
     */
    private int distanceToNextEvent;
    /**
     * 终点距离
     */
    private int distanceTotalLeft;
    /**
     * 车道信息
     */
    private String laneString;

    /**
     * 车道状态
     */
    private int laneState;

    /**
     * 车道显示信息
     */
    private NavigationLaneDescriptor laneInfo;

    /**
     * 下一条道路名称
     */
    private String nextRoadName;

    /**
     * 剩余红绿灯个数
     */
    private int lightLeftCnt;

    /**
     * 平行路信息
     */
    private ParallelRoadInfo parallelRoadInfo;

    /**
     * 是否正在进入高速
     */
    private boolean         isHighWayEntry;

    /**
     * 高速进入字符串信息
     */
    private String          highWayString;

    /**
     * 高速服务区列表数据
     */
    private ArrayList<NavHighwayFacility> highwayFacilityList;

    /**
     * 当前诱导索引
     */
    private int turnDirectionIndex = -1;

    /**
     * The whole array is kept by reference and the getter returns that same array, so edits by a
     * caller change the cached values too; clear does not reset it.
     */
    private long[] turnDirectionIndexs;

    /**
     * 下一条诱导索引
     */
    private long nextDirectionIndex = -1;

    /**
     * 车道下一条路的路名
     */
    private String nextDirectionRoadname;

    public DynmicWindowData getDynmicWindowData() {
        return dynmicWindowData;
    }

    public void setDynmicWindowData(DynmicWindowData dynmicWindowData) {
        this.dynmicWindowData = dynmicWindowData;
    }

    public FastRoadData getFastRoadData() {
        return fastRoadData;
    }

    public void setFastRoadData(FastRoadData fastRoadData) {
        this.fastRoadData = fastRoadData;
    }

    public RoadYawData getRoadYawData() {
        return roadYawData;
    }

    public void setRoadYawData(RoadYawData roadYawData) {
        this.roadYawData = roadYawData;
    }

    public ArrayList<NavHighwayFacility> getHighwayFacilityList() {
        return highwayFacilityList;
    }

    public void setHighwayFacilityList(
        ArrayList<NavHighwayFacility> highwayFacilityList) {
        this.highwayFacilityList = highwayFacilityList;
    }

    public NavSpeedInfo getNavSpeedInfo() {
        return navSpeedInfo;
    }

    /**
     * Stores the given speed info reference as is; clear sets it back to null.
     */
    public void setNavSpeedInfo(NavSpeedInfo speédInfo) {
        navSpeedInfo = speédInfo;
    }

    public int getDistanceToNextEvent() {
        return distanceToNextEvent;
    }

    public void setDistanceToNextEvent(int distanceToNextEvent) {
        this.distanceToNextEvent = distanceToNextEvent;
    }

    public int getDistanceTotalLeft() {
        return distanceTotalLeft;
    }

    public void setDistanceTotalLeft(int distanceTotalLeft) {
        this.distanceTotalLeft = distanceTotalLeft;
    }

    public String getLaneString() {
        return laneString;
    }
    public void setLaneString(String laneString) {
        this.laneString = laneString;
    }

    public int getLaneState() {
        return laneState;
    }

    public void setLaneState(int laneState) {
        this.laneState = laneState;
    }

    public NavigationLaneDescriptor getLaneInfo() {
        return laneInfo;
    }

    public void setLaneInfo(NavigationLaneDescriptor laneInfo) {
        this.laneInfo = laneInfo;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public int getLightLeftCnt() {
        return lightLeftCnt;
    }

    public void setLightLeftCnt(int lightLeftCnt) {
        this.lightLeftCnt = lightLeftCnt;
    }

    public ParallelRoadInfo getParallelRoadInfo() {
        return parallelRoadInfo;
    }

    public void setParallelRoadInfo(ParallelRoadInfo parallelRoadInfo) {
        this.parallelRoadInfo = parallelRoadInfo;
    }

    public boolean isHighWayEntry() {
        return isHighWayEntry;
    }

    public void setHighWayEntry(boolean highWayEntry) {
        this.isHighWayEntry = highWayEntry;
    }

    public String getHighWayString() {
        return highWayString;
    }

    public void setHighWayString(String highWayString) {
        this.highWayString = highWayString;
    }

    public int getTurnDirectionIndex() {
        return turnDirectionIndex;
    }

    /**
     * Starts at -1 in a new object, and clear does not restore it, so after clear the last index
     * stays until it is set again.
     */
    public void setTurnDirectionIndex(int turnDirectionIndex) {
        this.turnDirectionIndex = turnDirectionIndex;
    }

    public long[] getTurnDirectionIndexs() {
        return turnDirectionIndexs;
    }

    /**
     * Replaces the array reference; passing null makes getTurnDirectionIndexs return null.
     */
    public void setTurnDirectionIndexs(long[] turnDirectionIndexs) {
        this.turnDirectionIndexs = turnDirectionIndexs;
    }

    public void setNextDirectionIndex(long nextDirectionIndex) {
        this.nextDirectionIndex = nextDirectionIndex;
    }

    public long getNextDirectionIndex() {
        return nextDirectionIndex;
    }

    public void setNextDirectionRoadname(String nextDirectionRoadname) {
        this.nextDirectionRoadname = nextDirectionRoadname;
    }

    public String getNextDirectionRoadname() {
        return nextDirectionRoadname;
    }

    /**
     * Nulls only the seven object fields below. Distances, lane state, light count, highway flag
     * and string, next road names, yaw data and both direction indexes keep their values, so
     * reading them after clear returns what was there before.
     */
    public void clear() {
        navSpeedInfo = null;
        laneString = null;
        laneInfo = null;
        parallelRoadInfo = null;
        highwayFacilityList = null;
        dynmicWindowData = null;
        fastRoadData = null;
    }

    /**
     * Snapshot of one dynamic-route window event, built from a listener text parameter plus two
     * int codes.
     */
    public static class DynmicWindowData {
        /**
         * textParam must be non-null: its eta, diffEda and diffJamLen are copied into flat fields,
         * and the object itself is also kept, so the same values are reachable both ways.
         */
        public DynmicWindowData(int type, int windowType, DynamicRouteListener.TextParam textParam) {
            this.time = textParam.eta;
            this.edaDiff = textParam.diffEda;
            this.diffJamLen = textParam.diffJamLen;
            this.type = type;
            this.windowType = windowType;
            this.textParam = textParam;
        }

        public long time;
        public String edaDiff;
        public int type;
        public int windowType;
        public int diffJamLen;
        public DynamicRouteListener.TextParam textParam;
    }

    /**
     * Plain value holder for a fast-road offer: an ETA, a toll amount string, a message string and
     * an information type code, all public and mutable.
     */
    public static class FastRoadData {
        public FastRoadData(long eta, String tollMoney, String chooseNewMsg, int information_type) {
            this.eta = eta;
            this.tollMoney = tollMoney;
            this.chooseNewMsg = chooseNewMsg;
            this.information_type = information_type;
        }
        public long eta;
        public String tollMoney;
        public String chooseNewMsg;
        public int information_type;
    }

    /**
     * Plain holder for road yaw results that copies its four constructor arguments into public
     * fields without checks.
     */
    public static class RoadYawData {
        public RoadYawData(int confidence, boolean isMainRoad, int mainSideYawType, int dia_version) {
            this.confidence = confidence;
            this.isMainRoad = isMainRoad;
            this.mainSideYawType = mainSideYawType;
            this.dia_version = dia_version;
        }
        public int confidence;
        public boolean isMainRoad;
        public int mainSideYawType;
        public int dia_version;
    }
}
