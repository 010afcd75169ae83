package com.didi.flp.v2;

import com.didi.flp.data_structure.LinkBrief;

/**
 * Road links around a point, read from the map engine's road network (fishbone) data. Stand-in:
 * the app ships no road network, so no link is found.
 */
public class FishboneQuery {
    /** Links inside the box (degrees * 1e6), at most {@code maxCount}; null when none. */
    public LinkBrief[] queryForResult(int minLon, int minLat, int maxLon, int maxLat, long maxCount) {
        // Always null, so callers must treat every query as having no links.
        return null;
    }
}
