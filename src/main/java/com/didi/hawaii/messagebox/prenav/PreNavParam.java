package com.didi.hawaii.messagebox.prenav;

import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

/** What the pre-navigation page hands the message box: the routes of the search. */
public class PreNavParam {
    public SearchRouteResultWrapper searchRouteResultWrapper;
}
