package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

import java.util.List;

/** The host's listener of the engine's navigation missions (tasks shown to the driver). */
public interface NaviMissionListener {

    /** The engine has a mission for the driver to answer. */
    void needShowMission(NaviMissionInfo missionInfo);

    /** The shown mission is no longer valid. */
    void needHideMission();

    /** A mission: its id, kind, title (with icon) and place, and the answers it offers. */
    class NaviMissionInfo {
        public long missionId;
        public int missionType;
        public String missionTitle;
        /**
         * The title icon comes by URL, while the title text stays in missionTitle.
         */
        public String missionTitlePicUrl;
        public LatLng missionPos;
        /**
         * There is one Button for each answer the mission offers.
         */
        public List<Button> buttonList;
    }

    /** One answer of a mission. */
    class Button {
        public String buttonTitle;
        public long buttonType;
        public String buttonPicUrl;
        public long buttonValue;
    }
}
