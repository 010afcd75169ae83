/*
 * Stand-in for the map SDK's marker click callback of the pre-navigation overlays (package
 * com.didi.hawaii.messagebox.prenav.overlay.map has no first-commit source): a tap on a marker's
 * icon or on its bubble, told by the marker's tag.
 */
package com.didi.hawaii.messagebox.prenav.overlay.map;

public interface OnMapMarkerClickListener {
    void onMapMarkerIconClick(String markerId);

    void onMapMarkerBubbleClick(String markerId);
}
