/*
 * Stand-in for the navigation SDK's mission of a route (an operation card shown along it): where it
 * shows, its shape and area, kind, title, picture, route and buttons.
 */
package com.didi.navi.outer.model;

import com.didi.map.core.point.GeoPoint;

import java.util.List;

public class MissionInfo {

    public static class ButtonInfo {
        private String buttonTitle;
        private int buttonType;
        private int buttonValue;
        private String buttonPicUrl;

        public void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        public void setButtonType(int buttonType) {
            this.buttonType = buttonType;
        }

        public void setButtonValue(int buttonValue) {
            this.buttonValue = buttonValue;
        }

        public void setButtonPicUrl(String buttonPicUrl) {
            this.buttonPicUrl = buttonPicUrl;
        }
    }

    private int missionId;
    private List<GeoPoint> showPoss;
    private int shapeType;
    private List<GeoPoint> missionCoors;
    private int missionType;
    private String missionTitle;
    private String missionPicUrl;
    private long routeId;
    private List<ButtonInfo> buttonInfo;

    public void setMissionId(int missionId) {
        this.missionId = missionId;
    }

    public void setShowPoss(List<GeoPoint> showPoss) {
        this.showPoss = showPoss;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public void setMissionCoors(List<GeoPoint> missionCoors) {
        this.missionCoors = missionCoors;
    }

    public void setMissionType(int missionType) {
        this.missionType = missionType;
    }

    public void setMissionTitle(String missionTitle) {
        this.missionTitle = missionTitle;
    }

    public void setMissionPicUrl(String missionPicUrl) {
        this.missionPicUrl = missionPicUrl;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setButtonInfo(List<ButtonInfo> buttonInfo) {
        this.buttonInfo = buttonInfo;
    }
}
