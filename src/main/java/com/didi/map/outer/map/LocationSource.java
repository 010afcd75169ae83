/*
 * Stand-in for the map SDK: the source of the my-location point shown on the map.
 */
package com.didi.map.outer.map;

import android.location.Location;

public interface LocationSource {
    /**
     * The map passes the listener that takes the new points.
     */
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);

        /**
         * The default does nothing, so sources without an angle need not implement it.
         */
        default void onAngleChanged(float angle) {
        }
    }
}
