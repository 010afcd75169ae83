/*
 * Rounds a view's corners by clipping it to an outline from RoundViewOutlineProvider. setCorner is
 * the one-shot static entry. Below Lollipop the view is left unchanged.
 */
package com.didi.onekeyshare.util;

import android.os.Build;
import android.view.View;

public class ViewStyleSetter {
    private View mView;
    public ViewStyleSetter(View view) {
        this.mView = view;
    }

    public static void setCorner (View view, float corner) {
        new ViewStyleSetter(view).setRound(corner);
    }

    public void setRound(float roundRadius) {
        int version = Build.VERSION.SDK_INT;
        // Outline clipping exists only from API 21, so older devices skip it.
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            mView.setClipToOutline(true);
            RoundViewOutlineProvider provider = new RoundViewOutlineProvider(roundRadius);
            mView.setOutlineProvider(provider);
        }
    }
}
