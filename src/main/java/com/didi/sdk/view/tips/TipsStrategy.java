package com.didi.sdk.view.tips;

import android.graphics.Point;
import android.view.View;

/**
 * Places a tip bubble by its anchor: centred on the focus point, above the pointed-at spot when
 * the room above it (below the visible frame's top) takes the bubble and its line, else under the
 * anchor. Screen coordinates in, coordinates from the frame's top out.
 */
class TipsStrategy {

    private final View mAnchor;
    private final int mScreenTop;

    TipsStrategy(View anchor, int screenTop) {
        mAnchor = anchor;
        mScreenTop = screenTop;
    }

    Point caculate(int focuseX, int focuseY, int tipsWidth, int tipsHeight, int lineLength, int toX, int toY) {
        // Not clamped: a focus near the left edge gives a negative x.
        int x = focuseX - tipsWidth / 2;
        int above = toY - mScreenTop - lineLength - tipsHeight;
        if (above >= 0) {
            return new Point(x, above);
        }
        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);
        // The anchor's bottom, turned from screen to frame coordinates, plus the line's length.
        return new Point(x, location[1] + mAnchor.getHeight() - mScreenTop + lineLength);
    }
}
