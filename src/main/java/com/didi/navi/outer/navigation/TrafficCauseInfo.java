package com.didi.navi.outer.navigation;

/** Why the road ahead is jammed (the engine's traffic cause). */
public class TrafficCauseInfo {
}
