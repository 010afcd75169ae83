package com.didi.hawaii.messagebox.prenav;

import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

/**
 * What the pre-navigation page hands the message box: the routes of the search, the destination
 * place, and whether the user picked the recommended green-wave route (its own fence then stays).
 */
public class PreNavParam {
    /**
     * All fields are public; until set they are null, and the flag is false.
     */
    public SearchRouteResultWrapper searchRouteResultWrapper;
    public Poi destPoi;
    public boolean isRecommendGpClick;
}
