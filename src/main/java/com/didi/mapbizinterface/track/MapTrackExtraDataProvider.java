package com.didi.mapbizinterface.track;

/**
 * Public entry for the business info that goes with the map track (page, navigation trip id):
 * hands each value to the process-wide BizInfoProvider.
 */
public class MapTrackExtraDataProvider {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final MapTrackExtraDataProvider INSTANCE = new MapTrackExtraDataProvider();

    private MapTrackExtraDataProvider() {
    }

    public static MapTrackExtraDataProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Passes type and param on unchanged; this class keeps no state of its own.
     */
    public void updateBizInfo(int type, Object param) {
        BizInfoProvider.getInstance().putBizInfo(type, param);
    }
}
