package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

/** The coming traffic of a route: the tag ("-1" for none), its text and where it stands. */
public class FutureTrafficDescriptor {
    /**
     * The tag is a string, and "-1" means no coming traffic, so it must be compared by value.
     */
    public String tagValue;
    public String toastInfo;
    public LatLng tagPosition;
}
