/*
 * Stand-in for the map SDK's tapped jam bubble: the jam's event, position, length, road name,
 * pictures and videos as the engine reports them.
 */
package com.didi.map.core.element;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class ClickBlockBubbleParam extends BaseClickBubbleParam {
    public long eventId;
    public String routeId;
    public int index;
    public int priority;
    public int action;
    public int status;
    public LatLng latLng;
    public int blockLength;
    public String blockRoadName;
    public int updateInterval;
    public String imgSource;
    public String jamVideoImageURL;
    public List<String> blockImgUrl = new ArrayList<>();
    public List<String> thumbUrl = new ArrayList<>();
    public List<String> blockVideoUrls = new ArrayList<>();
    public List<String> blockVideoThumbUrls = new ArrayList<>();

    public static String simpleToString(ClickBlockBubbleParam p) {
        if (p == null) {
            return "null";
        }
        return "ClickBlockBubbleParam{eventId=" + p.eventId + ", routeId=" + p.routeId + ", index=" + p.index
                + ", priority=" + p.priority + ", status=" + p.status + ", latLng=" + p.latLng + "}";
    }
}
