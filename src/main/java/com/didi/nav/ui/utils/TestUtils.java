/*
 * Hooks to add or remove a best-view test view. Both return at once because TEST is a compile-time
 * false.
 */
package com.didi.nav.ui.utils;

import android.view.ViewGroup;

import com.didi.map.outer.map.DidiMap;

import java.util.List;

public class TestUtils {

    /**
     * The guards in both methods check this constant, so their bodies past the guard never run.
     */
    public static final boolean TEST = false;

    public static void addBestViewTestView(final ViewGroup parent, final List<DidiMap.ViewBounds> holesToAvoid,
            final int slopeLeft, final int slopeRight, final int paddingLeft, final int paddingRight, final int screenWidth, final int screenHeight) {
        if (!TEST) {
            return;
        }
    }

    public static void removeBestViewTestView(final ViewGroup parent) {
        if (!TEST) {
            return;
        }
    }

}
