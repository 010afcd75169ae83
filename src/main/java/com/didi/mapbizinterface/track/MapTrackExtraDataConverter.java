/*
 * Converts between the point and message forms of track extra data in both directions by copying
 * the satellite count and original location source. A null input yields null.
 */
package com.didi.mapbizinterface.track;

import com.didi.mapbizinterface.protobuf.MapTrackExtraMessageData;
import com.didi.mapbizinterface.protobuf.MapTrackExtraPointData;

public class MapTrackExtraDataConverter {

    public static MapTrackExtraMessageData convert2MessageData(MapTrackExtraPointData data) {
        MapTrackExtraMessageData res = null;
        if (data != null) {
            // Only these two fields are carried over from the point data.
            res = new MapTrackExtraMessageData.Builder()
                    .satellite_num(data.satellite_num)
                    .original_loc_source(data.original_loc_source)
                    .build();
        }
        return res;
    }

    public static MapTrackExtraPointData convert2PointData(MapTrackExtraMessageData data) {
        MapTrackExtraPointData res = null;
        if (data != null) {
            // This is the reverse mapping, and it copies the same two fields.
            res = new MapTrackExtraPointData.Builder()
                    .satellite_num(data.satellite_num)
                    .original_loc_source(data.original_loc_source)
                    .build();
        }
        return res;
    }

}
