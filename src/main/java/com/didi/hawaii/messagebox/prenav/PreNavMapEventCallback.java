package com.didi.hawaii.messagebox.prenav;

/**
 * What the pre-navigation map tells its page: no best route could be picked for the view, a traffic
 * event lies on the main route, or a traffic icon of a reported (unconfirmed) event was tapped.
 */
public interface PreNavMapEventCallback {
    /**
     * None of these notices carries data or returns a result.
     */
    void onNotFindBestRoute();

    void onIconOnTheRoute();

    void onClickFakeTrafficEventIcon();
}
