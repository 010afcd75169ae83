/*
 * Stand-in for the function library (package com.valrelin.function.enums has no first-commit source): written from the app's callers.
 */
package com.valrelin.function.enums;

/** Where a tracking event goes: Omega, Raven, or both. */
public enum TrackType {
    TRACK_OMEGE,
    TRACK_RAVEN,
    TRACK_ALL
}
