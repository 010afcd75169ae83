package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import java.util.List;

/**
 * The location server's answer to a network-location request: 0 for success, and its positions.
 */
public class LocationServiceResponse {
    public int ret_code;
    public List<location_info_t> locations;
    /** 0 WGS-84, 1 GCJ-02 (the server answers GCJ-02). */
    public int coordinate_type = 1;

    /**
     * Returns 1 (GCJ-02) unless the field was set otherwise after construction.
     */
    public int getCoordinateType() {
        return coordinate_type;
    }
}
