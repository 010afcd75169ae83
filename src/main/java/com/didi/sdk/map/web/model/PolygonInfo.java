/*
 * Turns a polygon request, whose points and colors arrive as strings, into LatLng points and color
 * ints. parse must run before checkRequiredFields, because the transient parsed fields stay null
 * until then and the check reads only those for points and colors. Unparseable colors become null
 * and bad point entries are dropped, so bad input shows up as a failed check rather than an
 * exception.
 */
package com.didi.sdk.map.web.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.didi.map.outer.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PolygonInfo {

    @SerializedName("tag")
    public String tag;

    @SerializedName("points")
    public String pointsStr;

    @SerializedName("stroke_width")
    public int stokeWidth;

    @SerializedName("stroke_color")
    public String stokeColorStr;

    @SerializedName("fill_color")
    public String fillColorStr;

    /**
     * Transient: excluded from JSON and filled only by parse.
     */
    public transient List<LatLng> points;

    public transient Integer stokeColor;

    public transient Integer fillColor;

    public PolygonInfo parse() {
        points = parsePoints(pointsStr);
        stokeColor = parseColor(stokeColorStr);
        fillColor = parseColor(fillColorStr);
        return this;
    }

    /**
     * The string lists longitude before latitude, and LatLng takes them the other way round;
     * "116.3,39.9;116.4,40.0" yields LatLng(39.9, 116.3) and LatLng(40.0, 116.4).
     */
    private List<LatLng> parsePoints(String pointsStr) {
        /* Lng,Lat;Lng,Lat */
        List<LatLng> points = new ArrayList<>();
        if (!TextUtils.isEmpty(pointsStr)) {
            String[] pointsArray = pointsStr.split(";");
            if (pointsArray.length > 0) {
                for (String pointStr : pointsArray) {
                    String[] pointArr;
                    // Empty segments, such as one after a trailing ';', and segments that don't
                    // split into exactly two parts are skipped.
                    if (!TextUtils.isEmpty(pointStr) && (pointArr = pointStr.split(",")).length == 2) {
                        try {
                            double lng = Double.parseDouble(pointArr[0]);
                            double lat = Double.parseDouble(pointArr[1]);
                            points.add(new LatLng(lat, lng));
                        } catch (NumberFormatException e) {
                            // A non-numeric coordinate drops only that point; the loop goes on
                            // with the next segment.
                            continue;
                        }
                    }
                }
            }
        }
        return points;
    }

    /**
     * Any exception from Color.parseColor, such as for an unrecognised string, maps to null;
     * "#FF0000" gives 0xFFFF0000.
     */
    private Integer parseColor(String colorStr) {
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * At least four parsed points are required, so three valid points fail; a stroke width of 0
     * passes.
     */
    public boolean checkRequiredFields() {
        return !TextUtils.isEmpty(tag) && points != null && points.size() >= 4
                && stokeWidth >= 0 && stokeColor != null && fillColor != null;
    }

    @Override
    public String toString() {
        return "PolygonInfo{" +
                "tag='" + tag + '\'' +
                ", pointsStr='" + pointsStr + '\'' +
                ", stokeWidth=" + stokeWidth +
                ", stokeColorStr='" + stokeColorStr + '\'' +
                ", fillColorStr='" + fillColorStr + '\'' +
                ", points=" + points +
                ", stokeColor=" + stokeColor +
                ", fillColor=" + fillColor +
                '}';
    }
}
