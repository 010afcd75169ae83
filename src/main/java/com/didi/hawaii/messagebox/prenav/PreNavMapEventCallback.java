package com.didi.hawaii.messagebox.prenav;

/** What the pre-navigation map tells its page: no best route could be picked for the view. */
public interface PreNavMapEventCallback {
    void onNotFindBestRoute();
}
