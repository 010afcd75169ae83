package com.didi.navi.outer.navigation;

/** The host's listener of a better (dynamic) route the engine offers during navigation. */
public interface DynamicRouteListener {

    /** What the offer says: the time and jam length it saves and its arrival time. */
    class TextParam {
        public long eta;
        public String diffEda;
        public int diffJamLen;
    }
}
