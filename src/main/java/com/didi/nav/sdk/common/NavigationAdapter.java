package com.didi.nav.sdk.common;

/** The navigation SDK's view settings; a view mode is how the full navigation map is shown. */
public class NavigationAdapter {

    /**
     * Declaration order fixes ordinal(), so add new modes at the end.
     */
    public enum ViewMode {
        FULL_2D,
        FULL_3D,
        FULL_3D_NORTH
    }
}
