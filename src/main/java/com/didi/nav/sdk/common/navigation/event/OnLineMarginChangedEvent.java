/*
 * Holds four integer margins and a flag for a landscape dialog being shown; the constructor copies
 * each argument unchanged into its public field.
 */
package com.didi.nav.sdk.common.navigation.event;

public class OnLineMarginChangedEvent {
    public int left;
    public int right;
    public int top;
    public int bottom;
    public boolean isLandScapeDialogShow;

    public OnLineMarginChangedEvent(int l, int r, int t, int b, boolean isLandScape) {
        left = l;
        right = r;
        top = t;
        bottom = b;
        isLandScapeDialogShow = isLandScape;
    }
}
