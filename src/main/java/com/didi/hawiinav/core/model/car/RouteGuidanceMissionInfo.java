/*
 * Converts a native mission struct into a MissionInfo. Scalar fields are copied directly. The
 * display and mission coordinate arrays become lists of integer microdegree GeoPoints, fixed-size
 * wide-character titles and URLs are decoded into Strings, and the button entries become
 * ButtonInfo objects. All members are static and the constructor is private.
 */
package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.common.utils.CoordinateConverter;
import com.didi.hawiinav.swig.RGBIMission_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGVBIButtonInfo_t;
import com.didi.hawiinav.swig.RGVBIButtonInfo_tArray;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.model.MissionInfo;
import com.didi.util.CrashTryCatcher;

import java.util.ArrayList;
import java.util.List;

public class RouteGuidanceMissionInfo {

    private RouteGuidanceMissionInfo() {
    }

    public static MissionInfo fromSwigRGBIInfo(RGBIMission_t missionInfo) {
        MissionInfo bi = new MissionInfo();
        bi.setMissionId(missionInfo.getMissionId());

        RGGeoPoint_t showPos = missionInfo.getShowPoss();
        long showPosCnt = missionInfo.getShowPossCnt();
        // The struct gives a pointer plus a separate count, and the loop reads exactly that many
        // entries.
        RGGeoPoint_tArray arrayua = RGGeoPoint_tArray.frompointer(showPos);
        List<GeoPoint> showPointList = new ArrayList<>();
        for (int i = 0; i < showPosCnt; i++) {
            RGGeoPoint_t geoPoint = arrayua.getitem(i);
            double lat, lng;
            LatLng latLng = CoordinateConverter.toLatLng(geoPoint.getLng(), geoPoint.getLat());
            lat = latLng.latitude;
            lng = latLng.longitude;
            // Degrees are scaled by 1E6 and truncated; for example, 39.9087654 becomes 39908765.
            GeoPoint tempshowPoint = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
            showPointList.add(tempshowPoint);
            // The same list is set on every pass; with a count of zero the setter is never called,
            // so MissionInfo keeps its own default.
            bi.setShowPoss(showPointList);
        }

        bi.setShapeType(missionInfo.getShapeType());

        RGGeoPoint_t geoPoint = missionInfo.getMissionCoors();
        long geoPointCnt = missionInfo.getMissionCoorsCnt();
        RGGeoPoint_tArray geoPoint_tList = RGGeoPoint_tArray.frompointer(geoPoint);
        List<GeoPoint> geoPointList = new ArrayList<>();
        for (int i = 0; i < geoPointCnt; i++) {
            RGGeoPoint_t item = geoPoint_tList.getitem(i);
            // Null entries are skipped, so the list can be shorter than the count.
            if (item != null) {
                double lat, lng;
                LatLng latLng = CoordinateConverter.toLatLng(item.getLng(), item.getLat());
                lat = latLng.latitude;
                lng = latLng.longitude;
                GeoPoint tempGeoPoint = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
                geoPointList.add(tempGeoPoint);
                bi.setMissionCoors(geoPointList);
            }
        }

        bi.setMissionType(missionInfo.getMissionType());
        // 32 and 512 cap how many characters are read from the title and the picture URL.
        String missionTitle = wcharToString(missionInfo.getMissionTitle(), 32);
        bi.setMissionTitle(missionTitle);
        String missionPic = wcharToString(missionInfo.getMissionPicUrl(), 512);

        bi.setMissionPicUrl(missionPic);
        bi.setRouteId(missionInfo.getRouteId().longValue());

        RGVBIButtonInfo_t button = missionInfo.getButtonInfo();
        long buttonCnt = missionInfo.getButtonCnt();
        RGVBIButtonInfo_tArray buttonArray = RGVBIButtonInfo_tArray.frompointer(button);
        List<MissionInfo.ButtonInfo> buttonList = new ArrayList<>();
        for (int i = 0; i < buttonCnt; i++) {
            RGVBIButtonInfo_t btnInfo = buttonArray.getitem(i);

            if (btnInfo == null) {
                continue;
            }

            MissionInfo.ButtonInfo btn = new MissionInfo.ButtonInfo();
            String btnTitle = wcharToString(btnInfo.getButtonTitle(), 32);
            btn.setButtonTitle(btnTitle);
            btn.setButtonType(btnInfo.getButtonType());
            btn.setButtonValue(btnInfo.getButtonValue());
            btn.setButtonPicUrl(wcharToString(btnInfo.getButtonPicUrl(), 512));
            buttonList.add(btn);
        }
        // Always set, even as an empty list when there are no buttons or every entry is null.
        bi.setButtonInfo(buttonList);
        return bi;
    }

    /**
     * Reads values as Unicode code points up to the first zero or the length cap. For example,
     * [72, 105, 0, 88] with a cap of 32 gives "Hi". Returns null for a null or empty array, or
     * when building the String throws, for instance on an invalid code point, which is logged.
     */
    public static String wcharToString(int[] arr, int length) {
        if (arr == null || arr.length == 0) {
            return null;
        }

        int ptr = 0;
        try {
            // ptr ends as the count of characters before the terminator or the cap, whichever
            // comes first.
            for (int i = 0; i < arr.length && i < length; ++i) {
                if (arr[i] == 0) {
                    break;
                }

                ++ptr;
            }

            return new String(arr, 0, ptr);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }
}
